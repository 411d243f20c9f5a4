/*
 * Holds app-wide settings and shared mutable state as static fields. These cover server URLs
 * derived from BASE_URL, display colours, contact text, and guest and notification fields that
 * other code reads and assigns at runtime.
 */
package com.belnonex.app.connection;

import android.app.Activity;

import com.belnonex.app.model.Emails;
import com.belnonex.app.model.Forms;

import java.util.List;

public class Constants {

    public static final String BLUECATS_APP_TOKEN = "YOUR_BLUECATS_APP_TOKEN";
    public static final boolean ScanBeacon = true;

    public static List<Forms> formsList;
    public static String PHONE_NUMBER = "+1-555-010-0000";
    public static String WEBSITE_URL = "http://concierge.example";
    public static String userId;
    public static String userEmailId;
    public static String guestName;
    public static String guestPhone;
    public static String guestNameUpdate;
    public static String guestPhoneUpdate;
    public static String userEmailIdUpdate;
    public static String userIdUpdate;
    public static String menu_BackgroundColor = "#000000";
    public static String menu_itemsColor = "#000000";
    public static String gallery_BackgroundColor = "#000000";
    public static String MESSAGE_DESCRIPTION = "Need a massage?\nExtra pillows?\nRoom service\nWe are here to help!\nJust text us at 555-010-0000";
    public static List<Emails> emailList;
    public static String fourthTemplateTextBackgroundColor = "#937734";
    public static boolean disableCategory;
    public static boolean fromForms;
    /**
     * The system property "hotel.api.url" is read once, when the class is loaded. The URLs below
     * are built from BASE_URL during the same static initialisation, so assigning BASE_URL later
     * does not change them or Api.SERVER_URL.
     */
    public static String BASE_URL = System.getProperty("hotel.api.url", "http://api.concierge.example");
    public static String REGISTERATION_URL = BASE_URL + "/registration";
    public static String EMAIL_URL = BASE_URL + "/sendemail";
    public static String FORM_URL = BASE_URL + "/signup";
    /**
     * Callers append the email to search for; for example, appending "x" gives REGISTERATION_URL +
     * "?search_email=x".
     */
    public static String LOGIN_URL = REGISTERATION_URL + "?search_email=";
    public static String POSTCARD_URL = BASE_URL + "/postcard";
    /**
     * This URL and NOTIFICATION_URL embed HotelService.SLUG, so they address the same hotel as the
     * Retrofit paths.
     */
    public static String ADD_TOKEN = BASE_URL + "/hotel/" + HotelService.SLUG + "/addmobile";
    public static final String conSlug = HotelService.SLUG;
    public static final String FlurryKey = "YOUR_FLURRY_API_KEY";
    public static String NOTIFICATION_URL = BASE_URL + "/hotel/" + HotelService.SLUG + "/allnotifications";
    public static String notifyWithinFence;
    public static String notifyNever;
    public static String notifyAlways;
    public static String notifyCheckedIn;
    public static String notifyWithinFenceUpdate;
    public static String notifyNeverUpdate;
    public static String notifyAlwaysUpdate;
    public static String notifyCheckedInUpdate;
    public static boolean showMessageBtn;

    /**
     * The activity rebuilds its options menu, which calls onCreateOptionsMenu again.
     */
    public static void refreshActionBarMenu(Activity activity) {
        activity.invalidateOptionsMenu();
    }
}

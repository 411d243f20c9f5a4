/*
 * Exercises each action in TemplateHome3's header and the options menu of Home, the template 1
 * screen. home() launches the app through SplashActivity and waits until TemplateHome3's toolbar
 * is visible. pick() then clicks a header button and a row, by text, in the popup it opens.
 * finished() waits until a screen is closing. Those three helpers are also imported by GuestTest.
 * The tests check started intents, toasts and requests recorded by the HotelApiServer from
 * TestSupport.server(). Some tests stop that server midway to reach the failure paths.
 * Constants.fromForms is static and is set by the forms screen, so tests that open it reset it
 * afterwards.
 */
package com.belnonex.app.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.R;
import com.belnonex.app.TestSupport;
import com.belnonex.app.connection.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import hotelapi.HotelApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The header's actions of TemplateHome3 (e-mail and sign-up forms, share, postcard, survey,
 * notifications, "text us"), and Home's options menu.
 */
@RunWith(AppTestRunner.class)
public class HeaderActionsTest {

    /** TemplateHome3 as the launch opens it, once its header is built. */
    static TemplateHome3 home() {
        // Goes through the splash screen as a real launch does, and takes the TemplateHome3 it
        // starts next.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final TemplateHome3 home = TestSupport.next(splash, TemplateHome3.class);
        // The header is built asynchronously. Its buttons are only usable once the toolbar shows,
        // and pick depends on them.
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.toolbar_actionbar).getVisibility() == View.VISIBLE;
            }
        });
        return home;
    }

    /** Taps the header button and, in the list it drops down, the row with this text. */
    static void pick(TemplateHome3 home, int button, String row) {
        home.findViewById(button).performClick();
        // The drop-down is the application's most recent popup window. Its rows are expected as
        // direct children of the content view's first child.
        ViewGroup rows = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View r = rows.getChildAt(i);
            // Only TextViews whose text matches exactly are considered, and the first match is
            // clicked. Other children are skipped.
            if (r instanceof TextView && row.equals(((TextView) r).getText().toString())) {
                r.performClick();
                return;
            }
        }
        // Lists the texts that were shown, so a renamed row is easy to spot.
        throw new AssertionError("no row " + row + " in " + TestSupport.texts(rows));
    }

    /**
     * Waits, via TestSupport.await, until the activity is finishing. Sends and lookups complete
     * asynchronously, so their toasts are read only after this.
     */
    static void finished(final Activity activity) {
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void emailFormShowsItsFieldsAndSendsOnlyAMessageWithTheDisclaimerTicked() {
        HotelApiServer server = TestSupport.server();
        TemplateHome3 home = home();

        pick(home, R.id.mailbtn, "Front Desk");
        EmailActivity email = TestSupport.next(home, EmailActivity.class);
        assertEquals("Front Desk", email.getSupportActionBar().getTitle());
        // The "Front Desk" form uses two fields. Its third field is hidden, and the first two take
        // their hints from the form.
        assertEquals(View.GONE, email.findViewById(R.id.field3).getVisibility());
        assertEquals("Your name", ((TextInputLayout) email.findViewById(R.id.layout_field1)).getHint());
        assertEquals("Arrival", ((TextInputLayout) email.findViewById(R.id.layout_field2)).getHint());
        assertEquals(View.VISIBLE, email.findViewById(R.id.disclaimer).getVisibility());
        // The three leading spaces are part of the shown disclaimer text.
        assertEquals("   I agree that the hotel may contact me about this request.",
                ((TextView) email.findViewById(R.id.disclaimer)).getText().toString());

        // the date field takes its value from the picker
        email.findViewById(R.id.field2).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is December. The field then reads "24-12-2026",
        // day first.
        picker.updateDate(2026, 11, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(20);
        assertEquals("24-12-2026", ((EditText) email.findViewById(R.id.field2)).getText().toString());

        ((EditText) email.findViewById(R.id.field1)).setText("Ann Lee");
        email.findViewById(R.id.send).performClick();
        // showedToast looks through all toasts. The message check comes before the disclaimer
        // check, so the message toast may not be the latest one for long.
        assertTrue(ShadowToast.showedToast("Please fill the Message field!"));
        ((EditText) email.findViewById(R.id.message)).setText("A late check-in, please.");
        email.findViewById(R.id.send).performClick();
        assertEquals("Please check the Disclaimer Checkbox!", ShadowToast.getTextOfLatestToast());
        // Waits 200 ms so that a request, had one been made, would have reached the server. The
        // count of 0 then shows the refusal happened on the device.
        TestSupport.idle(200);
        assertEquals(0, server.sentEmails().size());

        ((CheckBox) email.findViewById(R.id.disclaimer)).setChecked(true);
        email.findViewById(R.id.send).performClick();
        finished(email);
        assertEquals("Email sent successfully.", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.sentEmails().get(0);
        // All of the form's recipients travel in one comma-separated address field.
        assertEquals("frontdesk@example.com,manager@example.com", sent.get("email_address"));
        assertEquals("A late check-in, please.", sent.get("body"));
        assertEquals("Front Desk", sent.get("subject"));
        assertEquals("Your name", sent.get("field1_label"));
        assertEquals("Ann Lee", sent.get("field1_value"));
        // The date picked above is what is sent as the second field's value.
        assertEquals("24-12-2026", sent.get("field2_value"));
    }

    @Test
    public void signUpFormShowsItsIntroAndGuestsAndAddsTheName() {
        TestSupport.server();
        TemplateHome3 home = home();

        pick(home, R.id.formbtn, "Wine Tasting");
        final FormsActivity form = TestSupport.next(home, FormsActivity.class);
        assertEquals("Wine Tasting", form.getSupportActionBar().getTitle());
        // The intro is loaded as HTML data into the WebView, so the last loaded data is checked
        // instead of a URL.
        assertTrue(shadowOf((WebView) form.findViewById(R.id.intro)).getLastLoadDataWithBaseURL().data
                .contains("Join our sommelier on Friday at 6 pm."));
        // The background is identified by the drawable resource it was created from.
        assertEquals(R.drawable.background24,
                shadowOf(form.findViewById(R.id.main_contentforms).getBackground()).getCreatedFromResId());
        final ListView guests = (ListView) form.findViewById(R.id.guestlist);
        // The sign-up list shows its guests' names upper-cased.
        assertEquals("[ANNA SMITH, BOB JONES]", names(guests).toString());

        form.findViewById(R.id.signup).performClick();
        // An empty entry is refused on the device with a toast, and nothing is sent.
        assertEquals("Please enter a Name!", ShadowToast.getTextOfLatestToast());
        // spaces pass the screen's check; the stand-in's error is shown
        ((EditText) form.findViewById(R.id.entername)).setText("   ");
        form.findViewById(R.id.signup).performClick();
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return "A name is required".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        ((EditText) form.findViewById(R.id.entername)).setText("Carol White");
        form.findViewById(R.id.signup).performClick();
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                // The list gains its third name only after the server answers.
                return guests.getAdapter().getCount() == 3;
            }
        });
        assertEquals("[ANNA SMITH, BOB JONES, CAROL WHITE]", names(guests).toString());
        // A successful sign-up empties the entry for the next name.
        assertEquals("", ((EditText) form.findViewById(R.id.entername)).getText().toString());

        // a later name that fails to go is told so, and stays in the entry
        ((EditText) form.findViewById(R.id.entername)).setText("Dan Brown");
        // With the server stopped, the sign-up fails. The name stays in the entry and the list
        // keeps three rows.
        TestSupport.stopServer();
        form.findViewById(R.id.signup).performClick();
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return form.getString(R.string.not_sent).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("Dan Brown", ((EditText) form.findViewById(R.id.entername)).getText().toString());
        assertEquals(3, guests.getAdapter().getCount());
        assertTrue(Constants.fromForms);
        // The forms screen sets this static flag. Resetting it keeps it from carrying into the
        // next test.
        Constants.fromForms = false;
    }

    /**
     * Each adapter item turned into text with String.valueOf, so a null item would appear as
     * "null".
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return names;
    }

    @Test
    public void shareCardSurveyAndTextUsOpenTheirScreens() {
        TestSupport.server();
        TemplateHome3 home = home();

        home.findViewById(R.id.sharebtn).performClick();
        // Sharing wraps an ACTION_SEND intent in a chooser. Its text is the hotel name, a newline
        // and Constants.WEBSITE_URL.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Menger Sample Hotel\n" + Constants.WEBSITE_URL, share.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.post_card).performClick();
        PostcardActivity card = TestSupport.next(home, PostcardActivity.class);
        // The hotel offers two postcards, one child view each.
        assertEquals(2, ((ViewGroup) card.findViewById(R.id.postcards)).getChildCount());

        home.findViewById(R.id.survay_icon).performClick();
        WebViewActivity survey = TestSupport.next(home, WebViewActivity.class);
        // The survey page loads the URL held by the hotel that SplashActivity kept in its static
        // field.
        assertEquals(SplashActivity.mHotelMAin.getSurvey_url(),
                shadowOf((WebView) survey.findViewById(R.id.web_view)).getLastLoadedUrl());

        // "text us": yes starts the text to the hotel, cancel only closes
        home.findViewById(R.id.message).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(sheet.getWindow().getDecorView()).contains(Constants.MESSAGE_DESCRIPTION));
        // "Yes" starts a text to Constants.PHONE_NUMBER and closes the sheet.
        sheet.findViewById(R.id.yes).performClick();
        Intent text = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        assertEquals("smsto:" + Constants.PHONE_NUMBER, text.getDataString());
        assertFalse(sheet.isShowing());
        home.findViewById(R.id.message).performClick();
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.cancel).performClick();
        assertFalse(sheet.isShowing());
        // Drains every intent still recorded. None may be a text, which shows that cancel only
        // closed the sheet.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_SENDTO.equals(i.getAction()));
        }
    }

    @Test
    public void notificationBadgeIsClearedByOpeningTheList() {
        TestSupport.server();
        // Written before the home screen is created, so the badge is already on at start.
        PreferenceConnector.writeBoolean(RuntimeEnvironment.getApplication(), "show_notification_badge", true);
        TemplateHome3 home = home();
        View bell = home.findViewById(R.id.notification);
        // The badge is the second child of the bell's parent.
        View badge = ((ViewGroup) bell.getParent()).getChildAt(1);
        assertTrue(badge instanceof BadgeView);
        assertEquals(View.VISIBLE, badge.getVisibility());

        bell.performClick();
        assertEquals(View.GONE, badge.getVisibility());
        // The default passed is true, so reading false proves the flag was written as false, not
        // just missing.
        assertFalse(PreferenceConnector.readBoolean(home, "show_notification_badge", true));
        NotificationsActivity list = TestSupport.next(home, NotificationsActivity.class);
        assertEquals("Menger Sample Hotel", list.getSupportActionBar().getTitle());
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.notification_list);
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null;
            }
        });
        assertEquals(3, rows.getAdapter().getItemCount());
        // RecyclerView creates row views only when measured and laid out. Without this, texts
        // would find no rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertTrue(TestSupport.texts(rows).contains("Breakfast is served until 11:00 today."));
    }

    @Test
    public void homeMenuOffersTheHotelsFormsAndTheGuestActions() {
        TestSupport.server();
        // Home is built directly, without the splash screen. Its menu entries appear once the
        // hotel has loaded.
        final Home home = Robolectric.buildActivity(Home.class).setup().get();
        final Menu menu = ((Toolbar) home.findViewById(R.id.toolbar_actionbar)).getMenu();
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return menu.findItem(R.id.action_form) != null && menu.findItem(R.id.action_form).isVisible();
            }
        });
        // Item 1 is the second entry of each submenu.
        assertEquals("Spa", menu.findItem(R.id.action_message).getSubMenu().getItem(1).getTitle());
        assertEquals("City Tour", menu.findItem(R.id.action_form).getSubMenu().getItem(1).getTitle());

        menu.performIdentifierAction(menu.findItem(R.id.action_message).getSubMenu().getItem(1).getItemId(), 0);
        EmailActivity email = TestSupport.next(home, EmailActivity.class);
        assertEquals("Spa", email.getSupportActionBar().getTitle());
        // This form has no disclaimer, unlike the "Front Desk" one.
        assertEquals(View.GONE, email.findViewById(R.id.disclaimer).getVisibility());

        menu.performIdentifierAction(menu.findItem(R.id.action_form).getSubMenu().getItem(1).getItemId(), 0);
        FormsActivity form = TestSupport.next(home, FormsActivity.class);
        assertEquals("City Tour", form.getSupportActionBar().getTitle());
        // The forms screen set the static flag, so it is reset for later tests.
        Constants.fromForms = false;

        menu.performIdentifierAction(R.id.action_share, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        // The login entry opens the login screen with its own title.
        menu.performIdentifierAction(R.id.login, 0);
        LoginUserActivity login = TestSupport.next(home, LoginUserActivity.class);
        assertEquals("Login User", login.getSupportActionBar().getTitle());
    }
}

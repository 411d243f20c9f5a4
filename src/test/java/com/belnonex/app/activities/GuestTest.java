/*
 * Drives the guest's account flows from TemplateHome3's user button: login and logout,
 * registration and update. Each test starts the test server with TestSupport.server() and opens
 * the home screen through HeaderActionsTest.home(). It then uses pick to choose a row in the user
 * button's drop-down. Outcomes are checked through toasts, field errors, the server's guests()
 * list and the default shared preferences read by pref. The rows the header offers depend on
 * earlier steps. "Login User" turns into "Logout Grace Guest" after a login. "Update User" opens
 * UpdateUser directly while a found guest's "emailUpdate" preference is kept, so each test's order
 * of calls matters.
 */
package com.belnonex.app.activities;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.R;
import com.belnonex.app.TestSupport;
import com.belnonex.app.connection.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import hotelapi.HotelApiServer;

import static com.belnonex.app.activities.HeaderActionsTest.finished;
import static com.belnonex.app.activities.HeaderActionsTest.home;
import static com.belnonex.app.activities.HeaderActionsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The guest's login, logout, registration and update, from TemplateHome3's user button. */
@RunWith(AppTestRunner.class)
public class GuestTest {

    /**
     * Reads from the default shared preferences that the home screen's flows write to. A missing
     * key reads as "", so an expected "" covers both a removed key and one never set.
     */
    static String pref(TemplateHome3 home, String key) {
        return PreferenceManager.getDefaultSharedPreferences(home).getString(key, "");
    }

    /**
     * Sets the text directly. The cast fails if the id names a view that is not an EditText.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The error the screen put on that field, or null if none was set. Comparing it with "This
     * field is required." therefore also proves the check ran.
     */
    static CharSequence error(android.app.Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void loginRefusesAnUnknownAddressAndLogoutClearsTheGuest() {
        // The returned server isn't needed here. Starting it gives the home its hotel and the
        // login lookup a guest to find.
        TestSupport.server();
        TemplateHome3 home = home();

        pick(home, R.id.userbtn, "Login User");
        LoginUserActivity login = TestSupport.next(home, LoginUserActivity.class);
        // With the address empty the screen sets a field error and stays open, so nothing is
        // awaited here.
        login.findViewById(R.id.login).performClick();
        assertEquals("This field is required.", error(login, R.id.email));
        type(login, R.id.email, "nobody@example.com");
        login.findViewById(R.id.login).performClick();
        // The lookup answers asynchronously, so the test waits for the screen to close before
        // reading its toast.
        finished(login);
        assertEquals("User Not Found!", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref(home, "guestName"));

        pick(home, R.id.userbtn, "Login User");
        login = TestSupport.next(home, LoginUserActivity.class);
        // The trailing space is deliberate. The stored Constants.userEmailId below has none, so
        // the address is trimmed before use.
        type(login, R.id.email, "guest@example.com ");
        login.findViewById(R.id.login).performClick();
        finished(login);
        assertEquals("Logged in Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("Grace Guest", pref(home, "guestName"));
        // "1" is the id of the server's only guest at the start, the one with the name and phone
        // asserted here.
        assertEquals("1", pref(home, "userId"));
        assertEquals("5550100", pref(home, "guestPhone"));
        assertEquals("guest@example.com", Constants.userEmailId);
        assertEquals("true", Constants.notifyWithinFence);

        // the header now offers logout; "no" keeps the guest, "yes" clears them
        pick(home, R.id.userbtn, "Logout Grace Guest");
        // The negative button keeps the guest. idle(20) lets the dialog's click run before the
        // preference is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(20);
        assertEquals("Grace Guest", pref(home, "guestName"));
        pick(home, R.id.userbtn, "Logout Grace Guest");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(20);
        assertEquals("", pref(home, "guestName"));
        assertEquals("", pref(home, "email"));
        // Logged out, the header offers login again, and it opens the login screen.
        pick(home, R.id.userbtn, "Login User");
        TestSupport.next(home, LoginUserActivity.class);
    }

    @Test
    public void registrationChecksItsFieldsAndStoresOnlyTheFirstGuest() {
        final HotelApiServer server = TestSupport.server();
        TemplateHome3 home = home();

        pick(home, R.id.userbtn, "Create User");
        final CreateUserActivity create = TestSupport.next(home, CreateUserActivity.class);
        create.findViewById(R.id.create).performClick();
        assertEquals("This field is required.", error(create, R.id.email));
        type(create, R.id.email, "ann@example.com");
        // A name of only spaces counts as empty, the same as no name.
        type(create, R.id.name, "  ");
        create.findViewById(R.id.create).performClick();
        assertEquals("This field is required.", error(create, R.id.name));
        type(create, R.id.name, "Ann Lee");
        create.findViewById(R.id.create).performClick();
        assertEquals("This field is required.", error(create, R.id.phone));
        // Only the server's starting guest exists. None of the three refused clicks reached the
        // server.
        assertEquals(1, server.guests().size());

        type(create, R.id.phone, "5550111");
        ((CheckBox) create.findViewById(R.id.notify_always)).setChecked(true);
        create.findViewById(R.id.create).performClick();
        finished(create);
        assertEquals("User Created Successfully!", ShadowToast.getTextOfLatestToast());
        // Index 1 is the new guest, stored after the starting guest at index 0.
        Map<String, String> ann = server.guests().get(1);
        assertEquals("Ann Lee", ann.get("guest_name"));
        assertEquals("5550111", ann.get("text_info"));
        assertEquals("true", ann.get("notify_always"));
        assertEquals("false", ann.get("notify_never"));
        assertEquals("Ann Lee", pref(home, "guestName"));
        // The stored user id is the one the server assigned, not one made on the device.
        assertEquals(ann.get("id"), pref(home, "userId"));

        // somebody is logged in: the next guest is created but not stored
        pick(home, R.id.userbtn, "Create User");
        CreateUserActivity second = TestSupport.next(home, CreateUserActivity.class);
        type(second, R.id.email, "bo@example.com");
        type(second, R.id.name, "Bo Park");
        type(second, R.id.phone, "5550122");
        second.findViewById(R.id.create).performClick();
        finished(second);
        // The server now holds three guests, but the preferences still name Ann, since a logged-in
        // guest is not replaced.
        assertEquals(3, server.guests().size());
        assertEquals("Ann Lee", pref(home, "guestName"));

        // the stand-in's errors are shown, and the form opens again
        pick(home, R.id.userbtn, "Create User");
        CreateUserActivity again = TestSupport.next(home, CreateUserActivity.class);
        type(again, R.id.email, "ann@example.com");
        type(again, R.id.name, "Ann Lee");
        type(again, R.id.phone, "5550111");
        again.findViewById(R.id.create).performClick();
        finished(again);
        // For a duplicate address the server's own message is toasted. The form is then started
        // again from the closed one, and no guest is added.
        assertEquals("The e-mail address ann@example.com is already registered", ShadowToast.getTextOfLatestToast());
        TestSupport.next(again, CreateUserActivity.class);
        assertEquals(3, server.guests().size());

        // with the stand-in down the failure is told too
        pick(home, R.id.userbtn, "Create User");
        CreateUserActivity down = TestSupport.next(home, CreateUserActivity.class);
        type(down, R.id.email, "cy@example.com");
        type(down, R.id.name, "Cy Roe");
        type(down, R.id.phone, "5550133");
        // Stopping the server before the click makes the request fail, which gives the
        // R.string.not_sent toast.
        TestSupport.stopServer();
        down.findViewById(R.id.create).performClick();
        finished(down);
        assertEquals(down.getString(R.string.not_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateFindsTheGuestAndSendsTheChangedFields() {
        final HotelApiServer server = TestSupport.server();
        TemplateHome3 home = home();

        pick(home, R.id.userbtn, "Update User");
        LoginUserActivity find = TestSupport.next(home, LoginUserActivity.class);
        // Opened for an update, the login screen labels its button "Find".
        assertEquals("Find", ((TextView) find.findViewById(R.id.login)).getText().toString());
        type(find, R.id.email, "guest@example.com");
        find.findViewById(R.id.login).performClick();
        TestSupport.next(find, UpdateUser.class);
        // Finding a guest is not logging in: the guest's name is not stored.
        assertEquals("", pref(home, "guestName"));

        // the found guest is kept, so the header opens the update screen directly
        pick(home, R.id.userbtn, "Update User");
        final UpdateUser update = TestSupport.next(home, UpdateUser.class);
        // Collects the texts under main_content. Joining them into the failure message shows what
        // was there if an expected value is missing.
        List<String> shown = TestSupport.texts(update.findViewById(R.id.main_content));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("guest@example.com", "Grace Guest", "5550100")));
        // The check boxes mirror the starting guest's flags: fence and check-in on, always off.
        assertTrue(((CheckBox) update.findViewById(R.id.notify_fence)).isChecked());
        assertTrue(((CheckBox) update.findViewById(R.id.notify_checkin)).isChecked());
        assertFalse(((CheckBox) update.findViewById(R.id.notify_always)).isChecked());

        // An emptied name blocks the update with a field error before anything is sent.
        type(update, R.id.name, "");
        update.findViewById(R.id.update).performClick();
        assertEquals("This field is required.", error(update, R.id.name));
        type(update, R.id.name, "Grace Hopper");
        type(update, R.id.phone, "5550199");
        ((CheckBox) update.findViewById(R.id.notify_checkin)).setChecked(false);
        update.findViewById(R.id.update).performClick();
        finished(update);
        assertEquals("Info Updated Successfully!", ShadowToast.getTextOfLatestToast());
        // Index 0 is the starting guest, changed in place rather than added.
        Map<String, String> guest = server.guests().get(0);
        assertEquals("Grace Hopper", guest.get("guest_name"));
        assertEquals("5550199", guest.get("text_info"));
        assertEquals("false", guest.get("notify_checked_in"));
        // A successful update forgets the found address, so the next "Update User" asks for it
        // again.
        assertEquals("", pref(home, "emailUpdate"));

        // the up arrow forgets the found guest, as back does
        pick(home, R.id.userbtn, "Update User");
        find = TestSupport.next(home, LoginUserActivity.class);
        type(find, R.id.email, "guest@example.com");
        find.findViewById(R.id.login).performClick();
        UpdateUser again = TestSupport.next(find, UpdateUser.class);
        // The find step stores the address. That is why the second pick above went straight to
        // UpdateUser.
        assertEquals("guest@example.com", pref(home, "emailUpdate"));
        Toolbar bar = (Toolbar) again.findViewById(R.id.toolbar_actionbar);
        // Clicks every ImageButton child of the toolbar, which is where the up arrow sits. Any
        // other image button there would be clicked too.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(again.isFinishing());
        // Leaving by the up arrow clears the found address, just as a completed update does.
        assertEquals("", pref(home, "emailUpdate"));
    }
}

/*
 * Drives the Login screen under Robolectric and checks what it leaves behind: shared preferences,
 * started intents and toasts. Each test builds Login through Screens.login, which first stores the
 * chosen language in the exhibition_lang preferences. fill then types an email and password and
 * presses go_in. Member logins write to exhibition_member, exhibitor logins (is_extor checked)
 * write to exhibition. A stored member name makes Login finish straight into Main.
 */
package com.sylevo.exhibtions;

import static com.sylevo.exhibtions.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * Reads the same preference files the app writes in the Robolectric application, so the
     * asserts see exactly what Login committed.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Both fields are set before the click because go_in checks and sends them at once; an empty
     * field stops at its error and no request is made.
     */
    private static void fill(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.go_in).performClick();
    }

    @Test
    public void languageControlFlipsTheLanguageAndReopensLoginInTheOtherLayout() {
        Login login = Screens.login(0);
        assertEquals("Skip", Screens.text(login, R.id.skip));
        // In language 0 the skip control reads "Skip"; the language control then stores 1 and
        // restarts Login, and the Login built from that intent shows Arabic.
        login.findViewById(R.id.language).performClick();
        // The default 0 differs from the expected 1, so a missing key fails the assert instead of
        // passing by chance.
        assertEquals(1, prefs("exhibition_lang").getInt("lang", 0));
        assertTrue(login.isFinishing());
        Login arabic = Screens.next(login, Login.class);
        assertEquals("تخطي", Screens.text(arabic, R.id.skip));
        arabic.findViewById(R.id.language).performClick();
        // A second tap stores 0 again; the default here is 1 for the same reason as above.
        assertEquals(0, prefs("exhibition_lang").getInt("lang", 1));
    }

    @Test
    public void memberLoginStoresTheMemberAndOpensMain() throws Exception {
        Login login = Screens.login(1);
        fill(login, "amna@members.example", "amna123");
        // The login answer comes back asynchronously, so the test waits for Login to finish before
        // it reads the stored member.
        waitFor(() -> login.isFinishing());
        Screens.next(login, Main.class);
        SharedPreferences member = prefs("exhibition_member");
        assertEquals("Amna Ali", member.getString("name_key", null));
        assertEquals("1", member.getString("id_key", null));
        assertEquals("+249 999 999", member.getString("tel_key", null));
        assertEquals("Sudan", member.getString("country_key", null));
    }

    @Test
    public void wrongPairIsRefusedAndNothingIsStored() throws Exception {
        Login login = Screens.login(0);
        fill(login, "amna@members.example", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The trailing space is part of the app's message and has to match exactly.
        assertEquals("Sorry username or password Wrong ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The "null" default only comes back if name_key was never written.
        assertEquals("null", prefs("exhibition_member").getString("name_key", "null"));
    }

    @Test
    public void anEmptyFieldGetsItsErrorAndNothingIsAsked() {
        Login login = Screens.login(0);
        EditText email = (EditText) login.findViewById(R.id.login_email);
        EditText password = (EditText) login.findViewById(R.id.login_password);
        fill(login, "", "amna123");
        assertNotNull(email.getError());
        // Only the empty field gets an error; the filled password keeps none.
        assertNull(password.getError());
        fill(login, "amna@members.example", "");
        assertNotNull(password.getError());
        // A progress bar still GONE shows that no request was started for either attempt.
        assertEquals(android.view.View.GONE, login.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void exhibitorLoginStoresNameAndIdAndOpensMain() throws Exception {
        Login login = Screens.login(0);
        ((CheckBox) login.findViewById(R.id.is_extor)).setChecked(true);
        fill(login, "green@exhibitors.example", "green123");
        waitFor(() -> login.isFinishing());
        Screens.next(login, Main.class);
        assertEquals("Green Farms", prefs("exhibition").getString("name_key", null));
        assertEquals("1", prefs("exhibition").getString("id_key", null));
        // An exhibitor login must leave the member file empty, since a stored member name is what
        // sends later launches straight to Main.
        assertEquals("null", prefs("exhibition_member").getString("name_key", "null"));
    }

    @Test
    public void loginStartsTheServiceAndAStoredMemberGoesStraightToMain() {
        Login first = Screens.login(0);
        // Building Login starts Background_service at once, whatever is stored.
        assertEquals(Background_service.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(first).getNextStartedActivity());
        // commit writes synchronously, so the next Login already sees the member in onCreate and
        // finishes at once.
        prefs("exhibition_member").edit().putString("name_key", "Amna Ali").commit();
        Login again = Screens.login(0);
        assertTrue(again.isFinishing());
        Screens.next(again, Main.class);
    }
}

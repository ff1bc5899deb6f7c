/*
 * Fills the sign-up and registration forms against ApiStandIn and checks their field checks, what
 * is stored, and whether the form closes. checkOrder proves that each send tap flags only the
 * first empty field, in a fixed order. Success is checked both on the device side (preferences,
 * toast) and in the server's data file. The last test stops the server before sending, to show
 * that a failed send keeps the form open and stores nothing.
 */
package com.sylevo.exhibtions;

import static com.sylevo.exhibtions.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /** Fills the fields one at a time in the given order and checks that each tap flags the first empty one. */
    private static void checkOrder(android.app.Activity form, int send, int[] fields, String[] values) {
        // With n fields, this taps send n times while fields are still empty, and a final tap
        // comes after the loop once all are filled.
        for (int filled = 0; filled < fields.length; filled++) {
            form.findViewById(send).performClick();
            for (int i = 0; i < fields.length; i++) {
                EditText field = (EditText) form.findViewById(fields[i]);
                // Exactly the field at index filled must carry an error. For example, with filled
                // = 1, field 0 was set last round and fields 2 and 3 are still empty, but only
                // field 1 is flagged.
                assertEquals("field " + i + " after " + filled, i == filled, field.getError() != null);
                // Errors are cleared after each check, so the next round sees only the flags set
                // by its own tap.
                field.setError(null);
            }
            // A send with any field empty must not close the form.
            assertFalse(form.isFinishing());
            ((EditText) form.findViewById(fields[filled])).setText(values[filled]);
        }
        form.findViewById(send).performClick();
    }

    @Test
    public void signUpFlagsTheFirstEmptyFieldThenStoresTheMemberAndCloses() throws Exception {
        Login login = Screens.login(0);
        login.findViewById(R.id.new_account).performClick();
        Sign_in form = Screens.next(login, Sign_in.class);
        checkOrder(form, R.id.new_member, new int[]{R.id.member_name, R.id.member_tel, R.id.member_email, R.id.member_country},
                new String[]{"Omer Saleh", "+249 555", "omer@members.example", "Sudan"});
        // Closing comes after the server answers, on another thread, so the test waits for it.
        waitFor(() -> form.isFinishing());
        SharedPreferences member = RuntimeEnvironment.getApplication().getSharedPreferences("exhibition_member", Context.MODE_PRIVATE);
        assertEquals("Omer Saleh", member.getString("name_key", null));
        assertEquals("+249 555", member.getString("tel_key", null));
        // The new member is expected at index 1 of the server's members array.
        JSONObject stored = api.data().getJSONArray("members").getJSONObject(1);
        assertEquals("omer@members.example", stored.getString("email"));
        assertEquals("+249 555", stored.getString("phone"));
    }

    @Test
    public void registrationFlagsTheFirstEmptyFieldThenShowsTheAnswerAndCloses() throws Exception {
        Exhibition_activity exhibition = Screens.exhibition(1, 1);
        exhibition.findViewById(R.id.L_register).performClick();
        Register_Activity form = Screens.next(exhibition, Register_Activity.class);
        checkOrder(form, R.id.send_register, new int[]{R.id.register_name, R.id.register_email, R.id.register_tel, R.id.register_country},
                new String[]{"Omer Saleh", "omer@members.example", "+249 555", "Sudan"});
        waitFor(() -> form.isFinishing());
        // The toast names the member and the exhibition, taken from the answer.
        assertEquals("Thank you Omer Saleh, your registration for Poultry Expo is received", ShadowToast.getTextOfLatestToast());
        JSONObject request = api.data().getJSONArray("requests").getJSONObject(0);
        assertEquals("1", request.getString("ex_id"));
        assertEquals("+249 555", request.getString("tel"));
    }

    @Test
    public void aFailedSignUpStoresNothingAndKeepsTheForm() throws Exception {
        Sign_in form = org.robolectric.Robolectric.buildActivity(Sign_in.class).setup().get();
        // Stops the server early, so the sign-up request can't be answered.
        api.after();
        ((EditText) form.findViewById(R.id.member_name)).setText("Omer");
        ((EditText) form.findViewById(R.id.member_tel)).setText("1");
        ((EditText) form.findViewById(R.id.member_email)).setText("o@x.example");
        ((EditText) form.findViewById(R.id.member_country)).setText("Sudan");
        form.findViewById(R.id.new_member).performClick();
        // Any toast counts, since the failure message is not fixed here; only its being non-empty
        // is checked below.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(form.isFinishing());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("exhibition_member", Context.MODE_PRIVATE).getString("name_key", null));
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }
}

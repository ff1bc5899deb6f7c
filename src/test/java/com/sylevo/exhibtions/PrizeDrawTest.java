/*
 * Checks the prize draw on the exhibition screen. Tapping the prize shows a dialog, and answering
 * yes adds the visitor to the api's competition list only when a member is stored, the fine
 * location permission is granted and the device is near the exhibition. deviceAt grants the
 * permission and feeds Robolectric's LocationManager a GPS fix offset from the exhibition's point.
 * draw returns whichever dialog replaced the offer, and the entries are read back through
 * api.data().
 */
package com.sylevo.exhibtions;

import static com.sylevo.exhibtions.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrizeDrawTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * The trailing space is part of the app's message and has to match exactly.
     */
    private static final String NOT_THERE = "you have to be in the exhibition to participate ";

    /** The device's position, as far from the Poultry Expo (15.6105, 32.5180) as given. */
    private static void deviceAt(double latitudeOff, double longitudeOff) {
        // Every call grants the permission, so only a test that never calls deviceAt runs without
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(15.6105 + latitudeOff);
        location.setLongitude(32.5180 + longitudeOff);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    private static void signedUpMember() {
        RuntimeEnvironment.getApplication().getSharedPreferences("exhibition_member", Context.MODE_PRIVATE).edit()
                .putString("name_key", "Amna Ali").putString("email_key", "amna@members.example")
                .putString("tel_key", "+249 999 999").putString("country_key", "Sudan").commit();
    }

    /** Taps the prize and answers its dialog's "yes"; gives the dialog that follows, if any. */
    private static Dialog draw(Exhibition_activity screen) {
        screen.findViewById(R.id.prize).performClick();
        // Screens.latestDialog reads Robolectric's list of shown dialogs, since support
        // AlertDialogs do not become the latest dialog.
        Dialog offer = Screens.latestDialog();
        ((AlertDialog) offer).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the yes answer, so any dialog that follows is shown
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog next = Screens.latestDialog();
        // If no new dialog appeared, the latest one is still the offer, and that case is reported
        // as null.
        return next == offer ? null : next;
    }

    @Test
    public void aSignedUpMemberNearTheExhibitionIsEnteredOnce() throws Exception {
        signedUpMember();
        // An offset of 0.0015 degrees each way is inside the 0.002 limit on both axes.
        deviceAt(0.0015, -0.0015);
        Exhibition_activity screen = Screens.exhibition(0, 1);
        screen.findViewById(R.id.prize).performClick();
        // The first draw is done by hand here, because a successful entry finishes the screen
        // instead of showing a second dialog.
        assertTrue(Screens.title(Screens.latestDialog()).startsWith("Welcome in"));
        ((AlertDialog) Screens.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.isFinishing());
        JSONArray entries = api.data().getJSONArray("competition");
        assertEquals(1, entries.length());
        assertEquals("amna@members.example", entries.getJSONObject(0).getString("email"));
        // The entry pairs the member's email with the exhibition opened at position 1, whose id is
        // "1".
        assertEquals("1", entries.getJSONObject(0).getString("ex_id"));

        Exhibition_activity again = Screens.exhibition(0, 1);
        // A second draw by the same member is refused, and the list keeps a single entry.
        assertEquals("you are already participated", Screens.title(draw(again)));
        assertEquals(1, api.data().getJSONArray("competition").length());
    }

    @Test
    public void theDeviceMustBeWithinTwoThousandthsOfADegreeInBothDirections() throws Exception {
        signedUpMember();
        // A latitude offset of 0.0019 is inside the limit, but a longitude offset of 0.0021 is
        // outside, so one axis out of range is enough to refuse. The next fix, at -0.0021
        // latitude, shows that negative offsets are judged by their size too.
        deviceAt(0.0019, 0.0021);
        assertEquals(NOT_THERE, Screens.title(draw(Screens.exhibition(0, 1))));
        deviceAt(-0.0021, 0);
        assertEquals(NOT_THERE, Screens.title(draw(Screens.exhibition(0, 1))));
        assertEquals(0, api.data().getJSONArray("competition").length());
    }

    @Test
    public void withoutTheLocationPermissionItIsAskedForAndNothingIsEntered() throws Exception {
        signedUpMember();
        Exhibition_activity screen = Screens.exhibition(1, 1);
        // Without the permission no dialog follows the offer; a permission request is made
        // instead.
        assertNull(draw(screen));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aVisitorWhoIsNotSignedUpIsOfferedTheSignUp() throws Exception {
        // signedUpMember is not called, so no member is stored.
        deviceAt(0, 0);
        Exhibition_activity screen = Screens.exhibition(0, 1);
        Dialog dialog = draw(screen);
        assertEquals("sorry, you have to sign in before ....", Screens.title(dialog));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.next(screen, Sign_in.class);
    }
}

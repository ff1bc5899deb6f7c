/*
 * Checks the splash screen's timer. Welcom starts nothing at first; once the main looper's clock
 * moves on 3.4 seconds, it starts Login and finishes. If the user backs out and the activity is
 * destroyed first, nothing is opened when the timer would have fired.
 */
package com.sylevo.exhibtions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomTest {

    @Test
    public void splashOpensLoginAfterItsTimerAndCloses() {
        Welcom welcom = Robolectric.buildActivity(Welcom.class).setup().get();
        assertNull(shadowOf(welcom).getNextStartedActivity());
        // Advancing the clock by 3400 ms passes the splash delay, so the pending start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        Intent next = shadowOf(welcom).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(welcom.isFinishing());
    }

    @Test
    public void leavingTheSplashBeforeItsTimerEndsOpensNothing() {
        ActivityController<Welcom> splash = Robolectric.buildActivity(Welcom.class).setup();
        // Back is pressed and the activity destroyed before the delay ends. Then the looper runs
        // past the delay to show that the pending start is dropped.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}

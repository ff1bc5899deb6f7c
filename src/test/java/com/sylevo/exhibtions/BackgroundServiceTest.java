/*
 * Drives Background_service through Robolectric start commands against the API server that
 * ApiStandIn runs, then reads the posted notifications and the last-seen ids in the
 * "exhibitions_id" preferences. feed appends entries to the server's data file, and poll runs one
 * service pass and waits until the server log shows a new get_notif.php request. The tests expect
 * a notification only when a supported type has an id newer than the one stored for it.
 */
package com.sylevo.exhibtions;

import static com.sylevo.exhibtions.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final NotificationManager manager = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);
    /**
     * The same preferences file the service writes; tests seed it and read the stored ids back.
     */
    private final SharedPreferences ids = RuntimeEnvironment.getApplication().getSharedPreferences("exhibitions_id", Context.MODE_PRIVATE);

    /** Adds a notification to the stand-in's feed, which makes it the newest. */
    private void feed(String id, String type) throws Exception {
        JSONObject data = api.data();
        data.getJSONArray("notifications").put(new JSONObject().put("id", id).put("type", type)
                .put("message", "message " + id).put("messafe_ar", "رسالة " + id));
        // The server is expected to read the file on each request, so a change made here shows up
        // in the next poll.
        Files.write(api.data.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** One poll of the service, as a start command gives; waits until the stand-in has answered it, and a while more. */
    private void poll() throws Exception {
        int before = requests();
        // startCommand(0, 1) passes no Intent flags and start id 1, as a single start would.
        Robolectric.buildService(Background_service.class).create().startCommand(0, 1);
        // Waits for the request count to grow rather than for a notification, so a poll that
        // rightly posts nothing still ends.
        waitFor(() -> requests() > before);
        // Ten idle rounds of 50 ms give the answer time to reach the main looper and be handled
        // before the test checks anything.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int requests() throws Exception {
        String log = new String(Files.readAllBytes(new java.io.File(api.data.getPath() + ".log").toPath()), StandardCharsets.UTF_8);
        // With limit -1, split keeps trailing empty parts, so the part count is always one more
        // than the number of occurrences. For example, a log naming get_notif.php twice splits
        // into 3 parts, giving 2.
        return log.split("get_notif.php", -1).length - 1;
    }

    @Test
    public void aNewerIdNotifiesOnceAndOpensMain() throws Exception {
        Login.language = 0;
        poll();
        waitFor(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Expo opens on the 20th", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent go = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Main.class.getName(), go.getComponent().getClassName());
        // The newest seed entry's id, 2, is stored as last_news_id once it has been shown.
        assertEquals(2, ids.getInt("last_news_id", 0));
        manager.cancelAll();
        // The second poll sees the same feed; its id is no longer newer than the stored 2, so
        // nothing is posted.
        poll();
        assertEquals(0, notifications.size());
    }

    @Test
    public void exhibitionsAndNewsAreTrackedApartAndOtherTypesIgnored() throws Exception {
        Login.language = 1;
        // Both ids start at 5, so only entries above 5 of a tracked type can notify.
        ids.edit().putInt("last_news_id", 5).putInt("last_exhibition_id", 5).commit();
        // Id 4 is below both stored ids, so this poll must stay silent.
        feed("4", "0");
        poll();
        assertEquals(0, notifications.size());
        // Type "1" with id 6 notifies and moves only last_exhibition_id to 6, while last_news_id
        // stays at 5.
        feed("6", "1");
        poll();
        waitFor(() -> notifications.size() == 1);
        assertEquals("رسالة 6", notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(6, ids.getInt("last_exhibition_id", 0));
        assertEquals(5, ids.getInt("last_news_id", 0));
        manager.cancelAll();
        // Type "2" is not tracked: even with id 9 it posts nothing and leaves both ids unchanged.
        feed("9", "2");
        poll();
        assertEquals(0, notifications.size());
        assertEquals(6, ids.getInt("last_exhibition_id", 0));
        assertEquals(5, ids.getInt("last_news_id", 0));
    }
}

package com.sylevo.exhibtions;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app from its launcher under Robolectric against a running API stand-in (README):
 * the splash, Login's skip, then Main, and prints what Main shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Welcom welcom = Robolectric.buildActivity(Welcom.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        Login login = Screens.next(welcom, Login.class);
        login.findViewById(R.id.skip).performClick();
        Main main = Screens.next(login, Main.class);
        RecyclerView exhibitions = (RecyclerView) main.findViewById(R.id.activity_main_recyclerview);
        ListView news = (ListView) main.findViewById(R.id.news_list);
        ApiStandIn.waitFor(() -> exhibitions.getAdapter() != null && news.getAdapter() != null);
        for (Exhibition exhibition : Login.mydb.get_Exhibitions()) {
            System.out.println("exhibition: " + exhibition.getName() + " (" + exhibition.getS_date() + " to " + exhibition.getE_date() + ")");
        }
        System.out.println("news items: " + news.getAdapter().getCount());
    }
}

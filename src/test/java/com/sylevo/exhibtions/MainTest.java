/*
 * Checks Main as reached through Login's skip control: the exhibitions row, the news list, the
 * rotating ads pager, and the controls that open other screens. Screens.main returns only once the
 * ads pager has an adapter, so each test starts with data already loaded from the api rule. Two
 * tests count live threads, by name or by type. They check that destroying Main stops its ad timer
 * and that opening Main again starts no more Volley dispatchers. Cached images are checked in the
 * exhibition_images app folder.
 */
package com.sylevo.exhibtions;

import static com.sylevo.exhibtions.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Predicate;

import me.relex.circleindicator.CircleIndicator;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void skipShowsTheStoredExhibitionsSideBySideAndATapOpensOne() throws Exception {
        Main main = Screens.main(1);
        // Login.mydb is the app's static database; by the time Main has loaded, it holds the two
        // exhibitions the api serves.
        ArrayList<Exhibition> stored = Login.mydb.get_Exhibitions();
        assertEquals(2, stored.size());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.activity_main_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView makes no view holders until it is measured and laid out; with these 1000
        // by 400 bounds both positions get a holder, so position 1 can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // In language 1 the item shows the Arabic name.
        assertEquals(stored.get(0).getName_ar(), ((TextView) first.itemView.findViewById(R.id.exhibition_name)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent go = shadowOf(main).getNextStartedActivity();
        assertEquals(Exhibition_activity.class.getName(), go.getComponent().getClassName());
        // The tapped exhibition's id, lat and cover are passed as string extras.
        assertEquals(stored.get(1).getId(), go.getStringExtra("id"));
        assertEquals(stored.get(1).getLat(), go.getStringExtra("lat"));
        assertEquals(stored.get(1).getCover(), go.getStringExtra("cover"));
    }

    @Test
    public void aNewsTapOpensThatNewsInFull() throws Exception {
        Main main = Screens.main(0);
        ListView news = (ListView) main.findViewById(R.id.news_list);
        assertEquals(3, news.getAdapter().getCount());
        // The list opens with "Fair dates set", but the item at position 2 is "Expo opens", which
        // is the one tapped below.
        assertEquals("Fair dates set", Screens.text(news, 0, R.id.title).getText().toString());
        Screens.tap(news, 2);
        Full_News_activity full = Screens.next(main, Full_News_activity.class);
        assertEquals("Expo opens", Screens.text(full, R.id.news_title));
    }

    @Test
    public void adsTurnEverySevenSecondsAndTheAdControlOpensTheAdOnShow() throws Exception {
        Main main = Screens.main(0);
        ViewPager pager = (ViewPager) main.findViewById(R.id.Ads_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((CircleIndicator) main.findViewById(R.id.Ads_indicator)).getChildCount());
        int before = pager.getCurrentItem();
        // idleFor moves the main looper's clock ahead by seven seconds. The ad timer runs on its
        // own thread, so the page change is awaited rather than asserted at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitFor(() -> pager.getCurrentItem() != before);
        main.findViewById(R.id.ads_click).performClick();
        Intent go = shadowOf(main).getNextStartedActivity();
        assertEquals(Full_News_activity.class.getName(), go.getComponent().getClassName());
        // The ad control opens Full_News_activity with the title of the page on show: page 0 gives
        // "Tractors", page 1 gives "Feed offer".
        assertEquals(pager.getCurrentItem() == 0 ? "Tractors" : "Feed offer", go.getStringExtra("title"));
        // Jumping to the other page without a smooth scroll checks that the control reads the page
        // at click time.
        pager.setCurrentItem(1 - pager.getCurrentItem(), false);
        main.findViewById(R.id.ads_click).performClick();
        assertEquals(pager.getCurrentItem() == 0 ? "Tractors" : "Feed offer", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void aClosedMainStopsTurningItsAds() throws Exception {
        Login login = Screens.login(0);
        login.findViewById(R.id.skip).performClick();
        // The controller is built by hand, not through Screens.main, so the test can drive pause,
        // stop and destroy itself.
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, shadowOf(login).getNextStartedActivity()).setup();
        waitFor(() -> ((ViewPager) main.get().findViewById(R.id.Ads_pager)).getAdapter() != null);
        // java.util.Timer threads are named "Timer-" plus a number. Comparing counts before and
        // after still works if earlier tests left timers alive.
        long timers = liveThreads(thread -> thread.getName().startsWith("Timer-"));
        main.pause().stop().destroy();
        // Destroying Main must end exactly one timer thread.
        waitFor(() -> liveThreads(thread -> thread.getName().startsWith("Timer-")) == timers - 1);
    }

    @Test
    public void reopeningMainStartsNoMoreRequestThreads() throws Exception {
        Screens.main(0);
        // NetworkDispatcher is Volley's worker thread; a second Main has to add none, so the count
        // stays the same.
        long dispatchers = liveThreads(thread -> thread instanceof NetworkDispatcher);
        Screens.main(0);
        assertEquals(dispatchers, liveThreads(thread -> thread instanceof NetworkDispatcher));
    }

    /**
     * getAllStackTraces gives a snapshot of the current threads, and only those still alive and
     * matching kind are counted.
     */
    private static long liveThreads(Predicate<Thread> kind) {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.isAlive() && kind.test(thread)).count();
    }

    @Test
    public void eachListCachesItsImagesUnderTheirNames() throws Exception {
        Screens.main(0);
        File folder = RuntimeEnvironment.getApplication().getDir("exhibition_images", Context.MODE_PRIVATE);
        // Each list saves its images in this folder under their server names. The second
        // exhibition's cover is expected as expo2_cover.png_cover, with _cover added after the
        // extension.
        waitFor(() -> new File(folder, "expo1.png").exists() && new File(folder, "expo2_cover.png_cover").exists()
                && new File(folder, "news1.png").exists() && new File(folder, "ad2.png").exists());
        // Login.file_path must point to the same place, since expo2.png is looked up there.
        assertTrue(new File(Login.file_path, "expo2.png").exists());
    }

    @Test
    public void controlsOpenTheirScreens() throws Exception {
        Main main = Screens.main(0);
        main.findViewById(R.id.more_news).performClick();
        Screens.next(main, News_activity.class);
        main.findViewById(R.id.more).performClick();
        Screens.next(main, More_activity.class);
        // Refresh finishes Main and starts a fresh Main in its place.
        main.findViewById(R.id.refresh).performClick();
        assertTrue(main.isFinishing());
        Screens.next(main, Main.class);
    }

    @Test
    public void languageControlFlipsTheLanguageAndReopensMain() throws Exception {
        Main main = Screens.main(0);
        main.findViewById(R.id.language).performClick();
        // Login.language is a static read by every screen, so the flip shows there as well as in
        // the stored preference.
        assertEquals(1, Login.language);
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("exhibition_lang", 0).getInt("lang", 0));
        assertTrue(main.isFinishing());
        Main arabic = Screens.next(main, Main.class);
        assertEquals("المعارض", Screens.text(arabic, R.id.t1));
    }
}

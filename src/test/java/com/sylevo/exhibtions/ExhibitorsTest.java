/*
 * Walks from the exhibition screen into the exhibitors grid, an exhibitor profile and its news,
 * and into the floor-map list and Full_map, against ApiStandIn's data. Image files are downloaded
 * into Login.file_path on other threads, so tests wait for them to exist before checking anything
 * that reads them.
 */
package com.sylevo.exhibtions;

import static com.sylevo.exhibtions.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /** The exhibitors grid that the Poultry Expo's screen opens, once it has loaded. */
    private static Exhibitors_activity exhibitors(int language) throws Exception {
        // Id 1 is the exhibition whose exhibitors are expected here.
        Exhibition_activity exhibition = Screens.exhibition(language, 1);
        exhibition.findViewById(R.id.L_exhibitor).performClick();
        Exhibitors_activity exhibitors = Screens.next(exhibition, Exhibitors_activity.class);
        GridView grid = (GridView) exhibitors.findViewById(R.id.ex_grid_list);
        // The grid's adapter is set only after the exhibitor list arrives.
        waitFor(() -> grid.getAdapter() != null);
        return exhibitors;
    }

    @Test
    public void exhibitorsGridOpensAProfileWithItsDetailsAndNews() throws Exception {
        Exhibitors_activity exhibitors = exhibitors(0);
        GridView grid = (GridView) exhibitors.findViewById(R.id.ex_grid_list);
        assertEquals(2, grid.getAdapter().getCount());
        // The profile reads its cover from the file name plus "_cover", so the test waits until
        // both the logo and the cover file are on disk before tapping.
        waitFor(() -> new File(Login.file_path, "exhibitor1.png").exists() && new File(Login.file_path, "expo1_cover.png_cover").exists());
        Screens.tap(grid, 1);
        Exhibitor_profile profile = Screens.next(exhibitors, Exhibitor_profile.class);
        assertEquals("Green Farms", Screens.text(profile, R.id.ex_name));
        assertEquals("+249 111 111", Screens.text(profile, R.id.profile_tel));
        // The English profile uses the plain address, joined to country and city with " , ".
        assertEquals("Sudan , Khartoum , Hall A, stand 4", Screens.text(profile, R.id.profile_Address));
        assertEquals("greenfarms.example", Screens.text(profile, R.id.profile_webiste));
        assertNotNull(((ImageView) profile.findViewById(R.id.profile_cover)).getDrawable());
        GridView news = (GridView) profile.findViewById(R.id.news_grid);
        waitFor(() -> news.getAdapter() != null);
        assertEquals(1, news.getAdapter().getCount());
        Screens.tap(news, 0);
        Full_News_activity full = Screens.next(profile, Full_News_activity.class);
        assertEquals("New feed line", Screens.text(full, R.id.news_title));
    }

    @Test
    public void anArabicProfileShowsTheArabicAddress() throws Exception {
        Exhibitors_activity exhibitors = exhibitors(1);
        Screens.tap((GridView) exhibitors.findViewById(R.id.ex_grid_list), 1);
        Exhibitor_profile profile = Screens.next(exhibitors, Exhibitor_profile.class);
        // With language 1, only the address switches to its Arabic field; country and city are
        // shown as served.
        assertEquals("Sudan , Khartoum , القاعة أ، جناح 4", Screens.text(profile, R.id.profile_Address));
    }

    @Test
    public void floorMapSectionsAreListedAndATapShowsThatSectionsImage() throws Exception {
        // Language 1 is used so the section names appear in Arabic.
        Exhibition_activity exhibition = Screens.exhibition(1, 1);
        exhibition.findViewById(R.id.ex_map).performClick();
        Exhibition_Map_Activity maps = Screens.next(exhibition, Exhibition_Map_Activity.class);
        ListView list = (ListView) maps.findViewById(R.id.map_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("القاعة ب", Screens.text(list, 0, R.id.map_section).getText().toString());
        // Full_map reads the "_large" copy, so the test waits for that file before tapping.
        waitFor(() -> new File(Login.file_path, "hall_a.png_large").exists());
        Screens.tap(list, 1);
        Intent go = shadowOf(maps).getNextStartedActivity();
        // The extra carries the raw server path. Full_map keeps the part after the last "/",
        // "hall_a.png", and opens Login.file_path + "/hall_a.png_large".
        assertEquals("../uploads/hall_a.png", go.getStringExtra("path"));
        Full_map full = Robolectric.buildActivity(Full_map.class, go).setup().get();
        assertNotNull(((ImageView) full.findViewById(R.id.full_map_img)).getDrawable());
    }
}

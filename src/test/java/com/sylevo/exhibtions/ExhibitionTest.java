/*
 * Opens the exhibition screen for id 1 through Screens.exhibition and taps its section controls,
 * against the data served by ApiStandIn. Each test checks what becomes visible, what lists load on
 * other threads (hence waitFor), and which screen is started next with which extras. The first
 * argument to Screens.exhibition sets the language, where 0 shows the English text and 1 the
 * Arabic.
 */
package com.sylevo.exhibtions;

import static com.sylevo.exhibtions.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void detailsFoldOpenAndShut() throws Exception {
        Exhibition_activity screen = Screens.exhibition(0, 1);
        View details = screen.findViewById(R.id.L_details);
        assertEquals(View.GONE, details.getVisibility());
        screen.findViewById(R.id.details).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        // Dates and times are shown exactly as served, with no reformatting.
        assertEquals("2026-12-20", Screens.text(screen, R.id.s_date));
        assertEquals("20:00", Screens.text(screen, R.id.e_time));
        screen.findViewById(R.id.details).performClick();
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void locationShowsTheMapWithAMarkerTitledInTheUsersLanguage() throws Exception {
        Exhibition_activity screen = Screens.exhibition(1, 1);
        screen.findViewById(R.id.location).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.map_layout).getVisibility());
        // Opening the map hides the sponsors control.
        assertEquals(View.GONE, screen.findViewById(R.id.sponsers).getVisibility());
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // map[0] is read straight after getMapAsync, so this relies on the callback having already
        // run under Robolectric.
        List<Marker> markers = map[0].getMarkers();
        assertEquals(1, markers.size());
        assertEquals(15.6105, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(32.5180, markers.get(0).getPosition().longitude, 1e-9);
        // With language 1, the marker title is the exhibition's Arabic name.
        assertEquals("معرض الدواجن", markers.get(0).getTitle());
    }

    @Test
    public void sponsorsAreGroupedUnderTheirCategoryHeaders() throws Exception {
        Exhibition_activity screen = Screens.exhibition(0, 1);
        screen.findViewById(R.id.sponsers).performClick();
        ListView list = (ListView) screen.findViewById(R.id.awesome_list);
        // The adapter is set only once the sponsor answer arrives, so its presence marks the end
        // of loading.
        waitFor(() -> list.getAdapter() != null);
        String[] shown = {"Gold sponsors", "River Telecom", "Silver sponsors", "Farm Insurance", "Sun Bank"};
        assertEquals(shown.length, list.getAdapter().getCount());
        for (int i = 0; i < shown.length; i++) {
            Sponser cell = (Sponser) list.getAdapter().getItem(i);
            // The two headers sit at positions 0 and 2; every other row is a sponsor under the
            // header before it.
            assertEquals(i == 0 || i == 2, cell.isSectionHeader());
            int id = cell.isSectionHeader() ? R.id.section_header : R.id.category;
            assertEquals(shown[i], Screens.text(list, i, id).getText().toString());
        }
        // The header is read again after switching language, so its text is chosen when the row
        // view is built, not when the data loads.
        Login.language = 1;
        assertEquals("الرعاة الذهبيون", Screens.text(list, 0, R.id.section_header).getText().toString());
    }

    @Test
    public void theExhibitionsNewsAreListedAndATapOpensOne() throws Exception {
        Exhibition_activity screen = Screens.exhibition(0, 1);
        screen.findViewById(R.id.news).performClick();
        ListView list = (ListView) screen.findViewById(R.id.news_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        Screens.tap(list, 0);
        Full_News_activity full = Screens.next(screen, Full_News_activity.class);
        assertEquals("New feed line", Screens.text(full, R.id.news_title));
    }

    @Test
    public void agentsAreFilteredByCountryAndReloadedWhenReopened() throws Exception {
        Exhibition_activity screen = Screens.exhibition(0, 1);
        screen.findViewById(R.id.Agents).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.agents_filter).getVisibility());
        ListView list = (ListView) screen.findViewById(R.id.agent_list);
        // Waits for all three agents, not just for an adapter, since a partial count would make
        // the filter checks below meaningless.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The address line joins country, city and address with " , ".
        assertEquals("Sudan , Wad Madani , Street 3", Screens.text(list, 0, R.id.agent_address).getText().toString());
        assertEquals("+249 300 000", Screens.text(list, 0, R.id.agent_tel).getText().toString());
        Spinner countries = (Spinner) screen.findViewById(R.id.agent_country);
        assertEquals("All", countries.getItemAtPosition(0));
        assertEquals("Egypt", countries.getItemAtPosition(2));
        // The listener is called directly, with position and id both 2; position 2 is "Egypt" and
        // leaves one agent, while position 1 leaves two and position 0 ("All") brings back all
        // three.
        countries.getOnItemSelectedListener().onItemSelected(countries, null, 2, 2);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Delta Supplies", Screens.text(list, 0, R.id.agent_name).getText().toString());
        countries.getOnItemSelectedListener().onItemSelected(countries, null, 1, 1);
        assertEquals(2, list.getAdapter().getCount());
        countries.getOnItemSelectedListener().onItemSelected(countries, null, 0, 0);
        assertEquals(3, list.getAdapter().getCount());
        // A second tap on Agents closes the list and shows the details control again.
        screen.findViewById(R.id.Agents).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.details).getVisibility());
        screen.findViewById(R.id.Agents).performClick();
        Object cached = countries.getAdapter();
        // Reopening loads agents again and installs a new spinner adapter; waiting for that
        // adapter to change proves the reload ran.
        waitFor(() -> countries.getAdapter() != cached);
        assertEquals(3, countries.getAdapter().getCount());
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void exhibitorsFloorMapsAndRegistrationOpenTheirScreensForThisExhibition() throws Exception {
        Exhibition_activity screen = Screens.exhibition(0, 1);
        int[] controls = {R.id.L_exhibitor, R.id.ex_map, R.id.L_register};
        Class<?>[] screens = {Exhibitors_activity.class, Exhibition_Map_Activity.class, Register_Activity.class};
        for (int i = 0; i < controls.length; i++) {
            screen.findViewById(controls[i]).performClick();
            Intent go = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i].getName(), go.getComponent().getClassName());
            // Every one of the three screens gets the exhibition id as the string "1" under
            // "ex_id".
            assertEquals("1", go.getStringExtra("ex_id"));
        }
    }
}

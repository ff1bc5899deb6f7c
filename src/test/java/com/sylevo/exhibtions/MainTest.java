package com.sylevo.exhibtions;

import static com.sylevo.exhibtions.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void skipShowsTheExhibitionsNewsAndAds() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.skip).performClick();
        Intent go = shadowOf(login).getNextStartedActivity();
        Main main = Robolectric.buildActivity(Main.class, go).setup().get();
        final RecyclerView exhibitions = (RecyclerView) main.findViewById(R.id.activity_main_recyclerview);
        final ListView news = (ListView) main.findViewById(R.id.news_list);
        waitFor(() -> exhibitions.getAdapter() != null && news.getAdapter() != null && ((android.support.v4.view.ViewPager) main.findViewById(R.id.Ads_pager)).getAdapter() != null);
        assertEquals(2, exhibitions.getAdapter().getItemCount());
        assertEquals(3, news.getAdapter().getCount());
        System.out.println("OK " + Login.mydb.get_Exhibitions().get(0).getName());
    }
}

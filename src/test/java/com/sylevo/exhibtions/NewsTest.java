/*
 * Checks the full news list, the two full-news screens and the More menu. The list is reached from
 * Main's more_news control and loads by itself, so the test waits for its adapter and for a
 * downloaded image before tapping. Full_News_activity picks its title and content by the static
 * Login.language, while Full_news shows the English fields even in language 1. Each of
 * More_activity's controls starts its screen and finishes the menu.
 */
package com.sylevo.exhibtions;

import static com.sylevo.exhibtions.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void allNewsAreListedAndATapOpensOneInTheUsersLanguage() throws Exception {
        Main main = Screens.main(1);
        main.findViewById(R.id.more_news).performClick();
        News_activity all = Screens.next(main, News_activity.class);
        ListView list = (ListView) all.findViewById(R.id.list_news);
        // The adapter is only set once the news request has answered.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Waiting for the image file makes sure news_img has something to show after the tap.
        waitFor(() -> new File(Login.file_path, "news2.png").exists());
        Screens.tap(list, 1);
        Full_News_activity full = Screens.next(all, Full_News_activity.class);
        // In language 1 the Arabic title and content are shown.
        assertEquals("خط اعلاف جديد", Screens.text(full, R.id.news_title));
        assertEquals("تعرض المزارع الخضراء خط اعلاف جديد.", Screens.text(full, R.id.news_content));
        assertNotNull(((ImageView) full.findViewById(R.id.news_img)).getDrawable());
        full.findViewById(R.id.more).performClick();
        Screens.next(full, More_activity.class);
    }

    @Test
    public void fullNewsShowsTheEnglishFieldsInLanguageZeroAndFullNewsAlwaysDoes() {
        // Building Login in language 0 sets the language the full-news screen reads.
        Screens.login(0);
        Intent go = new Intent(RuntimeEnvironment.getApplication(), Full_News_activity.class)
                .putExtra("title", "Title").putExtra("title_ar", "عنوان")
                .putExtra("content", "Content").putExtra("content_ar", "محتوى").putExtra("img", "null");
        Full_News_activity full = Robolectric.buildActivity(Full_News_activity.class, go).setup().get();
        assertEquals("Title", Screens.text(full, R.id.news_title));
        assertEquals("Content", Screens.text(full, R.id.news_content));
        // Setting the static directly switches the language without rebuilding Login.
        Login.language = 1;
        // The copied intent keeps go's extras and changes only the target class, so both screens
        // get the same data.
        Full_news single = Robolectric.buildActivity(Full_news.class, new Intent(go).setClass(RuntimeEnvironment.getApplication(), Full_news.class)).setup().get();
        assertEquals("Title", Screens.text(single, R.id.news_title));
        assertEquals("Content", Screens.text(single, R.id.news_content));
    }

    @Test
    public void moreMenuGoesBackOrOpensContactAboutAndNews() {
        Login login = Screens.login(1);
        Class<?>[] screens = {Contact_us_activity.class, About_Us_activity.class, News_activity.class};
        int[] controls = {R.id.contact_us, R.id.about_us, R.id.News};
        for (int i = 0; i < controls.length; i++) {
            // Each control gets a fresh menu, because every click finishes the menu it came from.
            More_activity more = Robolectric.buildActivity(More_activity.class).setup().get();
            more.findViewById(controls[i]).performClick();
            // The cast is unchecked because the array holds Class<?>.
            Screens.next(more, (Class<android.app.Activity>) screens[i]);
            assertTrue(more.isFinishing());
        }
        More_activity more = Robolectric.buildActivity(More_activity.class).setup().get();
        // The back control finishes the menu as well.
        more.findViewById(R.id.back).performClick();
        assertTrue(more.isFinishing());
    }
}

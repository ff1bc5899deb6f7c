package com.sylevo.exhibtions;

import static com.sylevo.exhibtions.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Walks the app the way a user does: from Login, through the screens that each one starts.
 */
final class Screens {

    /** Login in the given language, as the app starts it from the splash. */
    static Login login(int language) {
        RuntimeEnvironment.getApplication().getSharedPreferences("exhibition_lang", 0).edit().putInt("lang", language).commit();
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /** The screen that `from` started last, which must be of the given type, opened with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent go = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), go.getComponent().getClassName());
        return Robolectric.buildActivity(type, go).setup().get();
    }

    /** Main, reached with Login's skip, once its exhibitions, news and ads have loaded. */
    static Main main(int language) throws Exception {
        Login login = login(language);
        login.findViewById(R.id.skip).performClick();
        final Main main = next(login, Main.class);
        waitFor(() -> ((ViewPager) main.findViewById(R.id.Ads_pager)).getAdapter() != null);
        return main;
    }

    /** The exhibition screen opened by a tap on Main's exhibition at the given position. */
    static Exhibition_activity exhibition(int language, int position) throws Exception {
        Main main = main(language);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.activity_main_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(main, Exhibition_activity.class);
    }

    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(null, position, 0);
    }

    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** The dialog shown last (the support library's dialogs are not kept as the latest one). */
    static Dialog latestDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The item at a position of a list, as its adapter shows it. */
    static TextView text(ListView list, int position, int id) {
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
    }
}

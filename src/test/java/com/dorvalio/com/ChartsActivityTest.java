/*
 * Checks the chart menu and the failure paths of every chart screen. Failures are produced in two
 * ways: by pointing BaseUrl at a closed local port, and by routing each chart's endpoint to a
 * non-JSON body. The last test builds each chart with its second period in the "day" extra,
 * recreates it, and expects the spinner to still select that period.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chart menu opens every chart; every chart screen reports a failed connection or a malformed answer, and keeps its period when recreated. */
public class ChartsActivityTest extends ChartTest {
    /**
     * The order matches the menu rows checked in menuOpensEveryChart and the secondPeriod values
     * in everyChartKeepsItsPeriodWhenRecreated.
     */
    static final List<Class<?>> CHARTS = Arrays.asList(RuzaneChartActivity.class, MounthPieChartActivity.class, UntilChartActivity.class,
            VerticalChartActivity.class, TwoLineChartActivity.class, TestChartActivity.class);

    /** Clicks item i of a menu list of charts and returns the name of the screen it opened. */
    static String click(Activity a, RecyclerView rv, int i) {
        // Rows far down are not laid out until scrolled to and the looper has run; without this,
        // the view holder would be null.
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        // The click goes to the row's cv view rather than to the row itself.
        h.itemView.findViewById(R.id.cv).performClick();
        return ((TextView) h.itemView.findViewById(R.id.NameText)).getText() + " -> "
                + shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void menuOpensEveryChart() {
        ChartsActivity a = Robolectric.buildActivity(ChartsActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rcLog);
        assertEquals(6, rv.getAdapter().getItemCount());
        String[] names = {"نمودار روزانه", "نمودار دایره ای", "نمودار تفکیک زمان", "نمودار ماهانه", "نمودار مقایسه ای", "نمودار تست"};
        for (int i = 0; i < 6; i++)
            assertEquals(names[i] + " -> ." + CHARTS.get(i).getSimpleName(), click(a, rv, i));
    }

    @Test
    public void everyChartReportsAFailedConnection() throws Exception {
        // Port 1 on the loopback address refuses the connection, so every request fails.
        prefs().edit().putString("BaseUrl", "http://127.0.0.1:1/").commit();
        List<Class<?>> all = new ArrayList<>(CHARTS);
        // The combined chart and the book list are not in the menu, but they share the same
        // failure handling.
        all.addAll(Arrays.asList(CombinedChartActivity.class, ChartActivity.class));
        eachShowsTheFailure(all);
    }

    /** Each screen, started, shows the failure text and closes its loading dialog. */
    private static void eachShowsTheFailure(List<Class<?>> screens) throws InterruptedException {
        for (Class<?> c : screens) {
            // Resetting first means the latest toast must come from the screen just started and
            // not from an earlier one.
            ShadowToast.reset();
            Robolectric.buildActivity(c.asSubclass(Activity.class)).setup();
            waitFor(() -> "خطا در برقراری ارتباط".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void everyChartReportsAMalformedAnswer() throws Exception {
        // Each menu chart's endpoint answers "<html>", which cannot be parsed as the expected
        // data.
        for (String php : new String[]{"getDayliChart.php", "GetPieMounthChart.php", "GetUtilChart.php", "GetVerticalMounthChart.php",
                "getTwoLineChart.php", "getTestChart.php"})
            backend.route(php, r -> "<html>");
        eachShowsTheFailure(CHARTS);
    }

    @Test
    public void everyChartKeepsItsPeriodWhenRecreated() throws Exception {
        // Each value is the "day" extra for spinner position 1 of the chart at the same index in
        // CHARTS.
        String[] secondPeriod = {"30", "30", "3", "6", "3", "30"};
        for (int i = 0; i < CHARTS.size(); i++) {
            Intent intent = new Intent(app, CHARTS.get(i)).putExtra("day", secondPeriod[i]);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(CHARTS.get(i).asSubclass(Activity.class), intent).setup();
            shown(c.get());
            // After recreation, the spinner must come back at position 1, taken again from the
            // intent.
            Activity again = shown(c.recreate().get());
            assertEquals(CHARTS.get(i).getSimpleName(), 1, ((Spinner) again.findViewById(R.id.spinner2)).getSelectedItemPosition());
        }
    }
}

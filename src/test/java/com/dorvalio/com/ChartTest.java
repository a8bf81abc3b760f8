package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.core.Chart;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** Chart screens: a signed-in user with two books of one major; study, tests and sleep stored as the app stores them. */
public abstract class ChartTest extends AppTest {
    static final String TEL = "09121234567";

    /**
     * Runs before each chart test: the major 21 with one specialized book (10) and one general
     * book (11).
     */
    @Before
    public void catalogue() {
        signIn(TEL);
        backend.table("reshte").add("id", "21", "name", "تجربی");
        backend.table("ketab").add("id", "10", "name", "زیست", "parentid", "21", "istakhasosi", "1");
        backend.table("ketab").add("id", "11", "name", "ادبیات", "parentid", "21", "istakhasosi", "0");
    }

    /**
     * An ISO date such as 2-day-old "yyyy-MM-dd", counted back from today.
     */
    static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    /**
     * The duration is stored in milliseconds. For example, 30 minutes is stored as "1800000".
     */
    void study(int daysAgo, String ketabid, long minutes) {
        backend.table("times").add("phone", TEL, "date", day(daysAgo), "ketabid", ketabid, "reshteid", "21",
                "model", "1", "modat", String.valueOf(minutes * 60000), "tozih", "");
    }

    /** Starts a chart screen as the menu does, and waits until it has its chart and its loading dialog is gone. */
    static <T extends Activity> T open(Class<T> cls) throws Exception {
        return shown(Robolectric.buildActivity(cls).setup().get());
    }

    static <T extends Activity> T shown(T a) throws Exception {
        // A screen counts as shown once it has a chart and its latest dialog is closed.
        waitFor(() -> chart(a) != null && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    static <C extends Chart> C chart(Activity a) {
        // The caller's type decides the cast, so a wrong type fails only where the chart is used.
        @SuppressWarnings("unchecked") C c = (C) ((AnyChartView) a.findViewById(R.id.any_chart_view)).getChart();
        return c;
    }

    /** Picks another period in the screen's spinner: the screen restarts itself with it. */
    static <T extends Activity> T period(T a, int position, String day) throws Exception {
        ((Spinner) a.findViewById(R.id.spinner2)).setSelection(position);
        // Changing the period finishes the screen. The activity it starts next carries the new
        // "day".
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).peekNextStartedActivity();
        assertEquals(day, next.getStringExtra("day"));
        return shown(follow(a));
    }

    static Number value(List<DataEntry> data, int i, String key) {
        return (Number) data.get(i).getValue(key);
    }

    static void assertValues(List<DataEntry> data, String key, Number... expected) {
        assertEquals(expected.length, data.size());
        // Values are compared as floats within 0.01, so chart values stored as integers or as
        // floats both match.
        for (int i = 0; i < expected.length; i++)
            assertEquals("entry " + i, expected[i].floatValue(), value(data, i, key).floatValue(), 0.01);
    }

    /** "x=value; " for each entry. */
    static String entries(List<DataEntry> data, String key) {
        StringBuilder sb = new StringBuilder();
        // For example, two entries give "a=1; b=2; ".
        for (DataEntry e : data) sb.append(e.getValue("x")).append('=').append(e.getValue(key)).append("; ");
        return sb.toString();
    }
}

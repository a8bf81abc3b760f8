/*
 * Adds the chart list fragment to a bare activity and checks its six entries, its tag constant,
 * and that clicking the last entry starts the test chart screen.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The chart list fragment (shown directly in an activity) lists the six charts and opens the one clicked. */
public class ChartListFragmentTest extends ChartTest {

    @Test
    public void listsTheChartsAndOpensOne() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChartListFragment f = ChartListFragment.newInstance("", "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f, "charts").commitNow();
        RecyclerView rv = f.getView().findViewById(R.id.rcLog);
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals("charts", ChartListFragment.ChartFRAGMENTTAG);
        // Position 5 is the sixth entry; the click helper scrolls to it before clicking.
        assertEquals("نمودار تست -> .TestChartActivity", ChartsActivityTest.click(host, rv, 5));
    }
}

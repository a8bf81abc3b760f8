/*
 * Checks that the test chart adds up the kol of each day's rows, oldest day first, and switches
 * from 7 days to 30.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian;

import org.junit.Test;

import java.util.List;

/** The test chart: questions answered on each of the last 7 / 30 days. */
public class TestChartActivityTest extends ChartTest {

    void tests(int daysAgo, String kol) {
        backend.table("tests").add("phone", TEL, "date", day(daysAgo), "ketabid", "10", "reshteid", "21", "kind", "c2", "darsad", "50", "kol", kol);
    }

    @Test
    public void showsQuestionsPerDayAndSwitchesPeriod() throws Exception {
        tests(0, "20");
        tests(0, "15");
        tests(2, "30");
        tests(10, "25");
        TestChartActivity a = open(TestChartActivity.class);
        // Two days ago gives 30 at index 4, today's 20 + 15 = 35 comes last, and the row from 10
        // days ago falls outside the 7 days.
        assertValues(((Cartesian) chart(a)).getSeries().get(0).getData(), "value", 0, 0, 0, 0, 30, 0, 35);
        List<DataEntry> month = ((Cartesian) chart(period(a, 1, "30"))).getSeries().get(0).getData();
        assertEquals(30, month.size());
        // Over 30 days, 10 days ago sits at index 30 − 1 − 10 = 19.
        assertEquals(25, value(month, 19, "value").intValue());
    }
}

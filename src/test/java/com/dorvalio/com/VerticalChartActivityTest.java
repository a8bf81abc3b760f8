/*
 * Checks the monthly chart's bars and its second line over 3 and then 6 months, oldest month
 * first.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Base;

import org.junit.Test;

import java.util.List;

/** The monthly chart: minutes studied in each of the last 3 / 6 months. */
public class VerticalChartActivityTest extends ChartTest {

    @Test
    public void showsMinutesPerMonthAndSwitchesPeriod() throws Exception {
        study(0, "10", 60);
        study(0, "11", 15);
        study(100, "11", 45);
        VerticalChartActivity a = open(VerticalChartActivity.class);
        List<DataEntry> three = ((Cartesian) chart(a)).getSeries().get(0).getData();
        // This month's 60 + 15 = 75 comes last, and the 45 minutes from 100 days ago fall outside
        // the three months.
        assertValues(three, "value", 0, 0, 75);
        Base jumpLine = ((Cartesian) chart(a)).getSeries().get(1);
        // The second series reads its own mapped field and shows the same values.
        assertValues(jumpLine.getData(), jumpLine.getMapping().getFields().get("value"), 0, 0, 75);
        List<DataEntry> six = ((Cartesian) chart(period(a, 1, "6"))).getSeries().get(0).getData();
        assertEquals(6, six.size());
        assertEquals(75, value(six, 5, "value").intValue());
        // Whether 100 days ago falls in month index 1 or 2 depends on month lengths, so the sum of
        // the two is checked.
        assertEquals(45, value(six, 2, "value").intValue() + value(six, 1, "value").intValue());
    }
}

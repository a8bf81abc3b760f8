/*
 * Seeds study minutes on several days and checks the daily series of RuzaneChartActivity's
 * Cartesian chart, for the default 7 days and then for 30.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian;
import com.dorvalio.backend.Backend;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

/** The daily chart: minutes studied on each of the last 7 / 30 days. */
public class RuzaneChartActivityTest extends ChartTest {

    @Test
    public void showsMinutesStudiedPerDayAndSwitchesPeriod() throws Exception {
        study(0, "10", 30);
        study(0, "11", 15);
        study(3, "10", 60);
        study(20, "11", 90);
        RuzaneChartActivity a = open(RuzaneChartActivity.class);
        List<DataEntry> week = ((Cartesian) chart(a)).getSeries().get(0).getData();
        // Seven entries, oldest first. Today's 30 + 15 = 45 is last, day 3's 60 sits at index 3,
        // and the day-20 entry falls outside.
        assertValues(week, "value", 0, 0, 0, 60, 0, 0, 45);
        assertEquals(Backend.jalali(LocalDate.now()), week.get(6).getValue("x"));

        List<DataEntry> month = ((Cartesian) chart(period(a, 1, "30"))).getSeries().get(0).getData();
        assertEquals(30, month.size());
        // With 30 entries, today is index 29, and day 20 lands at 29 - 20 = 9.
        assertEquals(90, value(month, 9, "value").intValue());
        assertEquals(45, value(month, 29, "value").intValue());
    }
}

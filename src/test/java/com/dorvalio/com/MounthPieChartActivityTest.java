/*
 * Seeds study records with ChartTest.study and checks the minutes per book that
 * MounthPieChartActivity hands its Pie, first for the default period and then for 30 days chosen
 * through period.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;

import com.anychart.charts.Pie;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The pie chart: minutes studied of each book in the period. */
public class MounthPieChartActivityTest extends ChartTest {

    @Test
    public void showsMinutesPerBookAndSwitchesPeriod() throws Exception {
        study(0, "10", 30);
        study(2, "10", 20);
        study(3, "11", 45);
        study(10, "11", 60);
        MounthPieChartActivity a = open(MounthPieChartActivity.class);
        // By default, days 0, 2 and 3 count: book 10 gets 30 + 20 = 50 and book 11 gets 45. Day 10
        // joins only in the 30-day view, making 45 + 60 = 105.
        assertEquals("تجربی / ادبیات=45; تجربی / زیست=50; ", entries(((Pie) chart(a)).getData(), "value"));
        assertEquals("تجربی / ادبیات=105; تجربی / زیست=50; ", entries(((Pie) chart(period(a, 1, "30"))).getData(), "value"));
    }

    @Test
    public void noStudyInThePeriodSaysNothingFound() throws Exception {
        study(10, "11", 60);
        open(MounthPieChartActivity.class);
        assertEquals("اطلاعات یافت نشد", ShadowToast.getTextOfLatestToast());
    }
}

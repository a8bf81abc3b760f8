/*
 * Checks that the comparison chart splits study minutes by book into value and value2, and that it
 * switches period.
 */
package com.dorvalio.com;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian;

import org.junit.Test;

import java.util.List;

/** The comparison chart: minutes of general (value) and specialised (value2) books per day. */
public class TwoLineChartActivityTest extends ChartTest {

    @Test
    public void comparesGeneralAndSpecialisedStudyAndSwitchesPeriod() throws Exception {
        study(0, "10", 30);
        study(0, "11", 20);
        study(5, "10", 15);
        study(50, "11", 40);
        TwoLineChartActivity a = open(TwoLineChartActivity.class);
        List<DataEntry> month = ((Cartesian) chart(a)).getSeries().get(0).getData();
        // Book 11's minutes go to value and book 10's to value2: today's 20 and 30, plus the 15
        // from five days ago.
        assertValues(month, "value", 0, 20);
        assertValues(month, "value2", 15, 30);
        List<DataEntry> three = ((Cartesian) chart(period(a, 1, "3"))).getSeries().get(1).getData();
        // Over 3, the 40 minutes of book 11 from 50 days ago appear as well.
        assertValues(three, "value", 40, 0, 20);
        assertValues(three, "value2", 0, 15, 30);
    }
}

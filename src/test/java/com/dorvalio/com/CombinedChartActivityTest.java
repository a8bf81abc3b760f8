/*
 * Checks that the combined chart builds one series per book named major_book, with 7 daily minute
 * values ending today. A day outside that window is ignored.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian3d;
import com.dorvalio.backend.Backend;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

/** The combined chart (started directly): minutes of each book on each of the last 7 days, a series a book. */
public class CombinedChartActivityTest extends ChartTest {

    @Test
    public void showsMinutesOfEachBookPerDay() throws Exception {
        study(0, "10", 30);
        study(2, "11", 45);
        study(2, "10", 10);
        // Nine days ago falls outside the 7 days, so these 50 minutes appear nowhere.
        study(9, "11", 50);
        Cartesian3d c = chart(open(CombinedChartActivity.class));
        assertEquals(2, c.getSeries().size());
        assertEquals("تجربی_ادبیات", c.getSeries().get(0).getName());
        assertEquals("تجربی_زیست", c.getSeries().get(1).getName());
        List<DataEntry> data = c.getSeries().get(0).getData();
        // Index 6 is today and index 4 is two days ago; book 11's 45 minutes land there.
        assertValues(data, "تجربی_ادبیات", 0, 0, 0, 0, 45, 0, 0);
        assertValues(data, "تجربی_زیست", 0, 0, 0, 0, 10, 0, 30);
        // The x label of the last entry is today's Jalali date with '-' in place of '/'.
        assertEquals(Backend.jalali(LocalDate.now()).replace('/', '-'), data.get(6).getValue("x"));
    }

    @Test
    public void noStudyShowsAnEmptyChart() throws Exception {
        study(9, "11", 50);
        // Once the only row outside the window is dropped, no book has data and the chart gets no
        // series.
        assertEquals(0, ((Cartesian3d) chart(open(CombinedChartActivity.class))).getSeries().size());
    }
}

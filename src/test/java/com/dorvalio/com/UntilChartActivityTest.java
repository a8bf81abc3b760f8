/*
 * Checks the pie of sleep, study, class and unused minutes, built from moods, study times and the
 * weekly plan, over the default period and over 3.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;

import com.anychart.charts.Pie;

import org.junit.Test;

/** The time split: sleep, study, class and the rest of 30-day months, in minutes. */
public class UntilChartActivityTest extends ChartTest {

    @Test
    public void splitsTheMonthsIntoSleepStudyClassAndUnused() throws Exception {
        study(0, "10", 90);
        study(40, "11", 600);
        backend.table("moods").add("phone", TEL, "date", day(1), "sticker", "", "saat", "23:00#7:00");
        backend.table("moods").add("phone", TEL, "date", day(40), "sticker", "", "saat", "22:30#6:30");
        backend.table("barname").add("phone", TEL, "saat", "08:00/12:00", "shanbe", "ریاضی", "shanbe1", "ریاضی", "shanbe2", "ریاضی",
                "shanbe3", "ریاضی", "shanbe4", "ریاضی", "shanbe5", "ریاضی", "jome", "ریاضی", "ismoshaver", "0");
        UntilChartActivity a = open(UntilChartActivity.class);
        // One 30-day month is 43200 minutes: sleep 23:00 to 7:00 = 480, class 240 a day × 30 =
        // 7200, so unused = 43200 − 480 − 90 − 7200 = 35430.
        assertEquals("خواب=480; ساعت مطالعه=90; کلاس=7200; استفاده نشده=35430; ", entries(((Pie) chart(a)).getData(), "value"));
        // Over 3 months: sleep 480 + 480 = 960, study 690, class 21600, so unused = 129600 − 960 −
        // 690 − 21600 = 106350.
        assertEquals("خواب=960; ساعت مطالعه=690; کلاس=21600; استفاده نشده=106350; ",
                entries(((Pie) chart(period(a, 1, "3"))).getData(), "value"));
    }
}

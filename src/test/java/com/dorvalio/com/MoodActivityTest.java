/*
 * Tests MoodActivity: a fourteen-row list of days, with today in row 0 and earlier days below it,
 * and a chart of sleep hours, both filled from the backend's moods table. open signs in and waits
 * until both are built. Picking a sticker or a sleep range in a row's dialog stores it on today's
 * moods row and redraws row 0. A malformed chart answer must give the connection-error toast and
 * close the loading dialog.
 */
package com.dorvalio.com;

import static com.dorvalio.com.AddTestCountActivityTest.TEL;
import static com.dorvalio.com.GozareshkarActivityTest.item;
import static com.dorvalio.com.GozareshkarActivityTest.rv;
import static com.dorvalio.com.GozareshkarActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian;
import com.dorvalio.backend.Backend;
import com.dorvalio.com.Adapters.MoodListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import nl.joery.timerangepicker.TimeRangePicker;

/** The days' moods and sleep, and the sleep chart. */
public class MoodActivityTest extends AppTest {

    private MoodActivity open() throws Exception {
        signIn(TEL);
        MoodActivity a = Robolectric.buildActivity(MoodActivity.class).setup().get();
        // Waiting for both the 14 rows and the chart keeps the tests from reading a half-filled
        // screen.
        waitFor(() -> rv(a, R.id.rcLog).getAdapter().getItemCount() == 14 && ((AnyChartView) a.findViewById(R.id.any_chart_view)).getChart() != null);
        return a;
    }

    @Test
    public void listsTheDaysAndChartsTheSleepAndStoresMoodAndSleep() throws Exception {
        LocalDate today = LocalDate.now(), day1 = today.minusDays(1), day2 = today.minusDays(2);
        // Stickers are stored as escape text with literal backslashes, and sleep as start#end. The
        // second row has an empty sleep value.
        backend.table("moods").add("phone", TEL, "date", day1.toString(), "sticker", "\\uD83D\\uDE0D", "saat", "23:00#7:00");
        backend.table("moods").add("phone", TEL, "date", day2.toString(), "sticker", "\\uD83D\\uDE10", "saat", "");
        MoodActivity a = open();
        View row = item(rv(a, R.id.rcLog), 1);
        // The day header joins the backend's weekday and Jalali date for that day in the form
        // weekday (date ).
        assertEquals(Backend.weekday(day1) + " (" + Backend.jalali(day1) + " )", text(row, R.id.ruzText2));
        // The row shows the sticker as the character its escape text stands for, and splits saat
        // at # into its two times.
        assertEquals("\uD83D\uDE0D 23:00 7:00", text(row, R.id.moodText) + " " + text(row, R.id.saat) + " " + text(row, R.id.saat2));
        TimeRangePicker picker = row.findViewById(R.id.justpicker);
        // The row's picker takes the times as minutes from midnight: 23:00 is 1380 and 7:00 is
        // 420.
        assertEquals(23 * 60 + " " + 7 * 60, picker.getStartTimeMinutes() + " " + picker.getEndTimeMinutes());
        row = item(rv(a, R.id.rcLog), 0);
        // Today has no stored row, so it shows the default sticker and + in place of both times.
        assertEquals("\uD83D\uDE42 + +", text(row, R.id.moodText) + " " + text(row, R.id.saat) + " " + text(row, R.id.saat2));
        List<DataEntry> chart = ((Cartesian) ((AnyChartView) a.findViewById(R.id.any_chart_view)).getChart()).getSeries().get(0).getData();
        // Only the two stored days become chart points. The empty sleep value counts as 0 hours,
        // and 23:00 to 7:00 wraps past midnight to give 8 hours.
        assertEquals(2, chart.size());
        assertEquals(Backend.jalali(day2) + " 0 " + Backend.jalali(day1) + " 8", chart.get(0).getValue("x") + " " + chart.get(0).getValue("value")
                + " " + chart.get(1).getValue("x") + " " + chart.get(1).getValue("value"));

        row.findViewById(R.id.moodText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sticker1).performClick();
        waitFor(() -> backend.table("moods").first("date", today.toString()) != null);
        // The chosen sticker is stored in the same escaped-text form as the seeded ones.
        assertEquals("\\uD83D\\uDE01", backend.table("moods").first("date", today.toString()).get("sticker"));
        waitFor(() -> text(item(rv(a, R.id.rcLog), 0), R.id.moodText).equals("\uD83D\uDE01"));

        item(rv(a, R.id.rcLog), 0).findViewById(R.id.whatchBtn).performClick();
        Dialog whatch = ShadowDialog.getLatestDialog();
        ((TimeRangePicker) whatch.findViewById(R.id.picker)).setStartTimeMinutes(22 * 60 + 30);
        ((TimeRangePicker) whatch.findViewById(R.id.picker)).setEndTimeMinutes(6 * 60);
        // 22:30 is 1350 minutes and 6:00 is 360. Choosing saves them as 22:30#6:00, with no
        // leading zero on the hour.
        whatch.findViewById(R.id.ChoosBtn).performClick();
        // Today's row already exists from the sticker step, so the wait is on its saat value
        // becoming non-empty.
        waitFor(() -> !backend.table("moods").first("date", today.toString()).get("saat").isEmpty());
        assertEquals("22:30#6:00", backend.table("moods").first("date", today.toString()).get("saat"));
        waitFor(() -> text(item(rv(a, R.id.rcLog), 0), R.id.saat).equals("22:30"));
        picker = item(rv(a, R.id.rcLog), 0).findViewById(R.id.justpicker);
        assertEquals(22 * 60 + 30 + " " + 6 * 60, picker.getStartTimeMinutes() + " " + picker.getEndTimeMinutes());
    }

    @Test
    public void noMoodsYetShowsNoSleepData() throws Exception {
        MoodActivity a = open();
        // With no moods at all there is a toast and a chart series with no points, yet the list
        // still holds its 14 days.
        assertEquals("اطلاعات یافت نشد", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((Cartesian) ((AnyChartView) a.findViewById(R.id.any_chart_view)).getChart()).getSeries().get(0).getData().size());
        assertEquals("\uD83D\uDE42", text(item(rv(a, R.id.rcLog), 13), R.id.moodText));
        MoodListAdapter days = (MoodListAdapter) rv(a, R.id.rcLog).getAdapter();
        // The adapter's clear must drop all 14 day rows, as measured by removedByClear.
        assertEquals(14, removedByClear(days, days::clear));
    }

    @Test
    public void aMalformedSleepChartIsReportedAndClosesTheLoading() throws Exception {
        signIn(TEL);
        // The mood list answers with an empty JSON array, so only the chart answer, which is not
        // JSON, is malformed.
        backend.route("mood.php", r -> "[]");
        backend.route("getSleepChart.php", r -> "<html>");
        Robolectric.buildActivity(MoodActivity.class).setup();
        // The toast alone is not enough: the latest dialog, the loading one, must also be
        // dismissed.
        waitFor(() -> "خطا در برقراری ارتباط".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
    }
}

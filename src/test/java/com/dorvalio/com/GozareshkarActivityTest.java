/*
 * Seeds one book with two study rows today and a study row plus a test row yesterday, then opens
 * the daily report and waits for its seven day cards. The tests read day cards, and each card's
 * inner list of book rows. They check the summed minutes and tests, the error path, the minute and
 * topic edit dialogs, and the screens a row or card starts with its book, date and major.
 */
package com.dorvalio.com;

import static com.dorvalio.com.AddTestCountActivityTest.TEL;
import static com.dorvalio.com.AddTestCountActivityTest.fill;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.backend.Backend;
import com.dorvalio.com.Adapters.GozareshRizAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The daily report, one card a day, its edits and what it opens for a day. */
public class GozareshkarActivityTest extends AppTest {
    /**
     * The ISO form matches the date column of the seeded rows and the "date" extras checked below.
     */
    final String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
    GozareshkarActivity a;

    @Before
    public void openReport() throws Exception {
        signIn(TEL);
        // Rows store reshteid 1 while the preference says 9, so extras carrying 1 show that the
        // row's own major is passed.
        prefs().edit().putString("reshteid", "9").commit(); // the major chosen now; the rows below were studied under 1
        backend.table("ketab").add("id", "101", "name", "فیزیک ۲", "parentid", "1", "icon", "", "istakhasosi", "1");
        backend.table("times").add("phone", TEL, "date", today, "ketabid", "101", "reshteid", "1", "model", "tashrihi", "modat", "1800000", "tozih", "");
        backend.table("times").add("phone", TEL, "date", today, "ketabid", "101", "reshteid", "1", "model", "testzani", "modat", "600000", "tozih", "");
        backend.table("times").add("phone", TEL, "date", yesterday, "ketabid", "101", "reshteid", "1", "model", "testzani", "modat", "1200000", "tozih", "حرکت");
        backend.table("tests").add("phone", TEL, "date", yesterday, "ketabid", "101", "reshteid", "1", "kind", "c2", "darsad", "50.00", "kol", "10");
        a = Robolectric.buildActivity(GozareshkarActivity.class).setup().get();
        // Seven cards are expected, one per day shown.
        waitFor(() -> rv(a, R.id.rcLog).getAdapter().getItemCount() == 7);
    }

    static RecyclerView rv(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The view of item i, the list laid out tall enough to hold every item. */
    static View item(RecyclerView rv, int i) {
        // A RecyclerView binds only rows inside its bounds; a 30000-pixel height binds every row,
        // so findViewHolderForAdapterPosition does not return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 30000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The book row of day card i. */
    View book(int i) {
        // This goes through two levels: card i of the outer list, then row 0 of that card's inner
        // rceach list.
        return item(item(rv(a, R.id.rcLog), i).findViewById(R.id.rceach), 0);
    }

    @Test
    public void showsACardPerDayFromTheStoredTimesAndTests() throws Exception {
        View card = item(rv(a, R.id.rcLog), 0);
        assertEquals(Backend.weekday(LocalDate.now()) + " (" + Backend.jalali(LocalDate.now()) + ")", text(card, R.id.ruzText));
        // Today holds 1800000 ms (30 minutes) plus 600000 ms (10 minutes), giving 40.0 minutes,
        // and no test rows, giving 0.
        assertEquals("40.0 دقیقه 0 عدد", text(card, R.id.kolmotaleeINPUT) + " " + text(card, R.id.koltestINPUT));
        assertEquals(View.GONE, card.findViewById(R.id.noItemText).getVisibility());
        assertEquals("فیزیک ۲ ریاضی فیزیک 30.0 دقیقه 10.0 دقیقه", text(book(0), R.id.darsText) + " " + text(book(0), R.id.reshteText)
                + " " + text(book(0), R.id.tashrihimore) + " " + text(book(0), R.id.testzanimore));
        card = item(rv(a, R.id.rcLog), 1);
        // Yesterday has 1200000 ms (20 minutes) and one test row of 10.
        assertEquals("20.0 دقیقه 10 عدد", text(card, R.id.kolmotaleeINPUT) + " " + text(card, R.id.koltestINPUT));
        // A test row of kind c2 is counted under the timed tests, not the learning ones.
        assertEquals("حرکت 50.00 آموزشی 0 تست و زماندار 10 تست", text(book(1), R.id.mabhasmore) + " " + text(book(1), R.id.c2imore)
                + " " + text(book(1), R.id.tedadtestmore));
        // a day with nothing recorded
        card = item(rv(a, R.id.rcLog), 2);
        // Two days ago has no rows, so the empty notice shows and the inner list has no items.
        assertEquals(View.VISIBLE, card.findViewById(R.id.noItemText).getVisibility());
        assertEquals("0.0 دقیقه 0 عدد", text(card, R.id.kolmotaleeINPUT) + " " + text(card, R.id.koltestINPUT));
        assertEquals(0, ((RecyclerView) card.findViewById(R.id.rceach)).getAdapter().getItemCount());
        GozareshRizAdapter books = (GozareshRizAdapter) ((RecyclerView) item(rv(a, R.id.rcLog), 1).findViewById(R.id.rceach)).getAdapter();
        // Clearing yesterday's inner adapter removes its single book row.
        assertEquals(1, removedByClear(books, books::clear));
    }

    @Test
    public void aMalformedReportIsReportedAndClosesTheLoading() throws Exception {
        // Only the report endpoint is broken; the toast and the dismissed dialog are the expected
        // result.
        backend.route("gozareshkar2.php", r -> "<html>");
        Robolectric.buildActivity(GozareshkarActivity.class).setup();
        waitFor(() -> "خطا در برقراری ارتباط".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
    }

    private Dialog dialogAfterClick(int id, int day) throws Exception {
        // Comparing with the dialog that was latest before the click keeps an older dialog from
        // satisfying the wait. The OKbutton check picks out the edit dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        book(day).findViewById(id).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.OKbutton) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void editsTheMinutesAndTheTopicOfThatDay() throws Exception {
        Dialog d = dialogAfterClick(R.id.testzanimore, 1);
        ((TextView) d.findViewById(R.id.TozihatText)).setText("");
        // Empty input is refused with the toast asking for English digits, and nothing is saved.
        d.findViewById(R.id.OKbutton).performClick();
        assertEquals("لطفا از اعداد انگلیسی استفاده کنید", ShadowToast.getTextOfLatestToast());
        ((TextView) d.findViewById(R.id.TozihatText)).setText("45");
        // 45 minutes are stored as 45 * 60000 = 2700000 ms, and only on yesterday's testzani row;
        // today's stays 600000.
        d.findViewById(R.id.OKbutton).performClick();
        waitFor(() -> text(book(1), R.id.testzanimore).equals("45.0 دقیقه"));
        assertEquals("2700000", backend.table("times").first("date", yesterday, "model", "testzani").get("modat"));
        assertEquals("600000", backend.table("times").first("date", today, "model", "testzani").get("modat"));

        d = dialogAfterClick(R.id.mabhasmore, 1);
        // The topic dialog is filled in with the row's current topic before it is edited.
        waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.TozihatText).equals("حرکت"));
        ((TextView) d.findViewById(R.id.TozihatText)).setText("نیرو");
        d.findViewById(R.id.OKbutton).performClick();
        waitFor(() -> "نیرو".equals(backend.table("times").first("date", yesterday).get("tozih")));
        waitFor(() -> text(book(1), R.id.mabhasmore).equals("نیرو"));
        // Today's row has no topic, so it keeps its placeholder.
        assertEquals("افزودن مبحث", text(book(0), R.id.mabhasmore));
    }

    @Test
    public void addsTestsOrStudyForThatDayAndRefreshesOnReturn() throws Exception {
        // Opens the add-tests screen for a result, carrying the book, yesterday's date and the
        // row's major 1.
        book(1).findViewById(R.id.tedadtestmore).performClick();
        Intent next = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals("101 " + yesterday + " 1", next.getStringExtra("ketabid") + " " + next.getStringExtra("date") + " " + next.getStringExtra("reshteid"));
        AddTestCountActivity add = follow(a);
        fill(add, "20", "12", "4");
        add.findViewById(R.id.SabtBtn).performClick(); // timed tests: (3 * 12 - 4) / 60
        waitFor(add::isFinishing);
        // The new row is the second one in the tests table, stored with the row's major 1 and not
        // the preference's 9.
        assertEquals("53.33 20 1", backend.table("tests").get(1).get("darsad") + " " + backend.table("tests").get(1).get("kol")
                + " " + backend.table("tests").get(1).get("reshteid"));
        // A cancelled result is enough to make the report reload its data.
        shadowOf(a).receiveResult(next, Activity.RESULT_CANCELED, null);
        // Timed tests now sum 10 + 20 = 30.
        waitFor(() -> text(book(1), R.id.tedadtestmore).equals("آموزشی 0 تست و زماندار 30 تست"));
        // The percent is weighted by test count: (50.00 * 10 + 53.33 * 20) / 30 = 52.22.
        assertEquals("52.22", text(book(1), R.id.c2imore));

        // The add-study button of the card for two days ago starts the study screen with that
        // day's date.
        item(rv(a, R.id.rcLog), 2).findViewById(R.id.AddStudyBtn).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(StartStudyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LocalDate.now().minusDays(2).toString(), next.getStringExtra("date"));
    }
}

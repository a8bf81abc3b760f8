/*
 * Seeds study rows through ChartTest and checks that the list screen shows each studied book with
 * its major, its summed time and how long ago it was last studied. It also covers an empty
 * history, and a missing saved phone, which leaves the list empty with no loading dialog.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Adapters.ChartListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The list of studied books (started directly): total time and time since the last study of each. */
public class ChartActivityTest extends ChartTest {

    /**
     * Reads the text of a child TextView of one list row.
     */
    static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachBookWithItsTotalAndLastStudy() throws Exception {
        // Book 10 gets 30 and 15 minutes (45 in all, last studied today); book 11 gets 90 minutes,
        // last studied 5 days ago.
        study(3, "10", 30);
        study(0, "10", 15);
        study(5, "11", 90);
        ChartActivity a = Robolectric.buildActivity(ChartActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rcLog);
        // Both conditions are needed: the two rows arrive before the loading dialog is dismissed.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        // Running the main looper lays the rows out; without it, findViewHolderForAdapterPosition
        // can return null.
        shadowOf(Looper.getMainLooper()).idle();
        View first = rv.findViewHolderForAdapterPosition(0).itemView, second = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("تجربی / زیست", text(first, R.id.reshteText));
        assertEquals("مدت کل: 00:45:00", text(first, R.id.timeKolText));
        // The last study is today, so the wording depends on the time the test runs; only its form
        // is checked.
        assertTrue(text(first, R.id.timeText).matches("آخرین مطالعه: (لحظاتی|\\d+ دقیقه|\\d+ ساعت) پیش"));
        assertEquals("تجربی / ادبیات", text(second, R.id.reshteText));
        // The 90 minutes of book 11 render as 1:30:00, with no leading zero on the hour, whereas
        // 45 minutes render as 00:45:00.
        assertEquals("مدت کل: 1:30:00", text(second, R.id.timeKolText));
        assertEquals("آخرین مطالعه: 5 روز پیش", text(second, R.id.timeText));
        ChartListAdapter books = (ChartListAdapter) rv.getAdapter();
        assertEquals(2, removedByClear(books, books::clear));
    }

    @Test
    public void noStudyShowsAnEmptyList() throws Exception {
        ChartActivity a = Robolectric.buildActivity(ChartActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rcLog)).getAdapter().getItemCount());
    }

    @Test
    public void withoutASavedPhoneAsksNothing() {
        // With no saved "tel", the screen makes no request, so its list stays empty and no dialog
        // is showing.
        prefs().edit().remove("tel").commit();
        ChartActivity a = Robolectric.buildActivity(ChartActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rcLog)).getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

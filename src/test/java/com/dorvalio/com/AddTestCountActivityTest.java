/*
 * Robolectric tests of AddTestCountActivity against the local backend. They cover the live
 * percentage in natijetext as counts are typed and the scoring spinner changes, and the row saved
 * to the tests table. They also cover the refusal of empty or impossible counts, and a book and
 * explicit date that survive recreation. open() signs in, sets reshteid, adds book 101 and returns
 * only after the book's name has loaded.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

/** Test results with the live percentage, stored by inserttests.php / inserttests2.php. */
public class AddTestCountActivityTest extends AppTest {
    /**
     * One phone number is used both to sign in and to look up the stored rows.
     */
    static final String TEL = "09121234567";

    /** Opened as the timer, the pomodoro and the leftover session open it after a test study: the book, no date. */
    private AddTestCountActivity open() throws Exception {
        signIn(TEL);
        prefs().edit().putString("reshteid", "1").commit();
        backend.table("ketab").add("id", "101", "name", "فیزیک ۲", "parentid", "1", "icon", "", "istakhasosi", "1");
        Intent i = new Intent(app, AddTestCountActivity.class).putExtra("ketabid", "101").putExtra("date", "");
        AddTestCountActivity a = Robolectric.buildActivity(AddTestCountActivity.class, i).setup().get();
        // Waiting for the book name means the activity's first request has finished before any
        // field is filled.
        waitFor(() -> text(a, R.id.textView38).equals("فیزیک ۲"));
        return a;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void fill(android.app.Activity a, String total, String right, String wrong) {
        ((TextView) a.findViewById(R.id.tedadtest)).setText(total);
        ((TextView) a.findViewById(R.id.testsahih)).setText(right);
        ((TextView) a.findViewById(R.id.testghalat)).setText(wrong);
    }

    @Test
    public void showsTheScoreLiveAndStoresTheResultForToday() throws Exception {
        AddTestCountActivity a = open();
        fill(a, "10", "6", "3");
        // With 10 total, 6 right and 3 wrong, the default scoring gives (6×3−3)/(10×3) = 15/30 =
        // 50.00%.
        assertEquals("50.00%", text(a, R.id.natijetext));
 // timed: each right +3, each wrong -1
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(1);
        waitFor(() -> text(a, R.id.natijetext).equals("60.00%")); // teaching: right answers only
        a.findViewById(R.id.SabtBtn).performClick();
        waitFor(a::isFinishing);
        assertEquals("ثبت نتیجه انجام شد", ShadowToast.getTextOfLatestToast());
        Map<String, String> row = backend.table("tests").first("phone", TEL);
        // The stored row has kind c1 for the scoring at position 1, the shown 60.00 and the total
        // of 10. It also has book 101 and reshteid 1 from the preferences, and today's date
        // because the "date" extra was empty.
        assertEquals("c1 60.00 10 101 1 " + LocalDate.now(), row.get("kind") + " " + row.get("darsad") + " " + row.get("kol")
                + " " + row.get("ketabid") + " " + row.get("reshteid") + " " + row.get("date"));
    }

    @Test
    public void emptyOrImpossibleCountsAreRefused() throws Exception {
        AddTestCountActivity a = open();
        // The three cases are all blank, all zero, and 4 right plus 2 wrong out of only 5. Each
        // shows the same message live and again as a toast on save.
        for (String[] counts : new String[][]{{"", "", ""}, {"0", "0", "0"}, {"5", "4", "2"}}) {
            fill(a, counts[0], counts[1], counts[2]);
            assertEquals("لطفا مقادیر صحیح وارد کنید", text(a, R.id.natijetext));
            a.findViewById(R.id.SabtBtn).performClick();
            assertEquals("لطفا مقادیر صحیح وارد کنید", ShadowToast.getTextOfLatestToast());
        }
        // A refused save neither closes the screen nor writes anything to the backend.
        assertFalse(a.isFinishing());
        assertTrue(backend.table("tests").isEmpty());
    }

    @Test
    public void pastDayEntryKeepsItsBookAndDateOnRecreation() throws Exception {
        open();   // the user and the book
        // An explicit past date is given this time instead of an empty one.
        Intent i = new Intent(app, AddTestCountActivity.class).putExtra("ketabid", "101").putExtra("date", "2024-05-01");
        ActivityController<AddTestCountActivity> c = Robolectric.buildActivity(AddTestCountActivity.class, i).setup();
        // The book and date must survive recreation for the saved row at 411 to carry them.
        c.recreate();
        AddTestCountActivity a = c.get();
        fill(a, "10", "6", "3");
        a.findViewById(R.id.SabtBtn).performClick();
        waitFor(a::isFinishing);
        Map<String, String> row = backend.table("tests").first("phone", TEL);
        assertEquals("101 2024-05-01", row.get("ketabid") + " " + row.get("date"));
    }
}

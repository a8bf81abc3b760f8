/*
 * Drives StartStudyActivity under Robolectric against the test backend and the saved prefs. It
 * covers the one dialog whose list and title are refilled from level to sub-group, grade and
 * major, then the saved choice and the books it loads. It also covers the single-book wizard for
 * manual entry, and how refused input and unusable answers are handled. Loading is asynchronous,
 * so each step waits for the exact state it needs. Most tests start from openWithMajor, which
 * saves major 1 of grade 2 and waits for its 8 rows.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Choosing group, sub-group, grade and major, then the major's books; manual entry of study time. */
public class StartStudyActivityTest extends StudyTestBase {

    @Test
    public void choosesMajorStepByStepAndShowsItsBooks() throws Exception {
        signIn(TEL);
        StartStudyActivity a = Robolectric.buildActivity(StartStudyActivity.class).setup().get();
        // The test keeps this list and the title below for the whole drill-down, so each step must
        // refill this one dialog.
        RecyclerView levels = dialogList(R.id.rcmaqtaesh);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.textviewentekhabreshte);
        assertEquals(List.of("متوسطه دوم", "متوسطه اول"), shown(levels));
        tap(levels, "متوسطه دوم");
        // Both conditions are needed: the title names the new step, and a count of 1 shows that
        // the 2 levels have been replaced by the sub-groups.
        waitFor(() -> title.getText().toString().equals("زیر گروه خود را انتخاب کنید") && levels.getAdapter().getItemCount() == 1);
        tap(levels, "نظری");
        waitFor(() -> levels.getAdapter().getItemCount() == 2);
        assertEquals("مقطع تحصیلی خود را انتخاب کنید", title.getText().toString());
        assertEquals(List.of("دهم", "دوازدهم"), shown(levels));
        tap(levels, "دوازدهم");
        // This waits on the names, not the count, because the grade list also had 2 rows and a
        // count of 2 could not tell the majors from the grades.
        waitFor(() -> shown(levels).equals(List.of("ریاضی فیزیک", "علوم تجربی")));
        assertEquals("رشته خود را انتخاب کنید", title.getText().toString());
        tap(levels, "علوم تجربی");
        RecyclerView books = a.findViewById(R.id.rcLog);
        waitFor(() -> books.getAdapter().getItemCount() == 6);

        // The six rows mix section titles and books in order, since shown() reads the section
        // title of any row whose card is hidden.
        assertEquals(List.of("دروس عمومی", "فارسی ۳", "دروس اختصاصی", "زیست شناسی ۳", "متفرقه", "مطالعه آزاد"), shown(books));
        assertEquals("متوسطه دوم / نظری / دوازدهم / علوم تجربی", ((TextView) a.findViewById(R.id.GorohText)).getText().toString());
        // Both ids are 2: the chosen major and grade are stored by id under the same keys that
        // openWithMajor writes.
        assertEquals("2", prefs().getString("reshteid", ""));
        assertEquals("2", prefs().getString("maqtaid", ""));
        assertEquals("تغییر رشته", ((TextView) a.findViewById(R.id.EntekhabBtn)).getText().toString());
        assertTrue(visible(a, R.id.entekhabPayeBtn));

        // the saved choice is shown again on the next visit
        StartStudyActivity again = Robolectric.buildActivity(StartStudyActivity.class).setup().get();
        // A fresh activity, with the prefs left as they are, loads the same 6 rows and label.
        RecyclerView books2 = again.findViewById(R.id.rcLog);
        waitFor(() -> books2.getAdapter().getItemCount() == 6);
        assertEquals("متوسطه دوم / نظری / دوازدهم / علوم تجربی", ((TextView) again.findViewById(R.id.GorohText)).getText().toString());
    }

    @Test
    public void majorBeforeGradeIsRefused() throws Exception {
        signIn(TEL);
        StartStudyActivity a = Robolectric.buildActivity(StartStudyActivity.class).setup().get();   // nothing chosen yet
        // With no grade saved, the major picker is refused with a toast.
        click(a, R.id.reshteText);
        assertEquals("لطفا ابتدا مقطع تحصیلی خود را انتخاب کنید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void majorPickerOfTheGradeAndItsNoAnswer() throws Exception {
        StartStudyActivity a = openWithMajor(null);
        assertEquals("دوازدهم", text(a, R.id.mqataeshText));   // the saved grade: its majors are offered at once
        click(a, R.id.reshteText);
        // The major picker uses its own list, rcdars, filled from the saved grade without choosing
        // a grade first.
        RecyclerView majors = dialogList(R.id.rcdars);
        assertEquals(List.of("ریاضی فیزیک", "علوم تجربی"), shown(majors));
        tap(majors, "علوم تجربی");
        // Major 2 has 6 rows and major 1 has 8, so the count tells which books were loaded.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.rcLog)).getAdapter().getItemCount() == 6);
        assertEquals("علوم تجربی", ((TextView) a.findViewById(R.id.reshteText)).getText().toString());

        click(a, R.id.entekhabPayeBtn);   // the majors of the saved grade
        RecyclerView levels = dialogList(R.id.rcmaqtaesh);
        tap(levels, "ریاضی فیزیک");
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.rcLog)).getAdapter().getItemCount() == 8);

        // Removing every major whose parent is grade 2 leaves the next major request with no rows,
        // which must end in the not-found toast.
        backend.table("reshte").removeIf(r -> r.get("parentid").equals("2"));   // the grade's majors are withdrawn
        click(a, R.id.reshteText);
        waitFor(() -> "لیست رشته ها یافت نشد".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void manualEntryStoresTheMinutesOfTodayAsDefaultType() throws Exception {
        StartStudyActivity a = openWithMajor(null);
        // Classic way, type left at its default (0 clicks no type button), 45 minutes and a topic;
        // wizard stops on the last step, rl6.
        wizard(a, "فیزیک ۳", true, 0, "45", "فصل دوم");
        click(a, R.id.SabtDastiBtn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((TextView) confirm.findViewById(R.id.OkBtn)).performClick();
        waitFor(() -> "زمان مطالعه شما با موفقیت اضافه شد".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> row = backend.table("times").first("phone", TEL);
        // Minutes are stored as milliseconds: 45 × 60,000 = 2,700,000.
        assertEquals("2700000", row.get("modat"));
        assertEquals("tashrihi", row.get("model"));
        // Book 4 is the one tapped, and reshteid 1 is the major saved by openWithMajor.
        assertEquals("4", row.get("ketabid"));
        assertEquals("1", row.get("reshteid"));
        assertEquals("فصل دوم", row.get("tozih"));
        // Without a date extra, the entry is dated today.
        assertEquals(java.time.LocalDate.now().toString(), row.get("date"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pastDayTestEntryStoresZeroTimeAndOpensTheTestEntry() throws Exception {
        // With a date extra, the screen hides the timer button.
        StartStudyActivity a = openWithMajor("2024-05-01");
        assertEquals(View.GONE, a.findViewById(R.id.StartTimerBtn).getVisibility());
        // Choosing testzani makes the last step offer SabteTestBtn instead of the timer.
        wizard(a, "فارسی ۳", false, R.id.testzani, "20", "");
        assertTrue(visible(a, R.id.SabteTestBtn));
        click(a, R.id.SabteTestBtn);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, so the checks below use
        // that same intent.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);

        assertEquals(AddTestCountActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("1", next[0].getStringExtra("ketabid"));
        assertEquals("2024-05-01", next[0].getStringExtra("date"));
        Map<String, String> row = backend.table("times").first("phone", TEL);
        // A test entry stores 0 ms although 20 minutes were entered, and it keeps the passed date
        // rather than today.
        assertEquals("0", row.get("modat"));
        assertEquals("testzani", row.get("model"));
        assertEquals("2024-05-01", row.get("date"));
    }

    @Test
    public void emptyOrZeroMinutesAreRefused() throws Exception {
        StartStudyActivity a = openWithMajor(null);
        tap(a.findViewById(R.id.rcLog), "فارسی ۳");
        shadowOf(Looper.getMainLooper()).idle();
        click(a, R.id.ClassicBtn);
        click(a, R.id.NextNoeMotalee);
        // The empty string and 0 get the same toast, and the screen stays on the minutes step,
        // rl4.
        for (String min : new String[]{"", "0"}) {
            ((EditText) a.findViewById(R.id.NewMinText)).setText(min);
            click(a, R.id.NextChooseMin);
            assertEquals("لطفا مقدار زمان صحیح وارد کنید", ShadowToast.getTextOfLatestToast());
            assertTrue(visible(a, R.id.rl4));
        }
    }

    @Test
    public void pastDayScreenKeepsItsDateOnRecreation() throws Exception {
        StartStudyActivity first = openWithMajor("2024-05-01");
        // Built from the first screen's intent, so the date extra carries into the recreated
        // screen.
        ActivityController<StartStudyActivity> c = Robolectric.buildActivity(StartStudyActivity.class, first.getIntent()).setup();
        Bundle saved = new Bundle();   // recreated as on a rotation (with frames paused, recreate() can't focus the new window)
        c.pause().saveInstanceState(saved).stop().destroy();
        StartStudyActivity again = Robolectric.buildActivity(StartStudyActivity.class, first.getIntent()).setup(saved).get();
        // The timer button is still hidden, so the past-day mode survived the saved-state round
        // trip.
        assertEquals(View.GONE, again.findViewById(R.id.StartTimerBtn).getVisibility());
    }

    @Test
    public void backClosesTheGradeListOpenedFromTheSavedGrade() throws Exception {
        StartStudyActivity a = openWithMajor(null);
        click(a, R.id.mqataeshText);
        dialogList(R.id.rcmaqtaesh);
        Dialog levels = ShadowDialog.getLatestDialog();
        levels.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(levels.isShowing());
    }

    @Test
    public void unparsableOrEmptyListsTakeTheLoadingDown() throws Exception {
        StartStudyActivity a = openWithMajor(null);
        // Only the books answer is broken at first: picking major 1 anew must still take the
        // loading dialog down.
        backend.route("ketab.php", r -> "<html>");   // the books of the major chosen anew
        click(a, R.id.reshteText);
        tap(dialogList(R.id.rcdars), "ریاضی فیزیک");
        waitFor(() -> !a.Loading2.isShowing());
        // Each pair is an endpoint and the view whose click requests it; each endpoint then gets
        // an unparsable answer and an empty array in turn.
        Object[][] lists = {{"getReshte.php", R.id.entekhabPayeBtn}, {"maqta.php", R.id.mqataeshText}, {"reshte.php", R.id.reshteText}};
        for (Object[] list : lists)
            for (String answer : new String[]{"<html>", "[]"}) {
                // The route is replaced for each answer, and the loop goes on only once Loading2
                // is dismissed.
                backend.route((String) list[0], r -> answer);
                click(a, (Integer) list[1]);
                waitFor(() -> !a.Loading2.isShowing());
            }
    }
}

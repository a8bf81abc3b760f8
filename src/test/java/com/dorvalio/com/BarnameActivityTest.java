/*
 * Tests the weekly plan screen, BarnameActivity, against the local backend. Each save or delete
 * finishes the screen, and follow() opens the next one to check the reloaded list. They cover
 * adding a row with the time range picker and per-day lessons, reading its cells, editing it, and
 * deleting it. They also cover a delete tapped after the adapter has changed, and unreadable
 * answers that still close the loading dialog.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;


import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.dorvalio.com.Adapters.BarnameData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The weekly plan: add a row with its time pickers, read a cell, edit and delete the row. */
public class BarnameActivityTest extends AppTest {
    static final String TEL = "09121234567";

    /**
     * Waits for the dialog to close and for exactly the given number of rows, so callers know the
     * list has finished loading.
     */
    static BarnameActivity loaded(BarnameActivity a, int rows) throws Exception {
        waitFor(() -> !a.Loading2.isShowing() && a.rcLog.getChildCount() == rows);
        return a;
    }

    static void pickTime(BarnameActivity a, int startHour, int endHour) {
        a.SaatText.performClick();
        // Running the looper shows the dialog fragment, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ((TimePickerDialog) a.getFragmentManager().findFragmentByTag("Timepickerdialog")).getDialog();
        for (int id : new int[]{TimePickerDialog.START_PICKER_ID, TimePickerDialog.END_PICKER_ID}) {
            TimePicker p = d.findViewById(id);
            p.setHour(id == TimePickerDialog.START_PICKER_ID ? startHour : endHour);
            // Both pickers get minute 5, so hours 8 and 10 show as "08:05 تا 10:05" and are stored
            // as "08:05/10:05".
            p.setMinute(5);
        }
        d.findViewById(TimePickerDialog.OK_BUTTON_ID).performClick();
    }

    /**
     * Tapping a day opens the text dialog, and OK writes the text into that day.
     */
    static void lesson(BarnameActivity a, TextView day, String text) {
        day.performClick();
        ((EditText) a.mabhasmoredialog.findViewById(R.id.TozihatText)).setText(text);
        a.mabhasmoredialog.findViewById(R.id.OKbutton).performClick();
    }

    static String cell(View column, int id) {
        return ((TextView) column.findViewById(id)).getText().toString();
    }

    @Test
    public void addReadEditAndDeleteAPlanRow() throws Exception {
        signIn(TEL);
        BarnameActivity a = loaded(Robolectric.buildActivity(BarnameActivity.class).setup().get(), 0);
        a.AddBtn.performClick();
        a.barnameadd.findViewById(R.id.SaveBtn).performClick();
        // Saving before a time has been picked is refused.
        assertEquals("زمان به درستی انتخاب نشده است", ShadowToast.getTextOfLatestToast());
        pickTime(a, 8, 10);
        assertEquals("08:05 تا 10:05", a.SaatText.getText().toString());
        lesson(a, a.Shanbetext, "ریاضی");
        lesson(a, a.JomeText, "فیزیک");
        a.barnameadd.findViewById(R.id.SaveBtn).performClick();
        waitFor(a::isFinishing);
        Map<String, String> row = backend.table("barname").first("phone", TEL);
        // Days left untouched are stored as the text "null", and a new row has ismoshaver "0".
        assertEquals("08:05/10:05 ریاضی null فیزیک 0", row.get("saat") + " " + row.get("shanbe") + " " + row.get("shanbe1")
                + " " + row.get("jome") + " " + row.get("ismoshaver"));

        BarnameActivity b = loaded(follow(a), 1);
        View column = b.rcLog.getChildAt(0);
        // "null" days show as empty cells.
        assertEquals("08:05 تا 10:05|ریاضی||فیزیک", cell(column, R.id.SaatText) + "|" + cell(column, R.id.Shanbetext) + "|"
                + cell(column, R.id.Yekshanbetext) + "|" + cell(column, R.id.JomeText));
        column.findViewById(R.id.Shanbetext).performClick();
        // Tapping a cell shows its full text in a dialog.
        assertEquals("ریاضی", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ShowText)).getText().toString());

        Dialog add = b.barnameadd;
        column.findViewById(R.id.EditBtn).performClick();
        // Editing builds a new barnameadd dialog filled from the server, so the wait checks that
        // the dialog has been replaced, not merely shown.
        waitFor(() -> b.barnameadd != add && b.barnameadd.isShowing());
        assertEquals("ریاضی|", b.Shanbetext.getText() + "|" + b.Yekshanbetext.getText());
        b.radioButtonDarsi.performClick();
        lesson(b, b.Yekshanbetext, "شیمی");
        b.barnameadd.findViewById(R.id.SaveBtn).performClick();
        waitFor(b::isFinishing);
        assertEquals(1, backend.table("barname").size());
        // The same map is read again after the save: the backend updates the row in place, a
        // single row remains, and the class type stores ismoshaver "2".
        assertEquals("08:05/10:05 ریاضی شیمی فیزیک 2", row.get("saat") + " " + row.get("shanbe") + " " + row.get("shanbe1")
                + " " + row.get("jome") + " " + row.get("ismoshaver"));

        BarnameActivity c = loaded(follow(b), 1);
        assertEquals("شیمی", cell(c.rcLog.getChildAt(0), R.id.Yekshanbetext));
        // edited again and saved without touching its type: the row stays a class
        c.rcLog.getChildAt(0).findViewById(R.id.EditBtn).performClick();
        waitFor(() -> c.barnameadd.isShowing());
        c.barnameadd.findViewById(R.id.SaveBtn).performClick();
        waitFor(c::isFinishing);
        assertEquals("2", row.get("ismoshaver"));

        BarnameActivity d = loaded(follow(c), 1);
        d.rcLog.getChildAt(0).findViewById(R.id.DeleteBtn).performClick();
        waitFor(d::isFinishing);
        assertEquals(0, backend.table("barname").size());
        // After the delete, the reopened list loads with no rows.
        loaded(follow(d), 0);
    }

    void planRow() {
        Map<String, String> row = backend.table("barname").add("phone", TEL, "saat", "08:05/10:05", "ismoshaver", "0");
        // Each day is set to "null", as the add flow stores empty days.
        for (String day : new String[]{"shanbe", "shanbe1", "shanbe2", "shanbe3", "shanbe4", "shanbe5", "jome"}) row.put(day, "null");
    }

    @Test
    public void aRowTappedAfterAnInsertAndTheRowsCleared() throws Exception {
        signIn(TEL);
        planRow();
        BarnameActivity a = loaded(Robolectric.buildActivity(BarnameActivity.class).setup().get(), 1);
        View column = a.rcLog.getChildAt(0);
        // The insert moves the bound row to position 1. The backend being empty at 837 shows that
        // the delete still reached the original row, not id 99.
        a.barnameAdapter.insert(0, new BarnameData("09:00/10:00", "null", "null", "null", "null", "null", "null", "null", "99", 0));
        column.findViewById(R.id.DeleteBtn).performClick();
        assertEquals(2, removedByClear(a.barnameAdapter, a.barnameAdapter::clear));
        waitFor(a::isFinishing);
        assertEquals(0, backend.table("barname").size());
    }

    @Test
    public void unreadableAnswersCloseTheLoadingBox() throws Exception {
        signIn(TEL);
        planRow();
        BarnameActivity a = loaded(Robolectric.buildActivity(BarnameActivity.class).setup().get(), 1);
        // getBarnameById answers with HTML, and the edit attempt must still close the loading box.
        backend.route("getBarnameById.php", r -> "<html>");
        a.rcLog.getChildAt(0).findViewById(R.id.EditBtn).performClick();
        waitFor(() -> !a.Loading2.isShowing());
        // Both unparsable HTML and an empty array from getBarname.php must leave the loading box
        // closed.
        for (String answer : new String[]{"<html>", "[]"}) {
            backend.route("getBarname.php", r -> answer);
            BarnameActivity b = Robolectric.buildActivity(BarnameActivity.class).setup().get();
            waitFor(() -> !b.Loading2.isShowing());
        }
    }
}

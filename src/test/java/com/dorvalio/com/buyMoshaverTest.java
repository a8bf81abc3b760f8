/*
 * Drives buyMoshaver and MoshaverDetails against the test backend. The field dialog opens at
 * start, a chosen field loads its consultants, and a consultant opens the details screen. On that
 * screen, a free-session request is stored once and refused when repeated, and the buttons start
 * the plan, video and comment screens. Further tests cover a field without consultants, recreating
 * the details screen, and details answers that are unrated, unparsable, empty or missing fields.
 */
package com.dorvalio.com;

import static com.dorvalio.com.MoshaverFragmentTest.item;
import static com.dorvalio.com.MoshaverFragmentTest.text;
import static com.dorvalio.com.MoshaverFragmentTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorvalio.backend.Backend;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Consultants by field, then a consultant's details and the free first session. */
public class buyMoshaverTest extends AppTest {

    private buyMoshaver open() throws Exception {
        buyMoshaver a = Robolectric.buildActivity(buyMoshaver.class).setup().get();
        // The screen is ready once the field list holds 3 rows and the loading dialog is down.
        waitFor(() -> a.MoshaverReshteListAdapter.getItemCount() == 3 && !a.Loading2.isShowing());
        return a;
    }

    @Test
    public void fieldThenConsultantThenDetailsAndFreeSession() throws Exception {
        signIn("09121234567");
        buyMoshaver a = open();
        assertTrue(a.moshaverreshtedialog.isShowing());
        View field = item(a.rcmoshaverreshte, 0, R.id.NameText);
        assertEquals("ریاضی فیزیک", text(field));
        field.performClick();
        // Picking a field closes the dialog before the consultants arrive.
        assertFalse(a.moshaverreshtedialog.isShowing());
        waitFor(() -> a.MoshaverListAdapter.getItemCount() == 1);
        assertEquals("سارا احمدی", text(item(a.rcLog, 0, R.id.NameText)));
        // The star value is shown with two decimals and sets the rating bar to 4.5.
        assertEquals("4.50", text(item(a.rcLog, 0, R.id.StarText)));
        item(a.rcLog, 0, R.id.reservBtn).performClick();

        MoshaverDetails d = follow(a);
        waitFor(() -> d.rll.getVisibility() == View.VISIBLE);
        assertEquals("سارا احمدی", text(d.NameText));
        assertEquals("2)", text(d.starCountText));
        assertEquals(4.5f, d.ratingBar.getRating(), 0.01f);
        d.freeMoshaverBtn.performClick();
        d.OkBtn.performClick();
        waitFor(() -> toasted("همکاران ما تا 24 ساعت دیگر با شما تماس خواهند گرفت."));
        // The request is stored under the user's phone with consultant id 1.
        assertEquals("1", backend.table("freemoshavere").first("phone", "09121234567").get("moshaver"));
        d.freeMoshaverBtn.performClick();
        d.OkBtn.performClick();
        waitFor(() -> toasted("درخواست تکراری است."));
        // The repeated request adds no row, so the table still holds one.
        assertEquals(1, backend.table("freemoshavere").size());

        d.vaqteMoshavereBtn.performClick();
        Intent plan = shadowOf(d).getNextStartedActivity();
        assertEquals(StartBuyMoshaverPlanActivity.class.getName(), plan.getComponent().getClassName());
        // The plan screen gets the consultant's id, and the comments screen below gets its code,
        // 1001.
        assertEquals("1", plan.getStringExtra("id"));
        d.ShowMoshaverVideoBtn.performClick();
        assertEquals(ShowVideoActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        d.ShowMoshaverCommentBtn.performClick();
        Intent comments = shadowOf(d).getNextStartedActivity();
        assertEquals(MoshaverCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1001", comments.getStringExtra("MoshaverCode"));
    }

    @Test
    public void fieldWithoutConsultantsClosesTheScreen() throws Exception {
        // This test does not sign in, and the field list still loads.
        buyMoshaver a = open();
        // The third field has no consultants, so a toast is shown and the screen finishes.
        item(a.rcmoshaverreshte, 2, R.id.NameText).performClick();
        waitFor(() -> toasted("هیچ مشاوری در این رشته پیدا نشد."));
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailsRecreatedKeepTheConsultant() throws Exception {
        ActivityController<MoshaverDetails> c = Robolectric.buildActivity(MoshaverDetails.class,
                new Intent(app, MoshaverDetails.class).putExtra("id", "1")).setup();
        waitFor(() -> c.get().rll.getVisibility() == View.VISIBLE);
        // After recreation, the details reload from the id extra in the intent.
        c.recreate();
        waitFor(() -> c.get().rll.getVisibility() == View.VISIBLE);
        assertEquals("سارا احمدی", text(c.get().NameText));
    }

    @Test
    public void unratedConsultantAndOddDetailsAnswersLeaveTheScreensUsable() throws Exception {
        // A consultant with star "null" and a count of 0 must still appear in the list.
        String unrated = Backend.obj("id", "1", "code", "1001", "name", "سارا احمدی", "profileimage", "", "resume", "", "resume2", "",
                "star", "null", "star_count", "0", "1mah", "1", "3mah", "1", "6mah", "1", "12mah", "1");
        backend.route("getMoshaverByReshte.php", r -> Backend.results(List.of(unrated)));
        buyMoshaver a = open();
        item(a.rcmoshaverreshte, 0, R.id.NameText).performClick();
        waitFor(() -> a.MoshaverListAdapter.getItemCount() == 1);
        assertEquals("سارا احمدی", text(item(a.rcLog, 0, R.id.NameText)));
        // Four details answers in turn: the unrated consultant, unparsable text, an empty array
        // and an object with only a name; each only has to end with the loading dialog taken down.
        for (String answer : new String[]{Backend.results(List.of(unrated)), "<html>", "[]", Backend.results(List.of(Backend.obj("name", "x")))}) {
            backend.route("getMoshaverById.php", r -> answer);
            MoshaverDetails d = Robolectric.buildActivity(MoshaverDetails.class, new Intent(app, MoshaverDetails.class).putExtra("id", "1")).setup().get();
            waitFor(() -> !d.Loading2.isShowing());
        }
    }
}

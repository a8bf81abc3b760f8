/*
 * Drives MoshaverCommentActivity through Robolectric against the backend from AppTest. open builds
 * the screen with the same extras for consultant 1 and polls until the comment list holds the
 * expected number of rows and the loading dialog has closed. Tests sign a phone in and may link
 * that user to code 1001 in the users table. They then press the comment button and expect either
 * the add-comment dialog or a refusal toast. A saved comment is read back from the comments table,
 * and its is_accept value is rewritten to see how a reopened screen reports each state.
 */
package com.dorvalio.com;

import static com.dorvalio.com.MoshaverFragmentTest.item;
import static com.dorvalio.com.MoshaverFragmentTest.text;
import static com.dorvalio.com.MoshaverFragmentTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;


import com.dorvalio.backend.Backend;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A consultant's comments; the user rates and comments on their own consultant, the admin approves or rejects. */
public class MoshaverCommentActivityTest extends AppTest {

    /** Opened as MoshaverDetails opens it for consultant 1 (code 1001). */
    private MoshaverCommentActivity open(int comments) throws Exception {
        MoshaverCommentActivity a = Robolectric.buildActivity(MoshaverCommentActivity.class,
                new Intent(app, MoshaverCommentActivity.class).putExtra("id", "1").putExtra("MoshaverCode", "1001")).setup().get();
        // The row count and the closed dialog are checked together so the caller sees the screen
        // after its load finishes. With comments 0, this comes down to waiting for the dialog to
        // close.
        waitFor(() -> a.commentListAdapter.getItemCount() == comments && !a.Loading2.isShowing());
        return a;
    }

    @Test
    public void commentOnMyConsultantWaitsForTheAdmin() throws Exception {
        signIn("09121234567");
        backend.table("users").first("phone", "09121234567").put("moshaver", "1001");
        MoshaverCommentActivity a = open(2);
        assertEquals("سارا احمدی", text(a.NameText));
        assertEquals("#ریاضی فیزیک", text(a.ReshteText));
        assertEquals("برنامه ریزی عالی و پیگیری هر روز.", text(item(a.rcLog, 0, R.id.CommentText)));
        // MoshaverCode is filled asynchronously, and onlyMyOwnConsultantCanBeRated shows the
        // button refuses while it doesn't match, so the click waits for 1001.
        waitFor(() -> a.MoshaverCode.equals("1001"));
        a.SendCommnt.performClick();
        assertTrue(a.addcommentbox.isShowing());
        // Five characters fail the length check; the dialog stays open and the toast asks for more
        // than 10 characters.
        a.CommentText.setText("کوتاه");
        a.OkBtn.performClick();
        assertTrue(toasted("لطفا نظر خود را بنویسید نظر شما باید بیشتر از 10 کاراکتر باشد."));
        a.CommentText.setText("مشاور دلسوز و دقیقی است.");
        a.MyratingBar.setRating(4);
        a.OkBtn.performClick();
        waitFor(() -> !a.addcommentbox.isShowing());
        Map<String, String> c = backend.table("comments").first("phone", "09121234567");
        assertEquals("مشاور دلسوز و دقیقی است.", c.get("comment"));
        // The rating is stored as float text, so 4 comes back as "4.0".
        assertEquals("4.0", c.get("star"));

        String[][] states = {{"0", "وضعیت: منتظر تایید"}, {"1", "وضعیت: تایید شده"}, {"2", "وضعیت: رد شده"}};
        for (String[] s : states) {
            // c is the stored row, so writing is_accept here is what each reopened screen reads.
            c.put("is_accept", s[0]);
            // Only an approved comment (is_accept 1) joins the public list, raising the two seeded
            // rows to three. Pending and rejected comments stay out of the list but are still
            // shown as the user's own entry.
            MoshaverCommentActivity b = open(s[0].equals("1") ? 3 : 2);
            waitFor(() -> b.VaziatText.getVisibility() == View.VISIBLE);
            assertEquals(s[1], text(b.VaziatText));
            assertEquals("مشاور دلسوز و دقیقی است.", text(b.CommentText));
            assertEquals(4f, b.MyratingBar.getRating(), 0.01f);
        }
    }

    @Test
    public void onlyMyOwnConsultantCanBeRated() throws Exception {
        signIn("09121234567");
        MoshaverCommentActivity a = open(2);
        a.SendCommnt.performClick();
        assertFalse(a.addcommentbox.isShowing());
        assertTrue(toasted("شما فقط میتوانید برای مشاور خود نظر ثبت کنید."));
    }

    @Test
    public void recreatedKeepsTheConsultantAndClearReportsTheRows() throws Exception {
        signIn("09121234567");
        backend.table("users").first("phone", "09121234567").put("moshaver", "1001");
        ActivityController<MoshaverCommentActivity> c = Robolectric.buildActivity(MoshaverCommentActivity.class,
                new Intent(app, MoshaverCommentActivity.class).putExtra("id", "1").putExtra("MoshaverCode", "1001")).setup();
        waitFor(() -> c.get().commentListAdapter.getItemCount() == 2 && !c.get().Loading2.isShowing());
        // removedByClear reports how many rows clear() said it removed; it must equal the 2 loaded
        // rows.
        assertEquals(2, removedByClear(c.get().commentListAdapter, c.get().commentListAdapter::clear));
        c.recreate();
        // recreate() replaces the activity, so b must be fetched from the controller after it, not
        // kept from before.
        MoshaverCommentActivity b = c.get();
        // The new instance reloads both the list and MoshaverCode before the button accepts the
        // click.
        waitFor(() -> b.commentListAdapter.getItemCount() == 2 && !b.Loading2.isShowing() && b.MoshaverCode.equals("1001"));
        b.SendCommnt.performClick();
        assertTrue(b.addcommentbox.isShowing());
    }

    @Test
    public void malformedEmptyOrUnratedAnswerLeavesTheScreenUsable() throws Exception {
        // An answer with star "null", star_count 0 and an empty comments array, i.e. a consultant
        // with no ratings yet.
        String unrated = Backend.results(List.of(Backend.obj("name", "سارا احمدی", "reshte", "ریاضی فیزیک", "profileimage", "",
                "star", "null", "star_count", "0", "comments", "[]")));
        // Each answer (non-JSON, an empty array, an unrated record) must still end with zero rows
        // and the dialog closed; an exception thrown while handling it fails the test.
        for (String answer : new String[]{"<html>", "[]", unrated}) {
            backend.route("getCommentsById.php", r -> answer);
            open(0);
        }
    }
}

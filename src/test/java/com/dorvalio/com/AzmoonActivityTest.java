/*
 * Tests the exam request flow across AzmoonActivity, RequestAzmoonActivity and AzmoonShowActivity.
 * The first test sends a request with field checks, sees it pending in the list, then reads the
 * operator's answer and its download link. The other tests check that a refused request keeps the
 * form open, and that a card tapped after the list changed opens its own request, whose details
 * screen survives recreation.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;


import com.dorvalio.backend.ToolsApi;
import com.dorvalio.com.Adapters.AzmoonListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Exam requests: send one, see it pending, read the operator's answer and its links. */
public class AzmoonActivityTest extends AppTest {
    static final String TEL = "09121234567";

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fills the request form (the spinners at their first real choice) and sends it. */
    static void send(RequestAzmoonActivity r, String mozo, String tedad) {
        r.MozoEditText.setText(mozo);
        r.TozihEditText.setText("از فصل دوم");
        r.SoalDars.setText("ریاضی");
        r.SoalMabhas.setText("مشتق");
        r.SoalTedad.setText(tedad);
        // Position 1 of the four spinners gives تشریحی, ریاضی, دهم and آسان, the last four fields
        // expected in the stored row.
        for (Spinner s : new Spinner[]{r.SoalModel, r.SoalReshte, r.SoalMaghta, r.SoalSath}) s.setSelection(1);
        r.darkhastBtn.performClick();
    }

    @Test
    public void requestAnExamAndReadTheOperatorsAnswer() throws Exception {
        signIn(TEL);
        AzmoonActivity a = Robolectric.buildActivity(AzmoonActivity.class).setup().get();
        // With no requests yet, the list stays hidden once loading ends.
        waitFor(() -> !a.Loading2.isShowing());
        assertEquals(View.GONE, a.rcLog.getVisibility());
        a.findViewById(R.id.darkhastBtn).performClick();
        // Peeking leaves the intent queued so follow can still start it, and the same intent is
        // used later to return a result.
        Intent request = shadowOf(a).peekNextStartedActivity();
        RequestAzmoonActivity r = follow(a);
        send(r, "ab", "10");
        // A two-letter topic is refused, then a count of 0; neither closes the form or stores
        // anything.
        assertEquals("لطفا موضوع را به صورت صحیح وارد کنید.", ShadowToast.getTextOfLatestToast());
        send(r, "آزمون مشتق", "0");
        assertEquals("لطفا تعدا سوال را به صورت صحیح وارد کنید.", ShadowToast.getTextOfLatestToast());
        send(r, "آزمون مشتق", "10");
        waitFor(r::isFinishing);
        assertEquals("نتیجه درخواست آزمون تا 24 ساعت دیگر اعلام میشود.", ShadowToast.getTextOfLatestToast());
        Map<String, String> row = backend.table("azmoon").first("phone", TEL);
        assertEquals("آزمون مشتق|از فصل دوم|ریاضی|مشتق|10|تشریحی|ریاضی|دهم|آسان", String.join("|", row.get("uctitle"), row.get("uctozih"),
                row.get("ucdars"), row.get("ucmabhas"), row.get("uctedad"), row.get("ucmodel"), row.get("ucreshte"), row.get("ucmaghta"), row.get("ucsath")));

        // Coming back, even with RESULT_CANCELED, reloads the list, and the new request appears as
        // a card.
        shadowOf(a).receiveResult(request, Activity.RESULT_CANCELED, null);
        waitFor(() -> a.rcLog.getChildCount() == 1);
        View card = a.rcLog.getChildAt(0);
        assertEquals("آزمون مشتق", ((TextView) card.findViewById(R.id.OnvanText)).getText().toString());
        // vaziat "0" shows as the pending status.
        assertEquals("در حال بررسی", ((TextView) card.findViewById(R.id.vaziatText)).getText().toString());

        // The answer sets vaziat "1", the operator's text, a first link and an empty second link.
        // The empty link is why downloadBtn2 stays hidden.
        ToolsApi.answerAzmoon(backend, row.get("id"), "1", "آزمون آماده است", "http://127.0.0.1/azmoon.pdf", "");
        card.findViewById(R.id.cv).performClick();
        AzmoonShowActivity s = follow(a);
        waitFor(() -> s.mainrl.getVisibility() == View.VISIBLE);
        assertEquals("آزمون مشتق|تکمیل شده|توضیح شما: \nاز فصل دوم|پاسخ اپراتور: \nآزمون آماده است", String.join("|",
                text(s, R.id.OnvanText), text(s, R.id.vaziatText), text(s, R.id.uctozihText), text(s, R.id.admintitleText)));
        assertEquals(View.GONE, s.downloadBtn2.getVisibility());
        s.downloadBtn.performClick();
        Intent view = shadowOf(s).getNextStartedActivity();
        // The download button opens the first link with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/azmoon.pdf", view.getAction() + " " + view.getData());
    }

    @Test
    public void aRequestNotAnsweredOkKeepsTheForm() throws Exception {
        // no signed-in user: the server refuses the request with nok
        RequestAzmoonActivity r = Robolectric.buildActivity(RequestAzmoonActivity.class).setup().get();
        send(r, "آزمون مشتق", "10");
        // The closed dialog shows the refusal was handled; the form stays open and nothing is
        // stored.
        waitFor(() -> !r.Loading2.isShowing());
        assertFalse(r.isFinishing());
        assertTrue(backend.table("azmoon").isEmpty());
    }

    @Test
    public void aRequestTappedAfterAnInsertAndShownAfterRecreation() throws Exception {
        signIn(TEL);
        Map<String, String> row = backend.table("azmoon").add("phone", TEL, "uctitle", "آزمون مشتق", "uctozih", "از فصل دوم",
                "date", "1403/02/10", "vaziat", "0", "admintitle", "null", "filelink", "null", "filelink2", "null");
        AzmoonActivity a = Robolectric.buildActivity(AzmoonActivity.class).setup().get();
        waitFor(() -> a.rcLog.getChildCount() == 1);
        View card = a.rcLog.getChildAt(0);
        // Inserting at 0 moves the card that was already bound to position 1. The tap must still
        // open that card's own request, as checked at 707.
        a.azmoonListAdapter.insert(0, new AzmoonListData("99", "آزمون دیگر", "1403/02/11", "0"));
        card.findViewById(R.id.cv).performClick();
        // Clearing reports both items as removed.
        assertEquals(2, removedByClear(a.azmoonListAdapter, a.azmoonListAdapter::clear));

        Intent show = shadowOf(a).getNextStartedActivity();
        assertEquals(row.get("id"), show.getStringExtra("id"));
        ActivityController<AzmoonShowActivity> s = Robolectric.buildActivity(AzmoonShowActivity.class, show).setup();
        waitFor(() -> s.get().mainrl.getVisibility() == View.VISIBLE);
        // After recreation the screen loads again and shows the same title.
        s.recreate();
        waitFor(() -> s.get().mainrl.getVisibility() == View.VISIBLE);
        assertEquals("آزمون مشتق", text(s.get(), R.id.OnvanText));
    }
}

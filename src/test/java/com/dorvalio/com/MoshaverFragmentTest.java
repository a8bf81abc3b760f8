/*
 * Tests MoshaverFragment, hosted either in a bare FragmentActivity through add or in MainActivity
 * in the last test, against the backend from AppTest. It also provides the static helpers item,
 * text and toasted that other test classes import. next reads Robolectric's queue of started
 * intents, which hands each intent out once, so every click is followed by its own next() check.
 * The tests cover the linked consultant's card and links, registering a consultant code through
 * the choose and code panels, answers arriving after the fragment is removed, a room link no app
 * can open, and list cards after an insert.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Adapters.MoshaverHorizantalListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The consultant tab (in a plain host; in the app it is MainActivity's third page). */
public class MoshaverFragmentTest extends AppTest {

    /** The view with this id in the list's item at pos, the list laid out large enough to hold every item. */
    static View item(RecyclerView rv, int pos, int id) {
        // A RecyclerView only creates holders for laid-out positions. Measuring and laying it out
        // at 4000 by 4000 pixels makes room for every item, so findViewHolderForAdapterPosition
        // returns a holder instead of null.
        int spec = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 4000, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    static String text(View v) {
        // The cast throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) v).getText().toString();
    }

    /** Toasts show in order; true if this text was among them. */
    static boolean toasted(String s) {
        // showedToast matches any toast shown so far in the test, not only the latest, which lets
        // waitFor poll for one that may be followed by others.
        return ShadowToast.showedToast(s);
    }

    private static MoshaverFragment add() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup() creates the activity, so the fragment's views inflate
        // with the app theme's attributes.
        c.get().setTheme(R.style.Theme_MizeMotalee);
        FragmentActivity host = c.setup().get();
        MoshaverFragment f = MoshaverFragment.newInstance("0", "Page # 1");
        // commitNow runs the transaction synchronously, so the fragment has its views when add
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f, "f2").commitNow();
        return f;
    }

    private MoshaverFragment open() throws Exception {
        MoshaverFragment f = add();
        // Two consultants in the list and one slider mean the fragment's separate loads have
        // arrived.
        waitFor(() -> f.RcMoshaver.getAdapter().getItemCount() == 2 && f.RcSlider2.getAdapter().getItemCount() == 1);
        return f;
    }

    private static Intent next(MoshaverFragment f) {
        return shadowOf(f.getActivity()).getNextStartedActivity();
    }

    @Test
    public void showsMyConsultantConsultantsAndSlidersAndOpensLinks() throws Exception {
        signIn("09121234567");
        backend.table("users").first("phone", "09121234567").put("moshaver", "1001");
        MoshaverFragment f = open();
        // cv, the card for the user's own consultant, appears only after that consultant loads.
        // With no linked code it stays GONE, as registersAConsultantCode checks.
        waitFor(() -> f.cv.getVisibility() == View.VISIBLE);
        assertEquals("سارا احمدی", text(f.NameText));
        assertEquals(1, f.RcSlider1.getAdapter().getItemCount());
        assertEquals(1, f.RcSlidernew.getAdapter().getItemCount());
        assertEquals("#علوم تجربی", text(item(f.RcMoshaver, 1, R.id.ReshteText)));
        assertEquals("علی رضایی", text(item(f.RcMoshaver, 1, R.id.NameText)));

        f.SkyRoomBtn.performClick();
        // The room button opens the skyroom address stored for consultant 1001.
        assertEquals("https://skyroom.example/ch/1001", next(f).getDataString());
        f.getView().findViewById(R.id.showMoshaverList).performClick();
        assertEquals(buyMoshaver.class.getName(), next(f).getComponent().getClassName());
        // what a consultant card and a slider call on the fragment when tapped in MainActivity
        f.ShowAct2("2");
        // ShowAct2 starts MoshaverDetails with the given id as its extra, and ShowAct3 opens the
        // given address with ACTION_VIEW.
        Intent details = next(f);
        assertEquals(MoshaverDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("id"));
        f.ShowAct3("https://www.school-site.example/konkur/");
        assertEquals(Intent.ACTION_VIEW, next(f).getAction());
    }

    @Test
    public void registersAConsultantCode() throws Exception {
        signIn("09121234567");
        MoshaverFragment f = open();
        assertEquals(View.GONE, f.cv.getVisibility());

        f.ChoosmoshaverBtn.performClick();
        assertTrue(f.choosmoshaverpanel.isShowing());
        f.OpenSiteForRegisterMoshaverBtn.performClick();
        assertEquals("https://www.school-site.example/contact/", next(f).getDataString());
        f.SeeMoshaverListBtn.performClick();
        assertEquals(buyMoshaver.class.getName(), next(f).getComponent().getClassName());
        f.ChangemoshaverBtn.performClick();
        f.SabtWithCodepanelBtn.performClick();
        assertTrue(f.sabtecodemoshaver.isShowing());

        // An empty code is refused before any request is made, so the toast appears without
        // waiting.
        f.CodeMoshaverBtn.performClick();
        assertTrue(toasted("لطفا کد مشاور را به صورت صحیح وارد کنید."));
        f.CodeMoshaverText.setText("9999");
        f.CodeMoshaverBtn.performClick();
        // 9999 matches no consultant, so the server's answer produces the not-found toast.
        waitFor(() -> toasted("این مشاور در لیست یافت نشد."));
        f.MoshaverByCode.performClick();
        f.CodeMoshaverText.setText("1002");
        f.CodeMoshaverBtn.performClick();
        waitFor(() -> toasted("بعد از تایید مشاور مربوطه برای شما فعال خواهد شد."));
        // A known code is written to the user's moshaver field at once, while the toast says it
        // becomes active after approval.
        assertEquals("1002", backend.table("users").first("phone", "09121234567").get("moshaver"));
        // Sending again reports an active request, and the size check shows no second row was
        // added to moshaverrequests.
        f.CodeMoshaverBtn.performClick();
        waitFor(() -> toasted("شما یک درخواست فعال دارید."));
        assertEquals(1, backend.table("moshaverrequests").size());
    }

    @Test
    public void answersArrivingAfterTheTabIsGoneAreDropped() throws Exception {
        signIn("09121234567");
        backend.table("users").first("phone", "09121234567").put("moshaver", "1001");
        MoshaverFragment f = add();
        // The fragment is removed before any of its loads can answer.
        f.getParentFragmentManager().beginTransaction().remove(f).commitNow();
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end); // the three answers are delivered meanwhile (else at the test's end)
        // The list adapter stays empty, so answers delivered after removal did not fill it.
        assertEquals(0, f.MoshaverHorizantalListAdapter.getItemCount());
    }

    @Test
    public void roomLinkThatNoAppOpensLeavesTheTab() throws Exception {
        signIn("09121234567");
        backend.table("users").first("phone", "09121234567").put("moshaver", "1001");
        // An empty skyroom value leaves the room button with a link that nothing handles.
        backend.table("moshavers").first("code", "1001").put("skyroom", "");
        // With checkActivities on, Robolectric's startActivity throws when no activity resolves
        // the intent. The test passes only if the fragment handles that and records no started
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MoshaverFragment f = open();
        waitFor(() -> f.cv.getVisibility() == View.VISIBLE);
        f.SkyRoomBtn.performClick();
        assertNull(next(f));
    }

    /** In MainActivity, where a card finds the fragment: a card opens its own consultant after a row is inserted before it; clear() reports every row removed. */
    @Test
    public void cardsFollowInsertAndClear() throws Exception {
        signIn("09121234567");
        MainActivity a = MainActivityTest.startMain();
        // Index 2 of the manager's fragments is the consultant tab.
        MoshaverFragment f = (MoshaverFragment) a.getSupportFragmentManager().getFragments().get(2);
        waitFor(() -> f.MoshaverHorizantalListAdapter.getItemCount() == 2);
        // The card view for position 0 is taken before the insert and clicked after it.
        View first = item(f.RcMoshaver, 0, R.id.cv);
        // Inserting at 0 moves the original first row to position 1. The click must still open id
        // 1, the row that card shows, not the new "9" row.
        f.MoshaverHorizantalListAdapter.insert(0, new MoshaverHorizantalListData("x", "", "9", "", "0", ""));
        first.performClick();
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        // Two loaded rows plus the inserted one give 3.
        assertEquals(3, removedByClear(f.MoshaverHorizantalListAdapter, f.MoshaverHorizantalListAdapter::clear));
    }
}

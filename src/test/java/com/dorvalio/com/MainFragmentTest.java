/*
 * Tests the Home tab, MainFragment, as MainActivity hosts it, against the backend's times and
 * users tables. Study time is seeded as times rows in milliseconds, and goals are set through the
 * goal dialog. The tests follow the switch between the no-goal panel rl2 and the progress panel
 * rl1, and the per-minute refresh that reports the goal reached with confetti. They also cover the
 * upload of a leftover session kept in the last preferences, the buttons' target screens, and a
 * removed fragment that must stop polling.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicInteger;

/** The Home tab: today's goal and progress, the leftover session, the buttons. */
public class MainFragmentTest extends AppTest {
    static final String TEL = "09121234567";

    private MainFragment home(MainActivity a) throws Exception {
        // ViewPager2's fragment adapter tags each page fragment f followed by its item id, so f0
        // is the first tab. The wait covers the pager adding it after the activity starts.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("f0") != null);
        return (MainFragment) a.getSupportFragmentManager().findFragmentByTag("f0");
    }

    private void study(int minutes) {
        // Minutes become milliseconds, so 30 gives a modat of 1800000. Each row is dated today so
        // it counts toward today's progress.
        backend.table("times").add("phone", TEL, "date", LocalDate.now().toString(), "ketabid", "1", "reshteid", "1",
                "model", "motalee", "modat", String.valueOf(minutes * 60000L), "tozih", "");
    }

    private void setGoal(MainFragment f, String minutes) {
        f.getView().findViewById(R.id.GoalBtn).performClick();
        // Fails at once if GoalBtn did not open the dialog, before any text is typed.
        assertTrue(f.choosgoaldialog.isShowing());
        ((EditText) f.choosgoaldialog.findViewById(R.id.minuteForGoalText)).setText(minutes);
        f.choosgoaldialog.findViewById(R.id.OkGoalBtn).performClick();
    }

    @Test
    public void goalProgressStickersAndConfetti() throws Exception {
        signIn(TEL);
        study(30);
        MainActivity a = MainActivityTest.startMain();
        MainFragment f = home(a);
        View rl1 = f.getView().findViewById(R.id.rl1), rl2 = f.getView().findViewById(R.id.rl2);
        TextView result = f.getView().findViewById(R.id.GoalResultText);
        // With no goal set yet, rl2 shows and rl1 is hidden.
        waitFor(() -> rl2.getVisibility() == View.VISIBLE && rl1.getVisibility() == View.GONE);
        setGoal(f, "60");
        waitFor(() -> rl1.getVisibility() == View.VISIBLE && result.getText().length() > 0);
        assertEquals("60", backend.table("users").first("phone", TEL).get("goal"));
        assertEquals(View.GONE, rl2.getVisibility());
        // Thirty minutes studied against a sixty-minute goal: the line shows both numbers, in blue
        // while below the goal.
        assertEquals("30 دقیقه از 60 دقیقه هدف خودتو انجام دادی", result.getText().toString());
        assertEquals(a.getResources().getColor(R.color.md_blue_400), result.getCurrentTextColor());
        assertFalse(f.konfettiView.isActive());
        // more study today: the minute poll shows the goal reached, with confetti
        study(35);
        // 35 more minutes make 65 of 60. A minute of looper time lets the screen's per-minute poll
        // fetch the new total.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> result.getText().toString().equals("آفرین! تو به هدف امروزت رسیدی"));
        assertEquals(a.getResources().getColor(R.color.md_green_800), result.getCurrentTextColor());
        // Once the goal is reached, the button's label changes and it still opens the goal dialog
        // so the goal can be raised.
        assertEquals("بالا بردن هدف", f.UpGoalBtn.getText().toString());
        assertTrue(f.konfettiView.isActive());
        f.UpGoalBtn.performClick();
        assertTrue(f.choosgoaldialog.isShowing());
    }

    @Test
    public void emptyOrZeroGoalIsNotSet() throws Exception {
        signIn(TEL);
        MainActivity a = MainActivityTest.startMain();
        MainFragment f = home(a);
        View rl2 = f.getView().findViewById(R.id.rl2);
        setGoal(f, "");
        // An empty entry closes the dialog with a toast instead of storing a goal.
        assertFalse(f.choosgoaldialog.isShowing());
        assertEquals("زمان هدف به درستی وارد نشده است.", ShadowToast.getTextOfLatestToast());
        setGoal(f, "0");
        // Zero is sent, so a goal key appears on the users row. The extra second lets the fragment
        // handle the answer.
        waitFor(() -> backend.table("users").first("phone", TEL).containsKey("goal"));
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The stored goal is the empty string, so zero is treated as no goal and rl2 stays
        // visible.
        assertEquals("", backend.table("users").first("phone", TEL).get("goal"));
        assertEquals(View.VISIBLE, rl2.getVisibility());
        assertEquals(View.GONE, f.getView().findViewById(R.id.rl1).getVisibility());
    }

    @Test
    public void leftoverSessionIsUploadedThenTestsOpen() throws Exception {
        signIn(TEL);
        // The seeded leftover session is 1500000 ms, which is 25 minutes, with ketabid 7, reshteid
        // 2 and model testzani.
        app.getSharedPreferences("last", Context.MODE_PRIVATE).edit().putString("modat", "1500000").putString("ketabid", "7")
                .putString("reshteid", "2").putString("model", "testzani").putString("tozih", "فصل ۲").commit();
        MainActivity a = MainActivityTest.startMain();
        // The success toast marks the point where the times row has been written.
        waitFor(() -> ShadowToast.showedToast("زمان مطالعه قبلی شما با موفقیت اضافه شد"));
        java.util.Map<String, String> row = backend.table("times").first("phone", TEL);
        assertEquals("1500000", row.get("modat"));
        assertEquals("7", row.get("ketabid"));
        assertEquals("testzani", row.get("model"));
        assertEquals("فصل ۲", row.get("tozih"));
        // modat is gone after the upload, so a later start finds no leftover session to send
        // again.
        assertFalse(app.getSharedPreferences("last", Context.MODE_PRIVATE).contains("modat"));
        // After the upload the screen opens AddTestCountActivity and passes on the session's
        // ketabid, 7.
        Intent tests = shadowOf(a).getNextStartedActivity();
        assertEquals(AddTestCountActivity.class.getName(), tests.getComponent().getClassName());
        assertEquals("7", tests.getStringExtra("ketabid"));
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        signIn(TEL);
        MainActivity a = MainActivityTest.startMain();
        View v = home(a).getView();
        int[] ids = {R.id.menuBtn, R.id.reportBtn, R.id.sleepMoodBtn, R.id.ChartBtn, R.id.startStudy};
        Class<?>[] screens = {Account.class, GozareshkarActivity.class, MoodActivity.class, ChartsActivity.class, StartStudyActivity.class};
        // The two arrays pair by index: each click must start exactly the screen at the same
        // position.
        for (int i = 0; i < ids.length; i++) {
            v.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // No click started more than one screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void removedTabNeitherPollsNorCrashesOnLateAnswers() throws Exception {
        signIn(TEL);
        AtomicInteger polls = new AtomicInteger();
        // The route counts each goal-check request and answers NOGOAL, so a poll that outlived the
        // fragment would raise the count.
        backend.route("getUserIsSetGoal.php", r -> {
            polls.incrementAndGet();
            return "NOGOAL";
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainFragment f = MainFragment.newInstance("0", "Page # 1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // gone before the goal's answer (getUserGoal.php: "0") and the first poll come
        host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        // Forty rounds of five seconds of looper time, 200 s in all. Each round has a short real
        // sleep for the network threads. A live per-minute poll would fire many times in this
        // span.
        for (int k = 0; k < 40; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(50);
        }
        // Only the single request made before removal is allowed; any later poll would make the
        // count larger than one.
        assertEquals(1, polls.get());
    }
}

/*
 * Walks the Pomodoro flow with StudyTestBase helpers. A book is tapped in StartStudyActivity;
 * BeforePomodoroActivity takes set length, break length and set count from three seek bars;
 * BeforePomodoro2Activity takes the study type and topic; PomodoroActivity then counts down. idle
 * advances time, and each finished set must appear as a row in the times table for TEL, read
 * through uploads. Recreation is simulated by saving state from one instance and setting up a
 * second one with that bundle.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Pomodoro settings, type and topic, then sets and breaks that count down; each set uploads its time. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // decodes resources as a device does (the missing art decodes to null)
public class PomodoroActivityTest extends StudyTestBase {

    /**
     * Progress values arrive unchanged as PomoTime, ShortBreakTime and PomoSets. With set(b, 2, 1,
     * 2) a set lasts 2 minutes and is uploaded as 120000 ms.
     */
    static void set(BeforePomodoroActivity a, int time, int rest, int sets) {
        ((SeekBar) a.findViewById(R.id.seekBarTime)).setProgress(time);
        ((SeekBar) a.findViewById(R.id.seekBarBreakTime)).setProgress(rest);
        ((SeekBar) a.findViewById(R.id.seekBarSets)).setProgress(sets);
    }

    /** The screen opened for this intent, then recreated as on a rotation (with frames paused, recreate() can't focus the new window). */
    static <T extends Activity> T recreated(Class<T> cls, Intent i) {
        Bundle saved = new Bundle();
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        // State is saved after pause and before stop and destroy, the order a rotation follows.
        c.pause().saveInstanceState(saved).stop().destroy();
        // A second instance is set up with the saved bundle instead of calling
        // ActivityController.recreate, for the reason given above.
        return Robolectric.buildActivity(cls, i).setup(saved).get();
    }

    String circle(PomodoroActivity p) {
        return p.findViewById(R.id.progress_circular).getContentDescription().toString();
    }

    List<Map<String, String>> uploads(int n) throws Exception {
        // Uploads are asynchronous, so this waits until exactly n rows exist for the phone.
        waitFor(() -> backend.table("times").where("phone", TEL).size() == n);
        return backend.table("times").where("phone", TEL);
    }

    @Test
    public void setsAndBreaksCountDownEachSetUploadsAndTheEndOpensTheTestEntry() throws Exception {
        StartStudyActivity s = openWithMajor(null);
        tap(s.findViewById(R.id.rcLog), "حسابان ۲");
        // idle(0) runs pending work from the tap before the Pomodoro button is pressed.
        idle(0);
        click(s, R.id.PomodoroBtn);
        BeforePomodoroActivity b = follow(s);
        set(b, 2, 1, 2);
        click(b, R.id.NextPomodoro);
        BeforePomodoro2Activity b2 = follow(b);
        b2.findViewById(R.id.testzani).performClick();
        ((EditText) b2.findViewById(R.id.mabhasText)).setText("تست مشتق");
        click(b2, R.id.StartBtn);
        PomodoroActivity p = follow(b2);
        assertEquals("تعداد ست باقی مانده: 2 ست", text(p, R.id.pomosettext));

        // After 61 of 120 seconds, 59 seconds remain and the circle reads one minute.
        idle(61);
        assertEquals("زمان باقی مانده: 1 دقیقه", circle(p));
        // At 121 s the 2-minute set ends: one upload of 120000 ms, and the remaining sets drop
        // from 2 to 1.
        idle(60);   // the first set is done: a break
        assertEquals("120000", uploads(1).get(0).get("modat"));
        assertEquals("تعداد ست باقی مانده: 1 ست", text(p, R.id.pomosettext));
        assertEquals("در این زمان شما باید استراحت کنید.", text(p, R.id.pomotext));
        // mp describes finished sets out of the total.
        assertEquals("1/2", p.findViewById(R.id.mp).getContentDescription().toString());
        idle(60);   // the break is over: the second set
        assertEquals("شما در حال انجام یک ست از پومودورو می باشید.", text(p, R.id.pomotext));
        // Nothing is started between sets; the next screen opens only after the last one.
        assertNull(shadowOf(p).getNextStartedActivity());
        // The second set's 120 seconds end the session.
        idle(120);

        Map<String, String> second = uploads(2).get(1);
        assertEquals("120000", second.get("modat"));
        assertEquals("testzani", second.get("model"));
        // ketabid and reshteid come from the book tapped at the start; model and tozih come from
        // the type and topic chosen on the second settings screen.
        assertEquals("3", second.get("ketabid"));
        assertEquals("1", second.get("reshteid"));
        assertEquals("تست مشتق", second.get("tozih"));
        assertEquals("پایان پومودورو", circle(p));
        assertEquals("2/2", p.findViewById(R.id.mp).getContentDescription().toString());
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(AddTestCountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("ketabid"));
        // The test-entry screen receives the book and an empty date.
        assertEquals("", next.getStringExtra("date"));
    }

    @Test
    public void zeroSettingsAreRefused() throws Exception {
        Intent i = new Intent(app, BeforePomodoroActivity.class).putExtra("reshteid", "1").putExtra("ketabid", "3");
        BeforePomodoroActivity b = Robolectric.buildActivity(BeforePomodoroActivity.class, i).setup().get();
        set(b, 25, 5, 0);
        click(b, R.id.NextPomodoro);
        assertEquals("مقادیر وارد شده نمیتوانند مساوی با 0 باشند.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void pomodoroScreensKeepTheirChoicesOnRecreation() throws Exception {
        Intent i = new Intent(app, BeforePomodoroActivity.class).putExtra("reshteid", "1").putExtra("ketabid", "3");
        BeforePomodoroActivity b = recreated(BeforePomodoroActivity.class, i);
        set(b, 2, 1, 2);
        click(b, R.id.NextPomodoro);
        BeforePomodoro2Activity b2 = recreated(BeforePomodoro2Activity.class, shadowOf(b).getNextStartedActivity());
        click(b2, R.id.StartBtn);
        Intent start = shadowOf(b2).getNextStartedActivity();
        // The five values joined (reshteid 1, ketabid 3, time 2, break 1, sets 2) show the choices
        // survived both recreations.
        assertEquals("1 3 2 1 2", start.getStringExtra("reshteid") + " " + start.getStringExtra("ketabid") + " " + start.getIntExtra("PomoTime", 0)
                + " " + start.getIntExtra("ShortBreakTime", 0) + " " + start.getIntExtra("PomoSets", 0));
        PomodoroActivity p = recreated(PomodoroActivity.class, start);
        assertEquals("تعداد ست باقی مانده: 2 ست", text(p, R.id.pomosettext));
    }
}

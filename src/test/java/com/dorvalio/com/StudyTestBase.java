package com.dorvalio.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the study screens' tests share: the study screen of a signed-in user, its lists and its wizard. */
public abstract class StudyTestBase extends AppTest {
    static final String TEL = "09121234567";

    @Before
    public void studyDevice() {
        // a fresh process: no study service is running
        MyService.IS_ACTIVITY_RUNNING = MyService.IS_IN_DESTORY_PROCCESS = MyService.IS_ACTIVITY_PAUSED = false;
        // So starting the foreground service and posting its notification are not refused.
        shadowOf((Application) app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // MediaInfo(500, 0) is a 500 ms sound with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));   // R.raw.notif plays
        ShadowChoreographer.setPaused(true);   // frames (the timer's wave) come as the clock goes on, not ahead of it
    }

    /** Lets the device's clock run on, a second at a time: each step ends with a frame, which lets the views' updates through. */
    static void idle(long seconds) {
        // Runs what is already due first, so idle(0) only flushes the main queue.
        shadowOf(Looper.getMainLooper()).idle();
        for (long s = 0; s < seconds; s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The names a list shows, in order (each item's NameText, or its section title). */
    static List<String> shown(RecyclerView rv) {
        // Measured and laid out on a tall 1080×6000 area, so every item gets a child view. Rows
        // not laid out would be missing from getChildAt.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            // Book rows show the cv card; section rows hide it and show subjectText instead.
            TextView t = item.findViewById(item.findViewById(R.id.cv).getVisibility() == View.VISIBLE ? R.id.NameText : R.id.subjectText);
            out.add(t.getText().toString());
        }
        return out;
    }

    /** Taps the item of a list that shows this name. */
    static void tap(RecyclerView rv, String name) {
        // The index in shown() is the child index, as shown() reads the children in order.
        int i = shown(rv).indexOf(name);
        assertTrue(name + " not in " + shown(rv), i >= 0);
        rv.getChildAt(i).findViewById(R.id.cv).performClick();
    }

    /**
     * Waits until the newest dialog shows this list with at least one item, since lists fill only
     * after a request.
     */
    static RecyclerView dialogList(int id) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(id)).getAdapter().getItemCount() > 0);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The screen as opened from Home (or from the report with a date) by a user who chose major 1 (grade 2) before. */
    StartStudyActivity openWithMajor(String date) throws Exception {
        signIn(TEL);
        // Prefs as an earlier choice leaves them: grade 2 and major 1, with their names.
        prefs().edit().putString("gorohname", "متوسطه دوم").putString("zirgrohname", "نظری").putString("maqtaid", "2")
                .putString("maqtaname", "دوازدهم").putString("reshteid", "1").putString("reshtename", "ریاضی فیزیک").commit();
        Intent i = new Intent(app, StartStudyActivity.class);
        if (date != null) i.putExtra("date", date);
        StartStudyActivity a = Robolectric.buildActivity(StartStudyActivity.class, i).setup().get();
        RecyclerView books = a.findViewById(R.id.rcLog);
        // Major 1 has 8 rows in the fake backend. Waiting on the count hands the caller a filled
        // list.
        waitFor(() -> books.getAdapter().getItemCount() == 8);
        return a;
    }

    static void click(android.app.Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        // Runs the work the click posted before the caller looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean visible(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Steps through the wizard for a book: (way), type, minutes, topic. */
    static void wizard(StartStudyActivity a, String book, boolean classic, int type, String minutes, String topic) {
        tap(a.findViewById(R.id.rcLog), book);
        shadowOf(Looper.getMainLooper()).idle();
        if (classic) click(a, R.id.ClassicBtn);
        assertTrue(visible(a, R.id.rl3));
        if (type != 0) a.findViewById(type).performClick();
        click(a, R.id.NextNoeMotalee);
        ((EditText) a.findViewById(R.id.NewMinText)).setText(minutes);
        click(a, R.id.NextChooseMin);
        ((EditText) a.findViewById(R.id.NewMabhasText)).setText(topic);
        click(a, R.id.NextChooseMabhas);
        assertTrue(visible(a, R.id.rl6));
    }
}

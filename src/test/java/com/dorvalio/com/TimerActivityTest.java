/*
 * Runs timed study sessions from start to end. The wizard opens TimerActivity, which starts
 * MyService, and each test builds that service itself from the recorded intent. Each test then
 * moves the paused clock on with idle() and checks the notification, the pause toggle, the
 * time's-up dialog and the row uploaded to times against the seconds that passed. The prefs file
 * "last" shows the running total. Because the service is run by hand, runService and stoppedByApp
 * must bracket each session so that starts and stops pair up in order.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The timed study, its foreground service and notification, pause, the end, the time's-up dialog, reopening. */
public class TimerActivityTest extends StudyTestBase {

    /** The study service as the system runs it for the intent the app started it with. */
    ServiceController<MyService> runService() {
        // Takes the intent the app passed to startService; if there is none, no session was
        // started.
        Intent started = shadowOf((Application) app).getNextStartedService();
        assertNotNull(started);
        // Drains stop requests queued before this start, so the next stop that stoppedByApp sees
        // belongs to this session.
        while (shadowOf((Application) app).getNextStoppedService() != null) { }   // stops asked for before this start
        // Creates the service and delivers one start with no flags and start id 1.
        return Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
    }

    /** The system stops the service when the app asked it to. */
    void stoppedByApp(ServiceController<MyService> service) {
        assertNotNull("the app did not stop the service", shadowOf((Application) app).getNextStoppedService());
        // The test destroys the service itself once the app has asked for the stop.
        service.destroy();
    }

    TimerActivity startTimer(int type, String minutes) throws Exception {
        StartStudyActivity s = openWithMajor(null);
        wizard(s, "حسابان ۲", true, type, minutes, "مشتق");
        click(s, R.id.StartTimerBtn);
        return follow(s);
    }

    SharedPreferences last() {
        return app.getSharedPreferences("last", Context.MODE_PRIVATE);
    }

    Map<String, String> uploaded() throws Exception {
        waitFor(() -> backend.table("times").first("phone", TEL) != null);
        return backend.table("times").first("phone", TEL);
    }

    static void press(ToggleButton b) {
        b.setPressed(true);
        b.performClick();
        b.setPressed(false);
    }

    @Test
    public void timedStudyPausesAndTheNotificationsEndActionUploadsIt() throws Exception {
        TimerActivity t = startTimer(0, "1");
        ServiceController<MyService> service = runService();
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("زمان مطالعه شما در حال محاسبه است.", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("اتمام مطالعه", n.actions[0].title.toString());
        assertEquals("زمان مطالعه انتخابی: 1 دقیقه ", text(t, R.id.timeText));

        ToggleButton toggle = t.findViewById(R.id.toggleButton);
        press(toggle);
        // Pausing sets the service's static pause flag, which studyDevice resets before each test.
        assertTrue(MyService.IS_ACTIVITY_PAUSED);
        idle(40);
        // Nothing has been written to last during the 40 paused seconds.
        assertTrue(last().getAll().isEmpty());
        press(toggle);
        idle(31);
        // After resuming, 31 seconds bring the total to 30000 ms, so the 40 paused seconds are not
        // counted.
        assertEquals("30000", last().getString("modat", ""));

        // Sending the notification's end action ends the session; idle(0) runs the posted work
        // before the stop is checked.
        n.actions[0].actionIntent.send();
        idle(0);
        stoppedByApp(service);
        Map<String, String> row = uploaded();
        // The upload carries the running total, the default type, book 3, major 1 from
        // openWithMajor, and the topic.
        assertEquals("30000", row.get("modat"));
        assertEquals("tashrihi", row.get("model"));
        assertEquals("3", row.get("ketabid"));
        assertEquals("1", row.get("reshteid"));
        assertEquals("مشتق", row.get("tozih"));
        assertTrue(t.isFinishing());
    }

    @Test
    public void timesUpDialogContinuesForMoreMinutes() throws Exception {
        TimerActivity t = startTimer(0, "1");
        ServiceController<MyService> service = runService();
        // 62 seconds pass the 1-minute length: the time's-up dialog shows, the service is stopped,
        // and 60000 ms (the chosen minute) is uploaded.
        idle(62);
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        stoppedByApp(service);
        assertEquals("60000", uploaded().get("modat"));

        EditText more = box.findViewById(R.id.newTime);
        // A non-numeric entry is refused with a toast.
        more.setText("ده");
        box.findViewById(R.id.OkBtn).performClick();
        assertEquals("لطفا مقدار مطالعه را به صورت عدد وارد کنید", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces are accepted, and the extra carries just 10.
        more.setText(" 10 ");
        box.findViewById(R.id.OkBtn).performClick();
        Intent next = shadowOf(t).getNextStartedActivity();
        assertEquals(TimerActivity.class.getName(), next.getComponent().getClassName());
        // The continuation opens a new TimerActivity with the length in minutes and the same book
        // and topic, and this screen finishes.
        assertEquals("0", next.getStringExtra("edame"));
        assertEquals("10", next.getStringExtra("animationTime"));
        assertEquals("3", next.getStringExtra("ketabid"));
        assertEquals("مشتق", next.getStringExtra("mabhas"));
        assertTrue(t.isFinishing());
        TimerActivity t2 = Robolectric.buildActivity(TimerActivity.class, next).setup().get();
        assertEquals("زمان مطالعه انتخابی: 10 دقیقه ", text(t2, R.id.timeText));
        // the continued study, begun at once, runs on past the first session's delayed end and is uploaded too
        ServiceController<MyService> service2 = runService();
        // The new session counts from its own start, so 31 s give 30000 ms again.
        idle(31);
        assertEquals("30000", last().getString("modat", ""));
        shadowOf(service2.get()).getLastForegroundNotification().actions[0].actionIntent.send();
        idle(0);
        stoppedByApp(service2);
        waitFor(() -> backend.table("times").where("phone", TEL).size() == 2);
        assertEquals("30000", backend.table("times").where("phone", TEL).get(1).get("modat"));
    }

    @Test
    public void reopenedTimerFinishesIntoTheTestEntry() throws Exception {
        // a test study of 1 minute started 20 s ago, whose screen is gone
        signIn(TEL);
        // Starts the service directly, as if its screen had been closed; animationTime is in
        // milliseconds here, and 60000 is the 1 minute that the reopened screen shows.
        Intent started = new Intent(app, MyService.class).putExtra("inputExtra", "").putExtra("reshteid", "1").putExtra("ketabid", "3")
                .putExtra("model", "testzani").putExtra("mabhas", "").putExtra("animationTime", "60000");
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertNull(n.actions);   // a test study is not ended from the notification
        idle(20);

        // The notification's content intent reopens the timer, which picks up the elapsed time: 60
        // − 20 = 40 seconds left.
        TimerActivity t = Robolectric.buildActivity(TimerActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        assertEquals("زمان مطالعه انتخابی: 1 دقیقه ", text(t, R.id.timeText));
        assertEquals("زمان مانده از زمان انتخابی: 40 ثانیه", text(t, R.id.timeText2));
        idle(42);
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        stoppedByApp(service);
        Map<String, String> row = uploaded();
        assertEquals("60000", row.get("modat"));
        assertEquals("testzani", row.get("model"));

        // Cancel on the dialog of a test study goes to AddTestCountActivity, passing an empty date
        // because the session had no date extra.
        box.findViewById(R.id.CancelBtn).performClick();
        Intent next = shadowOf(t).getNextStartedActivity();
        assertEquals(AddTestCountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("ketabid"));
        assertEquals("", next.getStringExtra("date"));
        assertTrue(t.isFinishing());
    }

    @Test
    public void runningTimerGoesOnAfterRecreation() throws Exception {
        StartStudyActivity s = openWithMajor(null);
        wizard(s, "حسابان ۲", true, R.id.testzani, "1", "مشتق");
        click(s, R.id.StartTimerBtn);
        Intent i = shadowOf(s).getNextStartedActivity();
        // The controller is kept so that this same screen can save its state and then be
        // destroyed.
        ActivityController<TimerActivity> c = Robolectric.buildActivity(TimerActivity.class, i).setup();
        ServiceController<MyService> service = runService();
        idle(20);
        Bundle saved = new Bundle();   // recreated as on a rotation (with frames paused, recreate() can't focus the new window)
        c.pause().saveInstanceState(saved).stop().destroy();
        TimerActivity t = Robolectric.buildActivity(TimerActivity.class, i).setup(saved).get();
        assertEquals("زمان مانده از زمان انتخابی: 40 ثانیه", text(t, R.id.timeText2));
        // Destroying the screen on recreation did not ask for the service to stop.
        assertNull(shadowOf((Application) app).getNextStoppedService());
        idle(42);
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        stoppedByApp(service);
        assertEquals("60000", uploaded().get("modat"));
        box.findViewById(R.id.CancelBtn).performClick();
        assertEquals(AddTestCountActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
    }
}

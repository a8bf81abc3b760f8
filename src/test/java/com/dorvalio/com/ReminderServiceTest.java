package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The reminder alarm (ReminderService) and the hourly worker (MyWorker) notify about unread chat messages. */
public class ReminderServiceTest extends AppTest {
    static final String TEL = "09121234567";

    private void message(String channel, String who) {
        // "0" marks the message as unseen.
        backend.table("chats").add("phone", TEL, "channel", channel, "who", who, "text", "سلام", "date", "2024-01-01 10:00:00", "seen", "0");
    }

    /** Notification id -> the chat screen it opens, once the given number are posted. */
    private Map<Integer, String> notices(int count) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).size() == count);
        Map<Integer, String> out = new HashMap<>();
        // Id 1 opens the consultant chat, 2 the admin chat and 3 the mahramane chat. A missing id
        // means no notice.
        for (int id = 1; id <= 3; id++) {
            Notification n = shadowOf(nm).getNotification(id);
            if (n != null) out.put(id, shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        return out;
    }

    @Test
    public void alarmStartsServiceWhichNotifiesAndReschedules() throws Exception {
        signIn(TEL);
        message("moshaver", "moshaver");
        message("mahramane", "admin");
        // A message the user sent ("uc") is not unread, so only two notices follow.
        message("admin", "uc");
        MainActivity main = MainActivityTest.startMain();
        // Fire the alarm's PendingIntent directly.
        MainActivityTest.reminderAlarm(main).operation.send();
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals(ReminderService.class.getName(), started.getComponent().getClassName());
        long before = System.currentTimeMillis();
        // The started service is only recorded, so it is built and started here by hand.
        Robolectric.buildService(ReminderService.class, started).create().startCommand(0, 1);
        Map<Integer, String> n = notices(2);
        assertEquals(MoshaverChat.class.getName(), n.get(1));
        assertEquals(MahramaneChatActivity.class.getName(), n.get(3));
        long next = MainActivityTest.reminderAlarm(app).getTriggerAtMs();
        // The alarm is set again 20 minutes ahead: within [before + 20 min, before + 21 min).
        assertTrue(next >= before + 20 * 60 * 1000L && next < before + 21 * 60 * 1000L);
    }

    @Test
    public void hourlyWorkerRunsThroughWorkManagerAndNotifies() throws Exception {
        signIn(TEL);
        message("admin", "admin");
        message("moshaver", "moshaver");
        // the battery is not low, so WorkManager runs the work that MainActivity enqueues
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 85).putExtra(BatteryManager.EXTRA_SCALE, 100));
        MainActivityTest.startMain();
        Map<Integer, String> n = notices(2);
        assertEquals(MoshaverChat.class.getName(), n.get(1));
        assertEquals(AdminChat.class.getName(), n.get(2));
    }

    @Test
    public void workerRunEndsOnlyOnceItsChecksAreAnswered() throws Exception {
        signIn(TEL);
        message("admin", "admin");
        // Run the worker on its own. Once it finishes, its single notice must already be posted.
        OneTimeWorkRequest run = OneTimeWorkRequest.from(MyWorker.class);
        WorkManager.getInstance(app).enqueue(run);
        waitFor(() -> {
            try {
                return WorkManager.getInstance(app).getWorkInfoById(run.getId()).get().getState().isFinished();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}

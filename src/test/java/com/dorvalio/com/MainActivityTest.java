/*
 * Checks MainActivity as it starts for a signed-in user: three tabs kept in step with the bottom
 * navigation, the ending-discount dialog, the update dialog, the reminder alarm, the hourly
 * WorkManager job, and the double back press that exits. startMain grants the permissions and
 * builds the screen. reminderAlarm looks through the recorded alarms for the one whose
 * PendingIntent targets ReminderService. The tests seed or read the backend's tables around these
 * steps.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.luseen.luseenbottomnavigation.BottomNavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The main screen, its tabs, its dialogs and what it schedules. */
public class MainActivityTest extends AppTest {

    /** MainActivity as the splash screen opens it, the permissions it asks for already granted. */
    static MainActivity startMain() {
        // The grant comes before the build so the screen finds both permissions already held when
        // it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tabsViewsDiscountAndSchedules() throws Exception {
        signIn("09121234567");
        MainActivity a = startMain();
        // Waits until the discount dialog shows and the backend holds a views row for this phone,
        // so the checks below do not race the start-up requests.
        waitFor(() -> a.gettakhfifend.isShowing() && backend.table("views").first("phone", "09121234567") != null);
        // the three tabs, pager and bottom navigation in step
        List<androidx.fragment.app.Fragment> tabs = a.getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        assertTrue(tabs.get(0) instanceof MainFragment && tabs.get(1) instanceof ToolsListFragment && tabs.get(2) instanceof MoshaverFragment);
        BottomNavigationView nav = a.findViewById(R.id.bottomNavigation);
        ViewPager2 pager = a.findViewById(R.id.vpPager);
        // Clicking the second navigation item must move the pager to page 1. Setting the pager to
        // 2 must select the third item and deselect the second. The two stay in step in both
        // directions.
        nav.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // Idling the main looper lets the pager's page change reach the navigation before the
        // selection is read.
        shadowOf(a.getMainLooper()).idle();
        assertTrue(nav.getChildAt(2).isSelected() && !nav.getChildAt(1).isSelected());
        // the discount code that ends soon: shown, copied, closed
        Dialog d = a.gettakhfifend;
        assertEquals("30%", ((TextView) d.findViewById(R.id.DarsadCode)).getText().toString());
        assertEquals("END30", ((TextView) d.findViewById(R.id.codetakhfifText)).getText().toString());
        assertEquals("مهلت استفاده از این کد تخفیف تا 47 ساعت آینده میباشد.", ((TextView) d.findViewById(R.id.tarikhText)).getText().toString());
        d.findViewById(R.id.Copybutton).performClick();
        // Copy puts the code itself, not the percentage, on the clipboard's first item.
        assertEquals("END30", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        d.findViewById(R.id.closebutton).performClick();
        assertFalse(d.isShowing());
        // no newer version: no update dialog; the reminder alarm starts ReminderService; the hourly worker
        assertFalse(a.updatebox.isShowing());
        // The reminder alarm's PendingIntent must start a service, not an activity or a broadcast.
        assertTrue(reminderAlarm(a) != null && shadowOf(reminderAlarm(a).operation).isServiceIntent());
        // Reads the first WorkInfo under the unique name mywork. Its interval must be 60 minutes
        // (3600000 ms) and it must require a battery that is not low.
        WorkInfo work = WorkManager.getInstance(a).getWorkInfosForUniqueWork("mywork").get().get(0);
        assertEquals(Duration.ofMinutes(60).toMillis(), work.getPeriodicityInfo().getRepeatIntervalMillis());
        assertTrue(work.getConstraints().requiresBatteryNotLow());
        // Nothing in this run starts another screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** The alarm that starts ReminderService, null if none. */
    static ShadowAlarmManager.ScheduledAlarm reminderAlarm(Context c) {
        // Checks every alarm Robolectric recorded by the component class of its saved intent;
        // intents with no component are skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent i = shadowOf(alarm.operation).getSavedIntent();
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ReminderService.class.getName())) return alarm;
        }
        return null;
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        // The seeded version 11 row has isforce 1. The tests expect it to raise the update dialog
        // and to hide its close button.
        backend.table("versions").add("version", "11", "text", "نسخه ۱۱ با امکانات تازه", "link", "https://www.school.example/app.apk", "isforce", "1");
        signIn("09121234567");
        MainActivity a = startMain();
        waitFor(() -> a.updatebox.isShowing());
        assertEquals("نسخه ۱۱ با امکانات تازه", ((TextView) a.updatebox.findViewById(R.id.updatText)).getText().toString());
        assertEquals(View.GONE, a.updatebox.findViewById(R.id.closebtn).getVisibility());
        a.updatebox.findViewById(R.id.upbutton).performClick();
        // The update button opens the row's link with ACTION_VIEW.
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.school.example/app.apk", browser.getDataString());
    }

    @Test
    public void backTwiceExits() throws Exception {
        signIn("09121234567");
        MainActivity a = startMain();
        a.onBackPressed();
        assertEquals("برای خروج دوباره دکمه بازگشت را لمس کنید.", ShadowToast.getTextOfLatestToast());
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(3));
        a.onBackPressed();   // more than 2 s later: asked again
        assertFalse(a.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // checkExit throws, so System.exit can be caught and its status read without ending the
        // JVM. checkPermission is left empty so every other operation still goes through.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // This press comes right after the second one, inside the window. It must finish the
            // activity and call System.exit(0).
            a.onBackPressed();
            // Reached only if onBackPressed returned without calling System.exit.
            throw new AssertionError("did not exit");
        } catch (SecurityException exited) {
            assertEquals("exit 0", exited.getMessage());
            assertTrue(a.isFinishing());
        } finally {
            // The previous SecurityManager is put back whatever happened, so later tests run with
            // the JVM's usual checks.
            System.setSecurityManager(before);
        }
    }
}

/*
 * launch builds SplashActivity and waits until it either starts another screen or shows its
 * refresh button, returning the started intent or null and passing the activity out through
 * holder. Tests check which screen comes next for a new user, a signed-in user and maintenance
 * mode, and that refresh retries once the backend is back.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The splash screen pings the backend and opens the next screen. */
public class SplashActivityTest extends AppTest {

    private Intent launch(SplashActivity[] holder) throws Exception {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        holder[0] = a;
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // hands each one out only once.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null
                || a.findViewById(R.id.RefreshBtn).getVisibility() == View.VISIBLE);
        return next[0];
    }

    @Test
    public void newUserGoesToIntroAndSignedInUserToMain() throws Exception {
        SplashActivity[] a = new SplashActivity[1];
        assertEquals(JavaIntro.class.getName(), launch(a).getComponent().getClassName());
        // After a successful ping, the backend address is saved under BaseUrl in the preferences.
        assertEquals(backend.baseUrl(), prefs().getString("BaseUrl", ""));
        signIn("09121234567");
        assertEquals(MainActivity.class.getName(), launch(a).getComponent().getClassName());
    }

    @Test
    public void maintenanceOpensRepair() throws Exception {
        backend.maintenance = true;
        assertEquals(RepairActivity.class.getName(), launch(new SplashActivity[1]).getComponent().getClassName());
    }

    @Test
    public void unreachableServerShowsErrorAndRefreshRetries() throws Exception {
        backend.stop();
        SplashActivity[] a = new SplashActivity[1];
        // With the backend stopped, only the refresh button appears, so no intent is returned.
        assertNull(launch(a));
        assertEquals("خطا در برقراری ارتباط", ((TextView) a[0].findViewById(R.id.textViewStartApp)).getText().toString());
        backend = startBackend();
        a[0].findViewById(R.id.RefreshBtn).performClick();
        Intent[] next = new Intent[1];
        // The refresh click pings again, and the new backend answers for a new user, so the intro
        // opens.
        waitFor(() -> (next[0] = shadowOf(a[0]).getNextStartedActivity()) != null);
        assertEquals(JavaIntro.class.getName(), next[0].getComponent().getClassName());
    }
}

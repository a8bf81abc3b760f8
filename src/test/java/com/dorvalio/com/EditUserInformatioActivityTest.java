/*
 * Signs in with the profile flag cleared, so the main screen starts the profile editor for a
 * result. The test then checks that an empty name is refused, and that a padded name is saved
 * trimmed with the flag set and RESULT_OK returned.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** On the first run the main screen opens the profile edit, which saves the name on the server. */
public class EditUserInformatioActivityTest extends AppTest {

    @Test
    public void firstRunEditsProfileAndReturnsOk() throws Exception {
        signIn("09121234567");
        // A false flag makes the main screen start the editor with request code 2.
        prefs().edit().putBoolean("isedituserinformation", false).commit();
        MainActivity main = MainActivityTest.startMain();
        assertEquals(2, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        EditUserInformatioActivity e = follow(main);
        // Saving with an empty name only toasts; the screen stays open.
        e.findViewById(R.id.saveBtn).performClick();
        assertEquals("نام خود را وارد کنید.", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        ((EditText) e.findViewById(R.id.NameText)).setText(" مریم احمدی ");
        e.findViewById(R.id.saveBtn).performClick();
        waitFor(e::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        assertEquals("مریم احمدی", backend.table("users").first("phone", "09121234567").get("name"));
        assertTrue(prefs().getBoolean("isedituserinformation", false));
    }
}

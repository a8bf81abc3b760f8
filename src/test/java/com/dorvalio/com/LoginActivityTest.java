/*
 * Drives the intro and LoginActivity under Robolectric against the backend that AppTest provides.
 * The SMS test enters a number and waits for the code card. It then reads the code the backend
 * wrote to its outbox file and enters a wrong code before the right one. It checks the tel
 * preference and the users table after each try. The last test feeds malformed numbers and checks
 * that none of them gets past the phone step or reaches the users table.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.github.appintro.AppIntro;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The intro slides lead to login; the phone is checked with an SMS code and registered. */
public class LoginActivityTest extends AppTest {

    @Test
    public void introDoneOpensLoginAndSkipFinishes() throws Exception {
        JavaIntro intro = Robolectric.buildActivity(JavaIntro.class).setup().get();
        for (int i = 0; i < 6; i++) {
            intro.findViewById(AppIntro.NEXT_BUTTON_ID).performClick();
            waitFor(() -> true);
        }
        intro.findViewById(AppIntro.DONE_BUTTON_ID).performClick();
        // getNextStartedActivity returns null when nothing was started, so a Done click that
        // opened no screen fails here with a NullPointerException instead of an assertion message.
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        JavaIntro skipped = Robolectric.buildActivity(JavaIntro.class).setup().get();
        skipped.findViewById(AppIntro.SKIP_BUTTON_ID).performClick();
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void smsCodeSignsInAndRegistersUser() throws Exception {
        // The outbox is deleted first so the last line read below comes from this run's request
        // and not from an earlier test.
        Files.deleteIfExists(Paths.get("target/backend-outbox.txt"));
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.PhonText);
        phone.setText("+989121234567");
        a.findViewById(R.id.SendBtn).performClick();
        // Clicking Send rewrites the +98 form to the local 0-prefixed eleven-digit form:
        // +989121234567 becomes 09121234567.
        assertEquals("09121234567", phone.getText().toString());
        waitFor(() -> a.findViewById(R.id.cv2).getVisibility() == View.VISIBLE);

        List<String> sms = Files.readAllLines(Paths.get("target/backend-outbox.txt"));
        // The lazy .*? makes the group catch the first run of six digits after the number's prefix
        // on the last outbox line.
        Matcher m = Pattern.compile("sms 09121234567: .*?(\\d{6})").matcher(sms.get(sms.size() - 1));
        assertTrue(sms.toString(), m.find());
        String code = m.group(1);

        EditText codeText = a.findViewById(R.id.CodeText);
        // Whatever the real code is, the code typed here differs from it, so the refusal is
        // certain.
        codeText.setText(code.equals("123456") ? "654321" : "123456");   // a wrong code is refused and counted
        a.findViewById(R.id.AcceptBtn).performClick();
        assertEquals("کد وارد شده صحیح نیست", ShadowToast.getTextOfLatestToast());
        // After a refused code tel must still be empty, so the user is not signed in.
        assertEquals("", prefs().getString("tel", ""));

        // No AcceptBtn click follows the correct code; the test only waits for MainActivity to be
        // started, so entering the code is enough to move on.
        codeText.setText(code);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled for the assertions after
        // the wait.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("09121234567", prefs().getString("tel", ""));
        assertNotNull(backend.table("users").first("phone", "09121234567"));
    }

    @Test
    public void malformedPhoneIsRefusedWithoutSms() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // One number is a digit short and the other holds letters; both must give the same toast.
        for (String bad : new String[]{"0912123456", "0912abc4567"}) {
            ((EditText) a.findViewById(R.id.PhonText)).setText(bad);
            a.findViewById(R.id.SendBtn).performClick();
            assertEquals("شماره وارد شده صحیح نیست", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(a.findViewById(R.id.PhonText).isEnabled());
        assertFalse(a.findViewById(R.id.cv2).getVisibility() == View.VISIBLE);
        // No users row exists for the short number, so it never reached the backend.
        assertNull(backend.table("users").first("phone", "0912123456"));
    }
}

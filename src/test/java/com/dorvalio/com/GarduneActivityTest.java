/*
 * Spins the wheel once with its random pick fixed and checks the landing percent and the discount
 * code stored for the user. It then follows the screen the wheel starts, which shows the saved
 * code with the wheel resting on the same slice, hides the spin button, and copies the code to the
 * clipboard.
 */
package com.dorvalio.com;

import static com.dorvalio.com.MoshaverFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The lucky wheel (nothing opens it): one spin makes the user's discount code, which the wheel shows from then on. */
public class GarduneActivityTest extends AppTest {

    /** The percent on the slice the wheel rests on: slice k of the app's data reads (k + 1) * 10%. */
    private static int landed(GarduneActivity a) {
        // Four seconds pass on the main looper's clock, so the rotation read below is the final
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // For example, a rotation of 288 gives (360 - 288) % 360 = 72, and 72 / 36 = 2, so (2 + 1)
        // * 10 = 30.
        return ((int) (((360 - a.luckyWheelView.getRotation()) % 360) / 36) + 1) * 10;
    }

    @Test
    public void spinSavesThePercentTheWheelLandsOn() throws Exception {
        signIn("09121234567");
        GarduneActivity a = Robolectric.buildActivity(GarduneActivity.class).setup().get();
        waitFor(() -> a.garduneRandBtn.getVisibility() == View.VISIBLE);
        waitFor(() -> a.garduneRandBtn.isEnabled());
        // Fixing the random pick makes the landing slice predictable; the expected result is 30.
        a.random = 3;
        a.garduneRandBtn.performClick();
        assertEquals(30, landed(a));
        // Mapping the centre through the view's matrix and getting the same point proves the
        // rotation pivots on the wheel's centre.
        float[] centre = {a.luckyWheelView.getWidth() / 2f, a.luckyWheelView.getHeight() / 2f};
        a.luckyWheelView.getMatrix().mapPoints(centre);   // the wheel turned in its place
        assertEquals(a.luckyWheelView.getWidth() / 2f, centre[0], 0.5f);
        assertEquals(a.luckyWheelView.getHeight() / 2f, centre[1], 0.5f);
        assertEquals("30%", text(a.darsadCode2));
        // After the spin the screen starts another activity; follow opens it below as b.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Map<String, String> code = backend.table("takhfifs").first("phone", "09121234567");
        assertEquals("30", code.get("darsad"));

        GarduneActivity b = follow(a);
        waitFor(() -> b.Copybutton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, b.garduneRandBtn.getVisibility());
        assertEquals(code.get("code"), text(b.codetakhfifText3));
        // Reading twice with the rotation unchanged shows the second screen sets its rest position
        // without spinning again.
        assertEquals(30, landed(b));
        assertEquals("30%", text(b.darsadCode2));
        float rest = b.luckyWheelView.getRotation();
        assertEquals(30, landed(b));
        assertEquals(rest, b.luckyWheelView.getRotation(), 0f);
        assertNull(shadowOf(b).getNextStartedActivity());
        b.Copybutton.performClick();
        // The copy button puts the stored code on the system clipboard.
        assertEquals(code.get("code"), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }
}

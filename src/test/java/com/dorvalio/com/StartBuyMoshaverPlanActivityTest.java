/*
 * Opens StartBuyMoshaverPlanActivity for consultant 1 and follows a purchase: pick the three-month
 * radio, open the discount dialog, try a bad code and then a good one, tick the terms box, and
 * press pay. Pay starts a browser view intent to the backend's buyPlan.php, which the test fetches
 * itself to check the amount asked. A second test checks that the consultant name survives
 * recreation.
 */
package com.dorvalio.com;

import static com.dorvalio.com.MoshaverFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Choosing a plan, checking a discount code, accepting the terms, then the payment page in the browser. */
public class StartBuyMoshaverPlanActivityTest extends AppTest {

    @Test
    public void planDiscountTermsThenPaymentPage() throws Exception {
        signIn("09121234567");
        StartBuyMoshaverPlanActivity a = Robolectric.buildActivity(StartBuyMoshaverPlanActivity.class,
                new Intent(app, StartBuyMoshaverPlanActivity.class).putExtra("id", "1")).setup().get();
        waitFor(() -> a.rl1.getVisibility() == View.VISIBLE);
        assertTrue(text(a.textViewSupport).contains("سارا احمدی"));
        assertEquals("یک ماهه\n500,000\nتومان", text(a.mah1Radio));
        a.mah3Radio.performClick();
        a.buyButton.performClick();
        assertTrue(a.takhfifdialog.isShowing());
        // 1,425,000 is the price shown for the three-month plan and the base for the discount
        // below.
        assertEquals("مبلغ مشاوره: 1,425,000 تومان", text(a.PriceText));

        a.TakhfifCodeText.setText("BAD");
        a.CheckTakhfifCodeBtn.performClick();
        waitFor(() -> a.NewPriceText.getVisibility() == View.VISIBLE && !a.Loading2.isShowing());
        // A wrong code is reported in NewPriceText itself, not by a toast.
        assertEquals("کد تخفیف صحیح نیست.", text(a.NewPriceText));
        a.TakhfifCodeText.setText("OFF20");
        a.CheckTakhfifCodeBtn.performClick();
        // OFF20 takes 20%: 1,425,000 × 0.8 = 1,140,000.
        waitFor(() -> text(a.NewPriceText).contains("1,140,000"));

        // Pay stays disabled until the terms checkbox is ticked.
        assertFalse(a.PardakhtBtn.isEnabled());
        a.checkBox.performClick();
        a.PardakhtBtn.performClick();
        Intent browse = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The address carries plan 3, the consultant id, the phone and the accepted code.
        assertEquals(backend.baseUrl() + "buyPlan.php?plan=3&moshaverId=1&phone=09121234567&takhfif=OFF20", browse.getDataString());
        // The page is fetched directly from the backend, which prints the amount without thousands
        // separators.
        try (InputStream in = new URL(browse.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("قابل پرداخت: 1140000 تومان"));
        }
    }

    @Test
    public void recreatedKeepsTheConsultant() throws Exception {
        ActivityController<StartBuyMoshaverPlanActivity> c = Robolectric.buildActivity(StartBuyMoshaverPlanActivity.class,
                new Intent(app, StartBuyMoshaverPlanActivity.class).putExtra("id", "1")).setup();
        waitFor(() -> c.get().rl1.getVisibility() == View.VISIBLE);
        // recreate() replaces the activity, which must load the consultant again from its intent.
        c.recreate();
        waitFor(() -> c.get().rl1.getVisibility() == View.VISIBLE);
        assertTrue(text(c.get().textViewSupport).contains("سارا احمدی"));
    }
}

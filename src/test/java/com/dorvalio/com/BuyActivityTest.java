/*
 * Drives the purchase screen through every plan, each with a rejected code and then an accepted
 * one. Each time it checks that the store's payment intent carries the plan's sku and request code
 * 1001. It then cancels that payment, so the user's row gets no expiry. The helpers signIn,
 * waitFor and backend come from AppTest; text and toasted come from MoshaverFragmentTest.
 */
package com.dorvalio.com;

import static com.dorvalio.com.MoshaverFragmentTest.text;
import static com.dorvalio.com.MoshaverFragmentTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The store purchase screen (nothing opens it); the store's payment page is left unpaid. */
public class BuyActivityTest extends AppTest {

    @Test
    public void eachPlanWithADiscountCodeReachesTheStoresPaymentPageAndStaysUnpaid() throws Exception {
        signIn("09121234567");
        BuyActivity a = Robolectric.buildActivity(BuyActivity.class).setup().get();
        // The content layout is shown only once the screen has its data, so reading the balance
        // and prices any earlier would see empty fields.
        waitFor(() -> a.rl1.getVisibility() == View.VISIBLE);
        assertEquals("0", text(a.baghimandeText));
        assertEquals("129000 تومان", text(a.gheymat3mahe));
        Button[] plans = {a.buyButton1mahe, a.buyButton3mahe, a.buyButton6mahe, a.buyButton12mahe};
        String[] months = {"1", "3", "6", "12"};
        for (int p = 0; p < plans.length; p++) {
            // "BAD" leaves the sku without a suffix, while "OFF20" appends "20". For example, the
            // 3-month plan gives "3mah" and then "3mah20".
            for (String code : new String[]{"BAD", "OFF20"}) {
                plans[p].performClick();
                waitFor(() -> a.opendialog.isShowing());
                assertEquals("خرید پلن از کافه بازار", text(a.alertText));
                a.OkBtn.performClick();
                assertTrue(a.takhfifdialog.isShowing());
                a.codetakhfifText.setText(code);
                a.EdameBtn.performClick();
                ShadowActivity.IntentForResult[] page = new ShadowActivity.IntentForResult[1];
                // The one-slot array lets the polling lambda keep the intent it took. Taking it
                // consumes it, so each round sees only the page it opened itself.
                waitFor(() -> (page[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
                assertEquals("com.farsitel.bazaar", page[0].intent.getPackage());
                assertEquals(months[p] + "mah" + (code.equals("BAD") ? "" : "20"), page[0].intent.getStringExtra("sku"));
                assertEquals(1001, page[0].requestCode);
                // A cancelled result is why the user's expire column is still null at the end.
                shadowOf(a).receiveResult(page[0].intent, Activity.RESULT_CANCELED, null);   // left without paying
            }
        }
        // Each of the two toasts must have appeared at least once over the eight rounds.
        assertTrue(toasted("کد تخفیف یافت نشد") && toasted("کد تخفیف شما اعمال شد"));
        assertFalse(a.isFinishing() || a.opendialog.isShowing());
        assertNull(backend.table("users").first("phone", "09121234567").get("expire"));

        a.GarduneBtn.performClick();
        assertEquals(GarduneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.dorvalio.com;

import static com.dorvalio.com.MoshaverFragmentTest.text;
import static com.dorvalio.com.MoshaverFragmentTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J27: the store purchase screen (nothing opens it); the store refuses every purchase. */
public class BuyActivityTest extends AppTest {

    @Test
    public void pricesThenDiscountCodeThenTheStoreRefuses() throws Exception {
        signIn("09121234567");
        List<String> skus = new ArrayList<>();
        IInAppBillingService.Stub store = new IInAppBillingService.Stub() {
            @Override
            public Bundle getBuyIntent(int v, String pkg, String sku, String type, String payload) throws RemoteException {
                skus.add(sku);
                // the store's payment page; the store never reports the purchase back
                Bundle page = new Bundle();
                page.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, new Intent("store.PAY"), PendingIntent.FLAG_IMMUTABLE));
                return page;
            }

            @Override
            public int consumePurchase(int v, String pkg, String token) throws RemoteException {
                return IInAppBillingService.Stub.asInterface(null).consumePurchase(v, pkg, token);
            }
        };
        shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar"),
                new ComponentName("com.farsitel.bazaar", "BillingService"), store);

        BuyActivity a = Robolectric.buildActivity(BuyActivity.class).setup().get();
        waitFor(() -> a.rl1.getVisibility() == View.VISIBLE);
        assertEquals("0", text(a.baghimandeText));
        assertEquals("129000 تومان", text(a.gheymat3mahe));
        for (String code : new String[]{"BAD", "OFF20"}) {
            a.buyButton3mahe.performClick();
            waitFor(() -> a.opendialog.isShowing());
            assertEquals("خرید پلن از کافه بازار", text(a.alertText));
            a.OkBtn.performClick();
            assertTrue(a.takhfifdialog.isShowing());
            a.codetakhfifText.setText(code);
            int asked = skus.size();
            a.EdameBtn.performClick();
            waitFor(() -> skus.size() == asked + 1);
        }
        assertTrue(toasted("کد تخفیف یافت نشد") && toasted("کد تخفیف شما اعمال شد"));
        assertEquals(List.of("3mah", "3mah20"), skus);
        assertEquals("store.PAY", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        assertNull(backend.table("users").first("phone", "09121234567").get("expire"));

        a.GarduneBtn.performClick();
        assertEquals(GarduneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}

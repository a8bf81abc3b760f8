// Stand-in for the in-app billing service interface (com.android.vending.billing), which no reachable registry
// serves: only the members this app calls. It never sells anything: it hands out the store's payment page, which
// the user leaves unpaid, so no purchase is ever reported and nothing can be consumed.
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The billing service as seen by the app. */
public interface IInAppBillingService extends IInterface {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /** The service side; asInterface hands out a service that sells nothing. */
    abstract class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind the binder if it is one of these in this process; otherwise (any other binder,
         * or the null binder Robolectric hands over for an unknown service) the service that sells nothing.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder != null) {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IInAppBillingService) {
                    return (IInAppBillingService) local;
                }
            }
            return new Unpaid();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Sells nothing: the buy bundle opens the store's payment page for the sku, and nothing owned can be consumed. */
        private static final class Unpaid extends Stub {

            private static final int RESULT_OK = 0;
            private static final int RESULT_ITEM_NOT_OWNED = 8;

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                    String developerPayload) {
                Intent page = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BUY").setPackage("com.farsitel.bazaar")
                        .putExtra("sku", sku);
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", RESULT_OK);
                result.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), 0, page,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                return result;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                return RESULT_ITEM_NOT_OWNED;
            }
        }
    }
}

package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Google Play's in-app billing service interface (the AIDL IInAppBillingService, API
 * version 3, bound with com.android.vending.billing.InAppBillingService.BIND in package
 * com.android.vending), which is not served. It declares the calls the app makes; Binding hands
 * back the interface a bound binder carries. Play billing itself can't be had here:
 * PlayBillingStandIn answers these calls unpaid.
 */
public interface BillingService extends IInterface {

    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    final class Binding {
        private Binding() {
        }

        public static BillingService fromBinder(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (BillingService) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}

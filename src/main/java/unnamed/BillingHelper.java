/*
 * Wraps a bound billing service to connect, list owned purchases and run a purchase flow,
 * verifying each signed purchase against the public key. connect resolves and binds the service,
 * and BillingServiceConnection probes in-app and subscription support, then sets connected and
 * lastResult. queryPurchasesAsync runs the paged purchase queries on a worker thread and posts the
 * result back through a Handler. launchPurchaseFlow starts the buy screen, and
 * handleActivityResult completes it using the stored PurchaseRequest. The asyncInProgress flag is
 * shared by both flows, so only one can run at a time.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.common.io.BaseEncoding;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingHelper {

    /**
     * Application context, not the caller's context, so the helper keeps no reference to the
     * Activity or Service passed in.
     */
    private final Context appContext;
    /**
     * Raw key bytes handed to PurchaseVerifier.verify for every purchase read from the service or
     * from a purchase result.
     */
    private final byte[] publicKey;
    private final String packageName;

    // Cached values.
    private boolean inAppSupported;
    /**
     * Set once in onServiceConnected; it decides whether queryAllPurchases also queries
     * subscriptions and whether launchPurchaseFlow allows them.
     */
    private boolean subscriptionsSupported;

    // Connection-related properties.
    private boolean connected;
    private boolean disposed;
    private ServiceConnection serviceConnection;
    private BillingService billingService; // Service connection interface.

    // Last result code.
    private BillingResponseCode lastResult;

    // Pending user purchase request.
    private PurchaseRequest pendingPurchase;

    /**
     * Set by queryPurchasesAsync and launchPurchaseFlow; cleared by the worker thread, by each
     * early exit of launchPurchaseFlow, or by handleActivityResult.
     */
    private boolean asyncInProgress = false;

    /**
     * Only fields marked with Gson's Expose annotation are filled when Purchase and InAppProduct
     * are parsed from service JSON.
     */
    private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private static final BaseEncoding base64Codec = BaseEncoding.base64();

    /**
     * The key text is Base64 decoded with Guava's codec, which throws IllegalArgumentException on
     * text that is not valid Base64.
     */
    public BillingHelper(Context context, CharSequence publicKey) {
        this(context, base64Codec.decode(publicKey));
    }

    public BillingHelper(Context context, byte[] publicKey) {
        this.appContext = context.getApplicationContext();
        this.publicKey = publicKey;
        this.packageName = context.getPackageName();
    }

    public boolean isDisposed() {
        return disposed;
    }

    private void checkNotBusy() {
        if (asyncInProgress) throw new IllegalStateException("Another async operation already in progress.");
    }

    private void checkNotDisposed() {
        if (this.disposed) throw new IllegalStateException("Already disposed, cannot be used.");
    }

    private void checkConnected() {
        if (!this.connected) throw new IllegalStateException("Not connected to billing service, cannot be used.");
    }

    /**
     * Guards every call that uses billingService; throws IllegalStateException rather than
     * returning a flag.
     */
    private void checkReady() {
        checkNotDisposed();
        checkConnected();
    }

    /**
     * True when the calls guarded by checkReady may be made.
     */
    public boolean isReady() {
        return !disposed && connected;
    }

    /**
     * Throws before setup has finished, because the value is only known after onServiceConnected
     * has run.
     */
    public boolean isSubscriptionSupported() {
        checkReady();
        return subscriptionsSupported;
    }

    /**
     * Binds to the billing service; {@code completion} receives the result.
     */
    public void connect(final BillingSetupListener completion) {
        this.checkNotDisposed();
        // A second connect while connected is refused, so only one ServiceConnection is bound at a
        // time.
        if (this.connected) throw new IllegalStateException("Already connected to the billing service.");

        // The bind intent is limited to one package, so queryIntentServices returns only services
        // from that package.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        PackageManager packageManager = appContext.getPackageManager();
        List<ResolveInfo> intentServices = packageManager.queryIntentServices(serviceIntent, 0);
        if (intentServices != null && !intentServices.isEmpty()) {
            // Two or more matching services are reported as FRAUD_ATTEMPT, and nothing is bound.
            if (intentServices.size() > 1) {
                // More than one service answers the billing intent.
                lastResult = BillingResponseCode.FRAUD_ATTEMPT;
                completion.onSetupFinished(lastResult);
                return;
            }

            // Bind to the single resolved service.
            ResolveInfo resolveInfo = intentServices.get(0);
            // Builds an explicit component from the resolved service, so bindService targets
            // exactly that service.
            String packageName = resolveInfo.serviceInfo.packageName;
            String billingServiceClassName = resolveInfo.serviceInfo.name;
            ComponentName componentName = new ComponentName(packageName, billingServiceClassName);

            Intent intent = new Intent();
            intent.setComponent(componentName);
            serviceConnection = new BillingServiceConnection(completion);
            // The result is delivered later through BillingServiceConnection.onServiceConnected,
            // not by this call.
            appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            // No service answers the intent, so the listener is told BILLING_UNAVAILABLE at once,
            // on the calling thread.
            lastResult = BillingResponseCode.BILLING_UNAVAILABLE;
            completion.onSetupFinished(lastResult);
        }

    }

    public BillingResponseCode getLastResult() {
        return lastResult;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Clears lastResult so that the next onServiceConnected can record a fresh SUCCESS;
     * serviceConnection itself is kept.
     */
    public void disconnect() {
        this.disposed = false;
        this.connected = false;
        this.lastResult = null;
        if (serviceConnection != null) {
            appContext.unbindService(serviceConnection);
        }
    }

    public void queryPurchasesAsync(InventoryListener completion) {
        // While another async operation is running this overload returns at once and never calls
        // completion, instead of throwing like the two-argument form.
        if (!asyncInProgress) {
            queryPurchasesAsync(false, completion);
        }
    }

    /**
     * Must be called on a thread with a Looper, because the Handler created below posts back to
     * the calling thread.
     */
    public void queryPurchasesAsync(final boolean fillDetails, final InventoryListener completion) {
        checkReady();
        checkNotBusy();
        asyncInProgress = true;

        final Handler mainThread = new Handler();
        new Thread(() -> {
            final BillingResponseCode result;
            final Inventory purchases;
            BillingResponseCode r = BillingResponseCode.SUCCESS;
            Inventory p = null;
            try {
                // Runs the blocking binder calls off the calling thread; fillDetails adds product
                // details to each purchase.
                p = queryAllPurchases(fillDetails);
            } catch (BillingException ex) {
                r = ex.getResponseCode();
            } catch (IllegalStateException e) {
                r = BillingResponseCode.UNKNOWN_ERROR;
            }

            // Cleared before the check below, so the helper is free again even when no result is
            // delivered.
            asyncInProgress = false;
            // If the helper was disconnected while the query ran, completion is never called.
            if (connected && !disposed) {
                result = r;
                purchases = p;
                mainThread.post(() -> completion.onInventoryLoaded(result, purchases));
            }
        }).start();
    }

    /**
     * The buy result arrives in the Activity's onActivityResult, which must forward it to
     * handleActivityResult with the same requestCode.
     */
    public void launchPurchaseFlow(Activity activity, String productId, ProductType productType, int requestCode, PurchaseListener listener, String developerPayload) {
        checkReady();
        checkNotBusy();
        // Returns before asyncInProgress is set, so this refusal leaves the helper free for
        // another call.
        if (productType == ProductType.SUBSCRIPTION && !subscriptionsSupported) {
            listener.onPurchaseFinished(BillingResponseCode.SUBSCRIPTIONS_NOT_AVAILABLE, null);
            return;
        }
        // Stays true after this method returns on success; only handleActivityResult clears it.
        asyncInProgress = true;

        try {
            // API version 3; developerPayload is passed to the service unchanged.
            Bundle buyIntentBundle = billingService.getBuyIntent(3, packageName, productId, productType.getCode(), developerPayload);

            BillingResponse response = getResponseCodeFromBundle(buyIntentBundle);
            // Of the non-OK codes only ITEM_ALREADY_OWNED is kept; every other code becomes
            // BUY_INTENT_FAILED.
            if (response != BillingResponse.OK) {
                asyncInProgress = false;
                listener.onPurchaseFinished(response == BillingResponse.ITEM_ALREADY_OWNED ? BillingResponseCode.ITEM_ALREADY_OWNED : BillingResponseCode.BUY_INTENT_FAILED, null);
                return;
            }

            // Stored before the buy screen starts, so handleActivityResult can match the returned
            // request code and find the listener and product type.
            pendingPurchase = new PurchaseRequest(requestCode, productType, listener);

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // An empty Intent and zero flags are passed, so the sender's own intent is used as it
            // is.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                    requestCode, new Intent(), 0, 0, 0);
        } catch (android.os.RemoteException e) {
            asyncInProgress = false;
            listener.onPurchaseFinished(BillingResponseCode.REMOTE_EXCEPTION, null);
        } catch (IntentSender.SendIntentException e) {
            asyncInProgress = false;
            listener.onPurchaseFinished(BillingResponseCode.SEND_INTENT_FAILED, null);
        }
    }

    /**
     * Queries in-app purchases first and adds subscriptions only when they are supported; a
     * RemoteException anywhere becomes REMOTE_EXCEPTION.
     */
    private Inventory queryAllPurchases(boolean fillDetails) throws BillingException {
        try {
            Inventory purchases = queryPurchasesOfType(ProductType.IN_APP);
            if (fillDetails) fillPurchaseDetails(purchases, ProductType.IN_APP);
            // Subscription prices are cached on every full query, before subscription purchases
            // are read.
            if (subscriptionsSupported) {
                this.cacheSubscriptionPrices();
                Inventory purchases2 = queryPurchasesOfType(ProductType.SUBSCRIPTION);
                // Subscriptions are merged into the in-app Inventory, so details are filled on the
                // combined set, and fillPurchaseDetails updates only purchases of the matching
                // type.
                purchases.addAll(purchases2);
                if (fillDetails) fillPurchaseDetails(purchases, ProductType.SUBSCRIPTION);
            }
            return purchases;
        } catch (RemoteException e) {
            throw new BillingException(BillingResponseCode.REMOTE_EXCEPTION);
        }

    }

    /**
     * Reads every page of owned purchases of one type; any failed page, missing list or bad
     * signature aborts the whole query with a BillingException.
     */
    private Inventory queryPurchasesOfType(ProductType productType) throws RemoteException, BillingException {

        Inventory purchases = new Inventory();
        String continuationToken = null;

        // Pages are chained by the continuation token: null on the first request, then the token
        // from the previous page, until it is null or empty.
        do {
            Bundle purchasesBundle = billingService.getPurchases(3, packageName, productType.getCode(), continuationToken);
            if (getResponseCodeFromBundle(purchasesBundle) != BillingResponse.OK) {
                throw new BillingException(BillingResponseCode.PURCHASES_QUERY_FAILED);
            }

            // All three lists must be present, even though only the data and signature lists are
            // read below.
            if (!purchasesBundle.containsKey("INAPP_PURCHASE_ITEM_LIST")
                    || !purchasesBundle.containsKey("INAPP_PURCHASE_DATA_LIST")
                    || !purchasesBundle.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                throw new BillingException(BillingResponseCode.BAD_RESPONSE);
            }

            // The first list holds purchase JSON and the second holds signatures; entries are
            // paired by index.
            ArrayList<String> ownedSkus = purchasesBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> purchaseDataList = purchasesBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

            for (int i = 0, n = ownedSkus.size(); i < n; i++) {
                String purchaseData = ownedSkus.get(i);
                String signature = purchaseDataList.get(i);

                // One unverified entry throws PURCHASE_VERIFICATION_FAILED, discarding the
                // purchases already collected from earlier pages.
                if (PurchaseVerifier.verify(publicKey, purchaseData, signature)) {
                    try {
                        purchases.add(createPurchase(productType, purchaseData, signature));
                    } catch (JsonParseException ex) {
                        throw new BillingException(BillingResponseCode.BAD_RESPONSE);
                    }
                } else {
                    throw new BillingException(BillingResponseCode.PURCHASE_VERIFICATION_FAILED);
                }
            }

            // TextUtils.isEmpty treats both a missing token and an empty string as the last page.
            continuationToken = purchasesBundle.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));

        return purchases;
    }

    // Stores the subscription prices in the default shared preferences.
    private void cacheSubscriptionPrices() throws RemoteException, BillingException {
        // Also called from the worker thread, where a failure here surfaces as UNKNOWN_ERROR in
        // queryPurchasesAsync.
        checkReady();

        ArrayList<String> skus = new ArrayList<>();
        skus.add("vumingo1m");
        skus.add("vumingo3m");
        skus.add("vumingo6m");
        skus.add("vumingo12m");

        if (!skus.isEmpty()) {
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skus);
            // Asks for details of the four fixed subscription product ids listed above.
            Bundle skuDetails = billingService.getSkuDetails(3, packageName, ProductType.SUBSCRIPTION.getCode(), querySkus);

            if (getResponseCodeFromBundle(skuDetails) != BillingResponse.OK) {
                throw new BillingException(BillingResponseCode.PURCHASES_DETAILS_QUERY_FAILED);
            }

            ArrayList<String> detailsJsonList = skuDetails.getStringArrayList("DETAILS_LIST");


            // Edits are collected for all products and written together by commit below.
            SharedPreferences.Editor prefs = android.support.v7.preference.PreferenceManager
                    .getDefaultSharedPreferences(appContext)
                    .edit();


            for (String thisResponse : detailsJsonList) {
                try {
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");
                    String price = object.getString("price");
                    String currencyCode = object.getString("price_currency_code");
                    String priceMicros = object.getString("price_amount_micros");

                    // Keys are the product id with a prefix; for example, product id p with price
                    // text t is stored as "inapp_p" = t, alongside its currency code and micros
                    // amount.
                    prefs.putString("inapp_" + sku, price + "");
                    prefs.putString("inapp_price_currency_code_" + sku, currencyCode + "");
                    prefs.putString("inapp_price_amount_micros_" + sku, priceMicros + "");
                    prefs.putString("subscription_text_part_updated", "1");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // commit writes synchronously, which is acceptable here because this runs on the
            // worker thread.
            prefs.commit();
        }

    }

    /**
     * Attaches InAppProduct details to purchases of one type, looking up every product id
     * currently in the inventory.
     */
    private void fillPurchaseDetails(Inventory purchases, ProductType productType) throws RemoteException, BillingException {
        checkReady();
        // With no purchases there are no ids, and the method returns without a service call.
        ArrayList<String> skus = new ArrayList<>(purchases.getProductIds());
        if (!skus.isEmpty()) {
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skus);
            Bundle skuDetails = billingService.getSkuDetails(3, packageName, productType.getCode(), querySkus);

            // When the bundle lacks DETAILS_LIST, the method always ends in an exception:
            // PURCHASES_DETAILS_QUERY_FAILED if the response code is not OK, otherwise
            // BAD_RESPONSE.
            if (!skuDetails.containsKey("DETAILS_LIST")) {
                if (getResponseCodeFromBundle(skuDetails) != BillingResponse.OK) {
                    throw new BillingException(BillingResponseCode.PURCHASES_DETAILS_QUERY_FAILED);
                }

                ArrayList<String> detailsJsonList = skuDetails.getStringArrayList("DETAILS_LIST");

                if (detailsJsonList != null) {
                    for (String thisResponse : detailsJsonList) {
                        try {
                            JSONObject object = new JSONObject(thisResponse);
                            String sku = object.getString("productId");
                            String price = object.getString("price");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                throw new BillingException(BillingResponseCode.BAD_RESPONSE);
            }

            // Each details entry is parsed and keeps its raw JSON through setOriginalResponse.
            ArrayList<String> detailJsonBodyList = skuDetails.getStringArrayList("DETAILS_LIST");
            for (String detailJsonBody : detailJsonBodyList) {
                try {
                    InAppProduct product = gson.fromJson(detailJsonBody, InAppProduct.class);
                    product.setOriginalResponse(detailJsonBody);
                    Purchase purchase = purchases.getPurchase(product.getProductId());
                    // The inventory may hold both types after merging, so details are applied only
                    // when the purchase's type matches the queried type.
                    if (purchase != null && purchase.getProductType() == productType) {
                        purchase.setPurchaseDetails(product);
                    }
                } catch (JsonParseException e) {
                    throw new BillingException(BillingResponseCode.BAD_RESPONSE);
                }
            }
        }
    }

    /**
     * Returns false when the result is not for the pending purchase, so the caller can handle it
     * elsewhere; returns true once the listener has been told.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        PurchaseRequest req = this.pendingPurchase;
        if (req == null || req.getRequestCode() != requestCode) {
            return false;
        }

        // Runs only after the request code has matched, so unrelated activity results never throw
        // here.
        checkReady();
        asyncInProgress = false;
        // A null data Intent is reported as BAD_RESPONSE, because there is no response code or
        // purchase data to read.
        if (data == null) {
            notifyListener(BillingResponseCode.BAD_RESPONSE, null);
            return true;
        }

        BillingResponse responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        // Success requires both RESULT_OK and an OK response code; RESULT_OK with any other code
        // becomes PURCHASE_FAILED, and RESULT_CANCELED becomes USER_CANCELLED.
        if (resultCode == Activity.RESULT_OK && responseCode == BillingResponse.OK) {
            if (purchaseData == null || dataSignature == null) {
                notifyListener(BillingResponseCode.UNKNOWN_ERROR, null);
                return true;
            }

            if (PurchaseVerifier.verify(publicKey, purchaseData, dataSignature)) {
                try {
                    Purchase purchase = createPurchase(req.getProductType(), purchaseData, dataSignature);
                    notifyListener(BillingResponseCode.SUCCESS, purchase);
                } catch (JsonParseException ex) {
                    notifyListener(BillingResponseCode.BAD_RESPONSE, null);
                    return true;
                }
            } else {
                notifyListener(BillingResponseCode.PURCHASE_VERIFICATION_FAILED, null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            notifyListener(BillingResponseCode.PURCHASE_FAILED, null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            notifyListener(BillingResponseCode.USER_CANCELLED, null);
        } else {
            notifyListener(BillingResponseCode.UNKNOWN_ERROR, null);
        }

        return true;
    }

    /**
     * Reports to the listener of the stored PurchaseRequest; with no request or no listener the
     * result is dropped.
     */
    private void notifyListener(BillingResponseCode responseCode, Purchase purchase) {
        PurchaseRequest pendingPurchase = this.pendingPurchase;
        if (pendingPurchase != null) {
            PurchaseListener listener = pendingPurchase.getListener();
            if (listener != null) {
                listener.onPurchaseFinished(responseCode, purchase);
            }
        }
    }

    private BillingResponse getResponseCodeFromIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        return getResponseCodeFromBundle(bundle);
    }

    /**
     * Reads RESPONSE_CODE from a bundle; for example, an Integer 7 maps to ITEM_ALREADY_OWNED, and
     * a value with no matching constant maps to UNKNOWN.
     */
    private BillingResponse getResponseCodeFromBundle(Bundle bundle) {
        Object responseCode = bundle.get("RESPONSE_CODE");
        // A missing code is treated as OK.
        if (responseCode == null) {
            return BillingResponse.OK;
        }

        long value;
        // The code may arrive as Integer or Long; any other type throws a RuntimeException, which
        // none of the callers here catch.
        if (responseCode instanceof Integer) {
            value = ((Integer) responseCode).intValue();
        } else if (responseCode instanceof Long) {
            value = ((Long) responseCode).longValue();
        } else {
            throw new RuntimeException(String.format("Unexpected type for bundle response code: %s", responseCode.getClass().getName()));
        }

        return BillingResponse.fromValue(value);
    }

    /**
     * Parses signed purchase JSON and keeps the raw JSON and signature alongside the parsed
     * fields.
     */
    private Purchase createPurchase(ProductType productType, String purchaseData, String signature) {
        Purchase purchase = gson.fromJson(purchaseData, Purchase.class);
        purchase.setProductType(productType);
        purchase.setOriginalPurchaseData(purchaseData);
        purchase.setSignature(signature);
        return purchase;
    }

    /**
     * Ties a buy request code to its product type and listener until handleActivityResult receives
     * the matching result.
     */
    private static class PurchaseRequest {
        private final int requestCode;
        private final ProductType productType;
        private final PurchaseListener listener;

        public PurchaseListener getListener() {
            return listener;
        }

        public ProductType getProductType() {
            return productType;
        }

        public int getRequestCode() {
            return requestCode;
        }

        private PurchaseRequest(int requestCode, ProductType productType, PurchaseListener listener) {
            this.requestCode = requestCode;
            this.productType = productType;
            this.listener = listener;
        }
    }

    /**
     * Completes connect: it probes in-app and subscription support and then reports the result
     * through the BillingSetupListener.
     */
    private class BillingServiceConnection implements ServiceConnection {
        private final BillingSetupListener completion;

        private BillingServiceConnection(BillingSetupListener completion) {
            this.completion = completion;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A bind that completes after the helper was disposed is ignored, and the listener is
            // not called.
            if (disposed) {
                // Connection commited, but this billing client already disconnected.
                return;
            }
            // A repeat connection callback while already connected does nothing, so the listener
            // is called at most once per successful setup.
            if (connected) {
                return;
            }
            billingService = BillingService.Binding.fromBinder(binder);

            try {
                inAppSupported = isInAppSupported();
                if (inAppSupported) {
                    subscriptionsSupported = isSubscriptionSupported();
                } else {
                    lastResult = BillingResponseCode.BILLING_UNAVAILABLE;
                    subscriptionsSupported = false;
                }
            } catch (RemoteException ex) {
                lastResult = BillingResponseCode.REMOTE_EXCEPTION;
            }

            // lastResult stays null only when no failure was recorded above, and that case is
            // recorded as SUCCESS.
            if (lastResult == null) {
                lastResult = BillingResponseCode.SUCCESS;
            }

            // Any result other than SUCCESS leaves the helper unconnected, so checkReady keeps
            // refusing calls.
            connected = (lastResult == BillingResponseCode.SUCCESS);
            completion.onSetupFinished(lastResult);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only connected is cleared; billingService and the cached support flags are left as
            // they are.
            connected = false;
        }

        private boolean isInAppSupported() throws RemoteException {
            return queryResponseCode(ProductType.IN_APP) == BillingResponse.OK;
        }

        private boolean isSubscriptionSupported() throws RemoteException {
            return queryResponseCode(ProductType.SUBSCRIPTION) == BillingResponse.OK;
        }

        /**
         * Asks whether the given product type is supported, using API version 3.
         */
        private BillingResponse queryResponseCode(ProductType productType) throws RemoteException {
            return BillingResponse.fromValue(
                    billingService.isBillingSupported(3, packageName, productType.getCode()));
        }

    }

    // Response codes returned by the billing service.
    private enum BillingResponse {

        /**
         * Returned by fromValue for any code missing from the table below.
         */
        UNKNOWN(Long.MIN_VALUE),

        OK(0),

        USER_CANCELED(1),

        SERVICE_UNAVAILABLE(2),

        BILLING_UNAVAILABLE(3),

        ITEM_UNAVAILABLE(4),

        DEVELOPER_ERROR(5),

        RESULT_ERROR(6),

        ITEM_ALREADY_OWNED(7),

        ITEM_NOT_OWNED(8);

        /**
         * Maps each numeric code to its constant; filled once in the static block from every
         * constant.
         */
        private static final Map<Long, BillingResponse> byCode;
        private final long code;

        static {
            byCode = new HashMap<>();
            for (BillingResponse v : EnumSet.allOf(BillingResponse.class)) {
                byCode.put(v.code, v);
            }
        }

        BillingResponse(long code) {
            this.code = code;
        }

        /**
         * A lookup miss returns UNKNOWN instead of null, so callers can compare results with ==
         * safely.
         */
        private static BillingResponse fromValue(long value) {
            BillingResponse result = byCode.get(value);
            if (result == null) {
                return UNKNOWN;
            }

            return result;
        }

    }

}

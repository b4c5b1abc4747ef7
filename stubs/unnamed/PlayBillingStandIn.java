package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's in-app billing service (com.android.vending), which can't be had here.
 * It is the binder a bind to com.android.vending.billing.InAppBillingService.BIND gets, and it
 * answers unpaid: billing is supported, nothing is owned, and a buy intent opens a purchase screen
 * that nothing answers, so the flow never completes with a purchase. Like the Play console's
 * product catalogue it holds the products added with addProduct, and getSkuDetails answers the
 * details (JSON as billing v3 gives them) of the asked ids it holds; a product is not a purchase.
 * Only a test's own call to setPurchase puts an owned purchase (data and signature as the service
 * would give them) into its answers.
 */
public class PlayBillingStandIn extends Binder implements BillingService {

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;

    private final Context context;
    /**
     * Owned purchases by product type code: product id, purchase data and signature lists.
     */
    private final Map<String, ArrayList<String>[]> owned = new HashMap<>();
    /**
     * Product details JSON by product type code and product id.
     */
    private final Map<String, Map<String, String>> products = new HashMap<>();

    public PlayBillingStandIn(Context context) {
        this.context = context.getApplicationContext();
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * For tests only: the service reports this purchase as owned from now on.
     */
    @SuppressWarnings("unchecked")
    public void setPurchase(String typeCode, String productId, String purchaseData, String signature) {
        ArrayList<String>[] lists = owned.get(typeCode);
        if (lists == null) {
            lists = new ArrayList[]{new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>()};
            owned.put(typeCode, lists);
        }
        lists[0].add(productId);
        lists[1].add(purchaseData);
        lists[2].add(signature);
    }

    /**
     * Adds a product to the catalogue, as the Play console does: its details are answered from now
     * on. Prices are the formatted price and its amount in micro-units of the currency.
     */
    public void addProduct(String typeCode, String productId, String title, String description,
                           String price, String currencyCode, long priceMicros) {
        Map<String, String> ofType = products.get(typeCode);
        if (ofType == null) {
            ofType = new HashMap<>();
            products.put(typeCode, ofType);
        }
        try {
            ofType.put(productId, new JSONObject().put("productId", productId).put("type", typeCode)
                    .put("price", price).put("price_currency_code", currencyCode)
                    .put("price_amount_micros", priceMicros).put("title", title)
                    .put("description", description).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return isKnownType(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        if (!isKnownType(type)) {
            return response(RESULT_BILLING_UNAVAILABLE);
        }
        ArrayList<String> details = new ArrayList<>();
        Map<String, String> ofType = products.get(type);
        for (String productId : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (ofType != null && ofType.containsKey(productId)) {
                details.add(ofType.get(productId));
            }
        }
        Bundle result = response(RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!isKnownType(type)) {
            return response(RESULT_BILLING_UNAVAILABLE);
        }
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE");
        purchaseScreen.putExtra("sku", sku);
        Bundle result = response(RESULT_OK);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen,
                PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        if (!isKnownType(type)) {
            return response(RESULT_BILLING_UNAVAILABLE);
        }
        ArrayList<String>[] lists = owned.get(type);
        Bundle result = response(RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", lists == null ? new ArrayList<String>() : new ArrayList<>(lists[0]));
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", lists == null ? new ArrayList<String>() : new ArrayList<>(lists[1]));
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", lists == null ? new ArrayList<String>() : new ArrayList<>(lists[2]));
        return result;
    }

    private static boolean isKnownType(String type) {
        return "inapp".equals(type) || "subs".equals(type);
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}

package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * A purchase record. The first seven fields are mapped to the JSON names in their annotations.
 * Product type, original data, signature and details have no annotations and are set only through
 * the package-private setters.
 */
public class Purchase {
    @Persisted@SerializedName("orderId") private String orderId;
    @Persisted @SerializedName("packageName") private String packageName;
    @Persisted @SerializedName("productId") private String productId;
    @Persisted @SerializedName("purchaseTime") private long purchaseTime;
    @Persisted @SerializedName("purchaseState") private int purchaseState;
    @Persisted@SerializedName("developerPayload") private String developerPayload;
    @Persisted@SerializedName("purchaseToken") private String purchaseToken;
    private ProductType productType;
    private String originalPurchaseData;
    private String signature;
    private InAppProduct purchaseDetails;

    /**
     * Package-private, so only code in this package creates instances.
     */
    Purchase() {
    }

    public String getProductId() {
        return this.productId;
    }

    public Purchase.PurchaseState getPurchaseState() {
        // Any code not in the table comes back as UNKNOWN, never null.
        return Purchase.PurchaseState.fromCode(this.purchaseState);
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    @Override
    public String toString() {
        PrettyStringBuilder sb = new PrettyStringBuilder(this);
        sb.add("order_id", this.orderId);
        sb.add("package_name", this.packageName);
        sb.add("product_id", this.productId);
        sb.addLong("purchase_time", this.purchaseTime);
        sb.addInt("purchase_state", this.purchaseState);
        sb.add("developer_payload", this.developerPayload);
        // The token, signature and original data appear in full in this string.
        sb.add("purchase_token", this.purchaseToken);
        sb.add("product_type", this.productType);
        sb.add("original_purchase_data", this.originalPurchaseData);
        sb.add("signature", this.signature);
        sb.add("purchase_details", this.purchaseDetails);
        return sb.toString();
    }

    void setProductType(ProductType productType) {
        this.productType = productType;
    }

    void setSignature(String signature) {
        this.signature = signature;
    }

    void setOriginalPurchaseData(String originalPurchaseData) {
        this.originalPurchaseData = originalPurchaseData;
    }

    void setPurchaseDetails(InAppProduct purchaseDetails) {
        this.purchaseDetails = purchaseDetails;
    }

    public ProductType getProductType() {
        return this.productType;
    }

    public enum PurchaseState {
        /**
         * Uses Integer.MIN_VALUE so it cannot clash with real codes 0 to 2.
         */
        UNKNOWN(-2147483648),
        PURCHASED(0),
        CANCELLED(1),
        REFUNDED(2);

        /**
         * Filled by the static block below. Codes must be unique, since a duplicate would
         * overwrite the earlier entry.
         */
        private static final Map<Integer, Purchase.PurchaseState> BY_CODE = new HashMap();
        private final int code;

        PurchaseState(int code) {
            this.code = code;
        }

        private static Purchase.PurchaseState fromCode(int code) {
            Purchase.PurchaseState state = (Purchase.PurchaseState)BY_CODE.get(Integer.valueOf(code));
            return state == null?UNKNOWN:state;
        }

        static {
            for (Purchase.PurchaseState state : EnumSet.allOf(Purchase.PurchaseState.class)) {
                BY_CODE.put(Integer.valueOf(state.code), state);
            }

        }
    }
}

package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one purchase record. Gson fills the exposed fields from the keys named in their
 * annotations, while product type, signature, raw purchase data and details are attached
 * afterwards through package-private setters. The numeric state is turned into PurchaseState on
 * each read, and toString lists every field under its own snake_case labels.
 */
public class Purchase {
    @Expose @SerializedName("orderId") private String orderId;
    @Expose @SerializedName("packageName") private String packageName;
    @Expose @SerializedName("productId") private String productId;
    @Expose @SerializedName("purchaseTime") private long purchaseTime;
    /**
     * Kept as the raw code; getPurchaseState maps it, so an unrecognised value reaches callers as
     * UNKNOWN rather than as an error.
     */
    @Expose @SerializedName("purchaseState") private int purchaseState;
    @Expose @SerializedName("developerPayload") private String developerPayload;
    @Expose @SerializedName("purchaseToken") private String purchaseToken;
    private ProductType productType;
    private String originalPurchaseData;
    private String signature;
    private InAppProduct purchaseDetails;

    /**
     * Package-private, so code outside this package cannot call it directly.
     */
    Purchase() {
    }

    public String getProductId() {
        return this.productId;
    }

    public Purchase.PurchaseState getPurchaseState() {
        return Purchase.PurchaseState.fromCode(this.purchaseState);
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    @Override
    public String toString() {
        ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("order_id", this.orderId);
        sb.append("package_name", this.packageName);
        sb.append("product_id", this.productId);
        sb.append("purchase_time", this.purchaseTime);
        sb.append("purchase_state", this.purchaseState);
        sb.append("developer_payload", this.developerPayload);
        sb.append("purchase_token", this.purchaseToken);
        sb.append("product_type", this.productType);
        sb.append("original_purchase_data", this.originalPurchaseData);
        sb.append("signature", this.signature);
        sb.append("purchase_details", this.purchaseDetails);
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
         * Uses Integer.MIN_VALUE as its code, which is also entered in the lookup map.
         */
        UNKNOWN(-2147483648),
        PURCHASED(0),
        CANCELLED(1),
        REFUNDED(2);

        /**
         * Declared before the static block, so it is already initialised when that block fills it;
         * the enum constants are built before both.
         */
        private static final Map<Integer, Purchase.PurchaseState> BY_CODE = new HashMap();
        private final int code;

        PurchaseState(int code) {
            this.code = code;
        }

        private static Purchase.PurchaseState fromCode(int code) {
            Purchase.PurchaseState state = (Purchase.PurchaseState)BY_CODE.get(Integer.valueOf(code));
            // Example: code 1 gives CANCELLED, while 5 has no entry and gives UNKNOWN.
            return state == null?UNKNOWN:state;
        }

        static {
            for (Purchase.PurchaseState state : EnumSet.allOf(Purchase.PurchaseState.class)) {
                BY_CODE.put(Integer.valueOf(state.code), state);
            }

        }
    }
}

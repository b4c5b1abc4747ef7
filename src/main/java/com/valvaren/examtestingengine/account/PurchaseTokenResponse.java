/*
 * Maps the reply to a purchase-token registration and lets the caller check that its status and
 * subscription id carry the expected MD5 signature.
 */
package com.valvaren.examtestingengine.account;

import com.google.common.hash.Hashing;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

import java.util.Locale;

public class PurchaseTokenResponse {

    // DATA
    @SerializedName(value = "status")
    private int status;
    @SerializedName(value = "signature")
    private String signature;
    @SerializedName(value = "subscription_id")
    private int subscriptionId;

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public boolean isSignatureValid() {
        // Example: status 1 and subscription 42 hash "1"+constant+"42". The lowercase hex digest
        // must match the signature field, so a null signature fails.
        final String rawSignature = String.format("%s%s%s", status, "PURCHASE_SECRET_PLACEHOLDER", subscriptionId);
        return Hashing.md5().hashString(rawSignature, AccountApi.utf8).toString().toLowerCase(Locale.getDefault()).equals(signature);
    }

    @Override
    public String toString() {
        final ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("status", status);
        sb.append("subscription_id", subscriptionId);
        sb.append("signature", signature);
        return sb.toString();
    }
}

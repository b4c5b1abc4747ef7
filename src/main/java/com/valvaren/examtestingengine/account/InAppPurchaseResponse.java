/*
 * Holds the server's reply to a purchase check and decides whether it proves an active purchase. A
 * purchase counts only when result is 1, an in_app block is present, its signature matches an MD5
 * digest built from both dates, and its end time lies in the future. Dates arrive as seconds and
 * are exposed as milliseconds.
 */
package com.valvaren.examtestingengine.account;

import com.google.common.hash.Hashing;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.Locale;

import unnamed.InAppList;

public class InAppPurchaseResponse {

    // DATA
    @SerializedName(value = "result")
    private int result;
    @SerializedName(value = "in_app")
    private InAppPurchase inApp;
    @SerializedName(value = "inapp_list")
    private InAppList inAppList;


    public long getEndTimeMillis() {
        return inApp.getEndMillis();
    }

    public InAppList getInAppList() {
        return inAppList;
    }

    /**
     * Returns 0 when the reply had no in_app block.
     */
    public long getBeginTimeMillis() {
        return inApp == null ? 0 : inApp.getBeginMillis();
    }

    @Override
    public String toString() {
        final ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("inapp_list", inAppList);
        sb.append("result", result);
        sb.append("in_app", inApp);
        return sb.toString();
    }

    public boolean isPurchased() {
        return result == 1 && inApp != null && inApp.isValid();
    }

    private static class InAppPurchase {

        @SerializedName(value = "begindate")
        private long beginDate;
        @SerializedName(value = "enddate")
        private long endDate;
        @SerializedName(value = "signature2")
        private String signature;

        /**
         * Server dates are in seconds. For example, 86,400 becomes 86,400,000 ms.
         */
        private long getBeginMillis() {
            return beginDate * 1000;
        }

        private long getEndMillis(){
            return endDate * 1000;
        }

        private boolean isValid() {
            return isSignatureValid() && isEndDateValid();
        }

        /**
         * isAfterNow compares instants, so the default zone passed here does not change the
         * result.
         */
        private boolean isEndDateValid() {
            return new DateTime(getEndMillis(), DateTimeZone.getDefault()).isAfterNow();
        }

        private boolean isSignatureValid() {
            // The dates are written in decimal between two copies of the constant. For example,
            // begin 100 and end 200 hash constant+"100200"+constant. The lowercase hex digest must
            // equal signature2 exactly, so a null signature fails.
            final String rawSignature = String.format("%s%s%s%s", "SIGNING_SECRET_PLACEHOLDER", beginDate, endDate, "SIGNING_SECRET_PLACEHOLDER");
            return Hashing.md5().hashString(rawSignature, AccountApi.utf8).toString().toLowerCase(Locale.getDefault()).equals(signature);
        }

        @Override
        public String toString() {
            final ToStringBuilder sb = new ToStringBuilder(this);
            sb.append("begindate", beginDate);
            sb.append("enddate", endDate);
            sb.append("signature2", signature);
            return sb.toString();
        }
    }
}

package com.valvaren.examtestingengine.account;

import com.google.common.hash.Hashing;

import java.util.Locale;

import unnamed.InAppList;
import unnamed.PrettyStringBuilder;
import unnamed.ZonedTime;
import unnamed.Property;
import unnamed.Zone;

public class InAppPurchaseResponse {

    // DATA
    @Property(value = "result")
    private int result;
    @Property(value = "in_app")
    private InAppPurchase inApp;
    @Property(value = "inapp_list")
    private InAppList inAppList;


    public long getEndTimeMillis() {
        return inApp.getEndMillis();
    }

    public InAppList getInAppList() {
        return inAppList;
    }

    public long getBeginTimeMillis() {
        return inApp == null ? 0 : inApp.getBeginMillis();
    }

    @Override
    public String toString() {
        final PrettyStringBuilder sb = new PrettyStringBuilder(this);
        sb.append("inapp_list", inAppList);
        sb.append("result", result);
        sb.append("in_app", inApp);
        return sb.toString();
    }

    public boolean isPurchased() {
        return result == 1 && inApp != null && inApp.isValid();
    }

    private static class InAppPurchase {

        @Property(value = "begindate")
        private long beginDate;
        @Property(value = "enddate")
        private long endDate;
        @Property(value = "signature2")
        private String signature;

        private long getBeginMillis() {
            return beginDate * 1000;
        }

        private long getEndMillis(){
            return endDate * 1000;
        }

        private boolean isValid() {
            return isSignatureValid() && isEndDateValid();
        }

        private boolean isEndDateValid() {
            return new ZonedTime(getEndMillis(), Zone.DEFAULT).isAfterNow();
        }

        private boolean isSignatureValid() {
            final String rawSignature = String.format("%s%s%s%s", "SIGNING_SECRET_PLACEHOLDER", beginDate, endDate, "SIGNING_SECRET_PLACEHOLDER");
            return Hashing.md5().hashString(rawSignature, AccountApi.utf8).toString().toLowerCase(Locale.getDefault()).equals(signature);
        }

        @Override
        public String toString() {
            final PrettyStringBuilder sb = new PrettyStringBuilder(this);
            sb.append("begindate", beginDate);
            sb.append("enddate", endDate);
            sb.append("signature2", signature);
            return sb.toString();
        }
    }
}

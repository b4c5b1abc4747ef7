/*
 * Pairs the purchase-token registration reply with the purchase-check reply so both travel as one
 * value. It stores whatever it receives, nulls included, and never changes them.
 */
package com.valvaren.examtestingengine.account;

public class PurchaseResultBundle {

    private final PurchaseTokenResponse tokenResponse;
    private final InAppPurchaseResponse inAppResponse;

    public PurchaseResultBundle(PurchaseTokenResponse tokenResponse, InAppPurchaseResponse inAppResponse) {
        this.tokenResponse = tokenResponse;
        this.inAppResponse = inAppResponse;
    }

    public PurchaseTokenResponse getTokenResponse() {
        return tokenResponse;
    }

    public InAppPurchaseResponse getInAppResponse() {
        return inAppResponse;
    }
}

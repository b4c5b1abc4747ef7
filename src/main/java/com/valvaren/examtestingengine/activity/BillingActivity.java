/*
 * Connects a billing helper for each screen and turns its callbacks into subclass hooks.
 * onPreCreate creates and connects the helper before the layout exists. A successful setup queries
 * purchases, and the result reaches onInventory or onInventoryFailed. launchSubscription starts a
 * purchase flow with request code 1, whose outcome reaches onPurchase or onPurchaseFailed.
 * onActivityResult lets the helper claim results first, and onDestroy disconnects it.
 */
package com.valvaren.examtestingengine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.PreferenceManager;

import com.valvaren.examtestingengine.R;

import unnamed.BillingHelper;
import unnamed.BillingResponseCode;
import unnamed.BillingSetupListener;
import unnamed.Inventory;
import unnamed.InventoryListener;
import unnamed.Maybe;
import unnamed.ProductType;
import unnamed.Purchase;
import unnamed.PurchaseListener;
import unnamed.TrialManager;

public abstract class BillingActivity
extends BaseActivity
implements BillingSetupListener, InventoryListener, PurchaseListener {
    protected BillingHelper billing;

    protected abstract void onInventory(Inventory var1);

    protected abstract void onInventoryFailed(BillingResponseCode var1);

    protected abstract void onPurchase(Purchase var1);

    protected abstract void onPurchaseFailed(BillingResponseCode var1);

    @Override
    protected void onPreCreate(Maybe<Bundle> maybe) {
        this.billing = new BillingHelper(this, TrialManager.getPublicKey());
        this.billing.connect(this);
    }

    @Override
    protected void onActivityResult(int n, int n2, Intent intent) {
        // Let the billing helper consume purchase results first
        if (this.billing.isDisposed() || !this.billing.isConnected() || !this.billing.handleActivityResult(n, n2, intent)) {
            this.handleActivityResult(n, n2, intent);
        }
    }

    protected void handleActivityResult(int n, int n2, Intent intent) {
        super.onActivityResult(n, n2, intent);
    }

    @Override
    protected void onDestroy() {
        this.billing.disconnect();
        super.onDestroy();
    }

    protected BillingResponseCode getLastBillingResult() {
        return this.billing.getLastResult();
    }

    /**
     * Reports only that the helper is connected and not disposed.
     */
    public boolean isSubscriptionActive() {
        return this.billing.isConnected() && !this.billing.isDisposed();
    }

    public boolean isSubscriptionTextUpdated() {
        // The stored string, or the resource default when none is stored, must parse as a long. A
        // non-numeric value throws NumberFormatException.
        long l = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(this).getString("subscription_text_part_updated", this.getResources().getString(R.string.subscription_text_part_updated)));
        return l > 0L;
    }

    protected boolean isBillingReady() {
        return this.billing.isReady();
    }

    @Override
    public void onSetupFinished(BillingResponseCode billingResponseCode) {
        if (billingResponseCode != BillingResponseCode.SUCCESS) {
            this.onSetupFailed(billingResponseCode);
            return;
        }
        this.billing.queryPurchasesAsync(this);
    }

    protected abstract void onSetupFailed(BillingResponseCode var1);

    @Override
    public void onInventoryLoaded(BillingResponseCode billingResponseCode, Inventory inventory) {
        // A SUCCESS code with a null inventory is treated as a failure.
        if (billingResponseCode == BillingResponseCode.SUCCESS && inventory != null) {
            this.onInventory(inventory);
            return;
        }
        this.onInventoryFailed(billingResponseCode);
    }

    @Override
    public void onPurchaseFinished(BillingResponseCode billingResponseCode, Purchase purchase) {
        // A SUCCESS code with a null purchase is treated as a failure.
        if (billingResponseCode == BillingResponseCode.SUCCESS && purchase != null) {
            this.onPurchase(purchase);
            return;
        }
        this.onPurchaseFailed(billingResponseCode);
    }

    protected void launchSubscription(String string, String string2) {
        this.launchPurchase(string, ProductType.SUBSCRIPTION, string2);
    }

    protected void launchPurchase(String string, ProductType productType, String string2) {
        // Request code 1 identifies this flow's activity result, which onActivityResult hands to
        // the helper.
        this.billing.launchPurchaseFlow(this, string, productType, 1, this, string2);
    }

}

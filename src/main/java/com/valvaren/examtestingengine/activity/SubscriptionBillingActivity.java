/*
 * Combines billing results and a server-side check into one subscribed flag, and drives the
 * subscription purchase flow. onInventory and onPurchase feed handlePurchase, which stores the
 * token and product id in billingPrefs. For authenticated users, it also starts a server check
 * through subscriptionObserver, whose SubscriptionCheckCallback writes the outcome back.
 * setSubscribed is the one place subscriptionActive changes, and it notifies subclasses through
 * onSubscriptionChanged. purchaseSubscription maps codes 1 to 4 to the four product ids, and code
 * 0 to a picker or a direct launch. onPreCreate must run before the other methods, because it sets
 * billingPrefs and subscriptionObserver.
 */
package com.valvaren.examtestingengine.activity;

import android.os.Bundle;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.account.InAppPurchaseResponse;
import com.valvaren.examtestingengine.account.PurchaseResultBundle;
import com.valvaren.examtestingengine.account.PurchaseTokenResponse;

import rx.Observer;

import unnamed.AccountCredentials;
import unnamed.BillingResponseCode;
import unnamed.ErrorDialog;
import unnamed.CommonErrorHandler;
import unnamed.Inventory;
import unnamed.InventoryListener;
import unnamed.Maybe;
import unnamed.ObservableHolderFragment;
import unnamed.Purchase;
import unnamed.SessionProvider;
import unnamed.SubscriptionCheckSource;
import unnamed.SubscriptionStatusEvent;
import unnamed.TrialManager;

public abstract class SubscriptionBillingActivity extends BillingActivity {

    /**
     * Set only by onPurchase; purchases that come from inventory results are handled without being
     * stored here.
     */
    protected Purchase currentPurchase;
    /**
     * Credentials object loaded in onPreCreate. It holds the stored token, product id,
     * subscription dates and the four open-option flags that countSubscriptions reads.
     */
    private AccountCredentials billingPrefs;
    /**
     * Current subscribed state; it changes only through setSubscribed and is read through
     * isSubscriptionActive2.
     */
    private boolean subscriptionActive;
    /**
     * Result of TrialManager.applyPurchase for the last handled purchase; it is saved and restored
     * with the instance state.
     */
    private boolean purchasedOnGooglePlay;
    /**
     * Set once onInventory has run; until then, purchaseSubscription refuses paid codes.
     */
    private boolean purchasesQueried;
    /**
     * Keeps onSetupFailed from recording more than one launch per activity, including across a
     * state restore.
     */
    private boolean alreadyMarkedAsLaunch;
    /**
     * Holder for the server subscription check. onPause drops its subscription, and onResume
     * reattaches while it still has a source.
     */
    private ObservableHolderFragment<PurchaseResultBundle> subscriptionObserver;

    /**
     * Run when a purchase attempt cannot start or fails. It is set by purchaseWithCallback and
     * cleared by clearPendingCallback and at the end of purchaseSubscription.
     */
    private MainActivity.ResultCallback pendingCallback;

    /**
     * Picks the dialog text from the last billing result: null means not connected yet,
     * BILLING_UNAVAILABLE has its own text, and every other code gets the connection-failed text.
     */
    private void showBillingError(final BillingResponseCode response) {
        int titleId;
        int messageId;
        if (response == null) {
            titleId = R.string.dialog_billing_notConnectedYet_title;
            messageId = R.string.dialog_billing_notConnectedYet_text;
        } else {
            if (response == BillingResponseCode.BILLING_UNAVAILABLE) {
                titleId = R.string.dialog_billing_unavailable_title;
                messageId = R.string.dialog_billing_unavailable_text;
            } else {
                titleId = R.string.dialog_billing_connectionFailed_title;
                messageId = R.string.dialog_billing_connectionFailed_text;
            }
        }
        showMessageDialog(titleId, messageId);
    }

    public AccountCredentials getBillingPrefs() {
        return billingPrefs;
    }

    /**
     * Counts how many of the four options are open in billingPrefs, giving 0 to 4;
     * purchaseSubscription launches directly only when the count is exactly 1.
     */
    public int countSubscriptions() {
        int k = 0;
        if (getBillingPrefs().getListOfPossibleSubscriptionsIsOpen1())
            k++;
        if (getBillingPrefs().getListOfPossibleSubscriptionsIsOpen2())
            k++;
        if (getBillingPrefs().getListOfPossibleSubscriptionsIsOpen3())
            k++;
        if (getBillingPrefs().getListOfPossibleSubscriptionsIsOpen4())
            k++;
        return k;
    }

    /**
     * Resets trial data, copies the Google Play purchase state into the stored subscription flag,
     * and only then recomputes the subscribed state, so the license check reads the updated data.
     */
    protected void syncSubscriptionState() {
        TrialManager.reset(this);
        billingPrefs.setSubscriptionActive(purchasedOnGooglePlay);
        refreshSubscriptionStatus();
    }

    public boolean isSubscriptionActive2() {
        return this.subscriptionActive;
    }

    public void clearPendingCallback() {
        pendingCallback = null;
    }

    /**
     * Subscribed when a Google Play purchase was applied, otherwise whatever
     * TrialManager.checkLicense reports; the license check is skipped when the first term is true.
     */
    protected void refreshSubscriptionStatus() {
        setSubscribed(purchasedOnGooglePlay || TrialManager.checkLicense(this, billingPrefs));
    }

    /**
     * Runs the pending callback without clearing it, so a later failure runs the same callback
     * again until something clears it.
     */
    @Override
    protected void onPurchaseFailed(BillingResponseCode response) {
        if (pendingCallback != null) {
            pendingCallback.onResult();
        }
    }

    /**
     * Records a launch through TrialManager on every inventory failure, whereas onSetupFailed
     * records at most one.
     */
    @Override
    protected void onInventoryFailed(BillingResponseCode response) {
        TrialManager.recordLaunch(this);
        alreadyMarkedAsLaunch = true;
    }

    /**
     * Code 0 asks for a choice among the open options; codes 1 to 4 launch vumingo1m, vumingo3m,
     * vumingo6m or vumingo12m. A paid code passes three checks in turn, and each failing check
     * shows a dialog and runs the pending callback. For example, code 2 with billing ready and
     * inventory already queried launches vumingo3m.
     */
    public void purchaseSubscription(final int months) {
        // Code 0 is caught by neither this guard nor the two after it, so the choice path runs
        // without any readiness check. A negative code fails here whenever isSubscriptionActive()
        // is false: no dialog is shown, but the callback still runs.
        if (!isSubscriptionActive() && months != 0) {
            if (months > 0) {
                showBillingError(getLastBillingResult());
            }
            if (pendingCallback != null) {
                pendingCallback.onResult();
            }
        } else if (!purchasesQueried && months > 0) {
            // Reached while onInventory has not yet set purchasesQueried.
            showMessageDialog(R.string.dialog_billing_queryPurchasesFailed_title, R.string.dialog_billing_queryPurchasesFailed_text);
            if (pendingCallback != null) {
                pendingCallback.onResult();
            }
        } else if (months > 0 && !isBillingReady()) {
            // isBillingReady comes from the base class; a false result stops a paid purchase here.
            showMessageDialog(R.string.dialog_billing_subscriptionsNotSupported_title, R.string.dialog_billing_subscriptionsNotSupported_text);
            if (pendingCallback != null) {
                pendingCallback.onResult();
            }
        } else if (months == 0) {
            // With exactly one open option, that option is launched without showing the picker.
            // The checked flag is cleared first; SubscriptionCheckCallback.onNext sets it again
            // once a signed token response arrives.
            if (countSubscriptions() == 1) {
                billingPrefs.setPurchaseChecked(false);
                if (getBillingPrefs().getListOfPossibleSubscriptionsIsOpen1())
                    launchSubscription("vumingo1m", null);
                if (getBillingPrefs().getListOfPossibleSubscriptionsIsOpen2())
                    launchSubscription("vumingo3m", null);
                if (getBillingPrefs().getListOfPossibleSubscriptionsIsOpen3())
                    launchSubscription("vumingo6m", null);
                if (getBillingPrefs().getListOfPossibleSubscriptionsIsOpen4())
                    launchSubscription("vumingo12m", null);
            } else {
                // With zero or several open options, the picker receives all four flags in order;
                // for example, options 1 and 3 open give true, false, true, false.
                SelectPurchaseActivity.launch(
                        this,
                        getBillingPrefs().getListOfPossibleSubscriptionsIsOpen1(),
                        getBillingPrefs().getListOfPossibleSubscriptionsIsOpen2(),
                        getBillingPrefs().getListOfPossibleSubscriptionsIsOpen3(),
                        getBillingPrefs().getListOfPossibleSubscriptionsIsOpen4()
                );
            }

        } else {
            // A code outside 1 to 4, such as a negative code once isSubscriptionActive() is true,
            // clears the checked flag but launches nothing.
            billingPrefs.setPurchaseChecked(false);
            if (months == 1)
                launchSubscription("vumingo1m", null);
            if (months == 2)
                launchSubscription("vumingo3m", null);
            if (months == 3)
                launchSubscription("vumingo6m", null);
            if (months == 4)
                launchSubscription("vumingo12m", null);
        }
        // Cleared on every path, so a callback set before this call runs at most once here;
        // purchaseWithCallback sets it again afterwards.
        pendingCallback = null;
    }

    /**
     * Routes codes the same way as purchaseSubscription, but opens SelectPurchaseActivityOld and
     * never touches pendingCallback. A failed first guard returns without any further checks.
     */
    public void purchaseSubscriptionLegacy(final int months) {
        if (!isSubscriptionActive() && months != 0) {
            if (months > 0) {
                showBillingError(getLastBillingResult());
            }
            return;
        }
        if (!purchasesQueried && months > 0) {
            showMessageDialog(R.string.dialog_billing_queryPurchasesFailed_title, R.string.dialog_billing_queryPurchasesFailed_text);

        } else if (months > 0 && !isBillingReady()) {
            showMessageDialog(R.string.dialog_billing_subscriptionsNotSupported_title, R.string.dialog_billing_subscriptionsNotSupported_text);

        } else if (months == 0) {
            if (countSubscriptions() == 1) {

                billingPrefs.setPurchaseChecked(false);
                if (getBillingPrefs().getListOfPossibleSubscriptionsIsOpen1())
                    launchSubscription("vumingo1m", null);

                if (getBillingPrefs().getListOfPossibleSubscriptionsIsOpen2())
                    launchSubscription("vumingo3m", null);

                if (getBillingPrefs().getListOfPossibleSubscriptionsIsOpen3())
                    launchSubscription("vumingo6m", null);

                if (getBillingPrefs().getListOfPossibleSubscriptionsIsOpen4())
                    launchSubscription("vumingo12m", null);

            } else {
                SelectPurchaseActivityOld.launch(
                        this,
                        getBillingPrefs().getListOfPossibleSubscriptionsIsOpen1(),
                        getBillingPrefs().getListOfPossibleSubscriptionsIsOpen2(),
                        getBillingPrefs().getListOfPossibleSubscriptionsIsOpen3(),
                        getBillingPrefs().getListOfPossibleSubscriptionsIsOpen4()
                );
            }

        } else {
            billingPrefs.setPurchaseChecked(false);
            if (months == 1)
                launchSubscription("vumingo1m", null);
            if (months == 2)
                launchSubscription("vumingo3m", null);
            if (months == 3)
                launchSubscription("vumingo6m", null);
            if (months == 4)
                launchSubscription("vumingo12m", null);
        }
    }

    /**
     * Drops the observer's subscription before the base class pauses; onResume subscribes again if
     * a source remains.
     */
    @Override
    protected void onPause() {
        subscriptionObserver.disposeSubscription();
        super.onPause();
    }

    protected abstract void onSubscriptionChanged();

    /**
     * On each resume, recomputes the subscribed state, reattaches to an outstanding server check,
     * and asks billing for purchases when it is ready, passing this activity as the listener.
     */
    @Override
    protected void onResume() {
        System.out.println("!!! onResume 0");
        super.onResume();
        refreshSubscriptionStatus();
        // handlePurchase sets a source for authenticated users; without a source there is nothing
        // to reattach.
        if (subscriptionObserver.hasSource()) {
            subscriptionObserver.subscribeTo(this, new SubscriptionCheckCallback());
        }
        System.out.println("!!! onResume 9");
        if (billing.isReady()) {
            billing.queryPurchasesAsync((InventoryListener) this);
        }
        System.out.println("!!! onResume 10");
    }

    /**
     * These keys must match the ones read in onPreCreate; the other flags are rebuilt after a
     * restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putBoolean("already_marked_as_launch_without_subscription_validity_check", this.alreadyMarkedAsLaunch);
        out.putBoolean("is_subscription_purchased_on_google_play", this.purchasedOnGooglePlay);
    }

    /**
     * Restores the two saved flags when a bundle is present, then loads the credentials and
     * fetches the observer holder.
     */
    @Override
    protected void onPreCreate(Maybe<Bundle> savedInstance) {
        super.onPreCreate(savedInstance);
        savedInstance.subscribe(saved -> {
            alreadyMarkedAsLaunch = saved.getBoolean("already_marked_as_launch_without_subscription_validity_check");
            purchasedOnGooglePlay = saved.getBoolean("is_subscription_purchased_on_google_play");
        });
        billingPrefs = SessionProvider.getCredentials(this);

        // The tag ends with the runtime class's simple name, so a subclass named X gets a tag
        // ending in _X and its own holder.
        subscriptionObserver = ObservableHolderFragment.getOrCreate(this, String.format("check_subscription_observable_holder_fragment_tag_%s", this.getClass().getSimpleName()));
    }

    @Override
    protected void onInventory(final Inventory inventory) {
        // Marks purchases as queried before handling them, which unlocks paid codes in
        // purchaseSubscription.
        purchasesQueried = true;
        // Each present product goes through handlePurchase in this order; when several are
        // present, vumingo12m, handled last, sets the final purchasedOnGooglePlay.
        if (null!=inventory.getPurchase("vumingo1m"))
            handlePurchase(inventory.getPurchase("vumingo1m"));
        if (null!=inventory.getPurchase("vumingo3m"))
            handlePurchase(inventory.getPurchase("vumingo3m"));
        if (null!=inventory.getPurchase("vumingo6m"))
            handlePurchase(inventory.getPurchase("vumingo6m"));
        if (null!=inventory.getPurchase("vumingo12m"))
            handlePurchase(inventory.getPurchase("vumingo12m"));

    }

    /**
     * Records a launch at most once; the flag survives a restore through the saved bundle.
     */
    @Override
    protected void onSetupFailed(BillingResponseCode response) {
        if (!alreadyMarkedAsLaunch) {
            TrialManager.recordLaunch(this);
            alreadyMarkedAsLaunch = true;
        }
    }

    /**
     * Keeps the purchase in currentPurchase before applying it.
     */
    @Override
    protected void onPurchase(Purchase purchase) {
        currentPurchase = purchase;
        handlePurchase(purchase);
    }

    /**
     * Sets the callback, runs the purchase routing, then sets the callback again because
     * purchaseSubscription clears it on exit; the second assignment lets a later onPurchaseFailed
     * still run it.
     */
    public void purchaseWithCallback(int isNotSubscribe_selectPurchase, MainActivity.ResultCallback returnToPreferencesCallback) {
        this.pendingCallback = returnToPreferencesCallback;
        purchaseSubscription(isNotSubscribe_selectPurchase);
        pendingCallback = returnToPreferencesCallback;
    }

    /**
     * If TrialManager.applyPurchase reports true, the purchase must be non-null, or an
     * IllegalStateException is thrown below.
     */
    protected void handlePurchase(Purchase purchase) {
        this.purchasedOnGooglePlay = TrialManager.applyPurchase(this, purchase);

        // Neither purchased nor signed in, so there is nothing to verify and the user is marked
        // unsubscribed. An authenticated user without a purchase keeps the current state until the
        // server check answers.
        if (!this.purchasedOnGooglePlay && !this.billingPrefs.getAuthenticated()) {
            setSubscribed(false);
            return;
        }
        if (this.purchasedOnGooglePlay) {
            if (purchase == null) {
                throw new IllegalStateException("Purchase cant be null at this step");
            }
            String token = purchase.getPurchaseToken();
            // A null token or product id is stored as an empty string.
            this.billingPrefs.setPurchaseToken(token != null ? token : "");
            String productId = purchase.getProductId();
            this.billingPrefs.setPurchaseProductId(productId != null ? productId : "");
            setSubscribed(true);
        }

        // Resets the holder, installs a fresh check source and subscribes, in that order, so each
        // handled purchase starts a new server check.
        if (this.billingPrefs.getAuthenticated()) {
            subscriptionObserver.reset();

            subscriptionObserver.setSource(SubscriptionCheckSource.create(this), true);
            subscriptionObserver.subscribeTo(this, new SubscriptionCheckCallback());
        }
    }

    /**
     * Clears any existing error dialog through ErrorDialog.dismissExisting, then shows a new one
     * with the given title and text.
     */
    private void showMessageDialog(final int titleId, final int messageId) {
        ErrorDialog.dismissExisting(getSupportFragmentManager());
        ErrorDialog.newInstance(SubscriptionBillingActivity.this, titleId, messageId).show(getSupportFragmentManager());
    }

    /**
     * Acts only on a change. For example, going from false to true calls onSubscriptionChanged and
     * registers one SubscriptionStatusEvent, while true to true does nothing.
     */
    private void setSubscribed(final boolean subscribed) {
        if (this.subscriptionActive != subscribed) {
            subscriptionActive = subscribed;
            onSubscriptionChanged();

            registerLifecycleObject(new SubscriptionStatusEvent());
        }
    }

    /**
     * Receives the server check result, and resets the holder when the stream completes or fails.
     */
    private class SubscriptionCheckCallback implements Observer<PurchaseResultBundle> {

        @Override
        public void onCompleted() {
            subscriptionObserver.reset();
        }

        @Override
        public void onError(Throwable error) {
            // Errors go to CommonErrorHandler and leave the stored subscription fields unchanged.
            CommonErrorHandler.handle(SubscriptionBillingActivity.this, error);
            subscriptionObserver.reset();
        }

        @Override
        public void onNext(PurchaseResultBundle bundle) {
            PurchaseTokenResponse purchaseResponse = bundle.getTokenResponse();

            // A signed token response stores the subscription id and marks the purchase checked;
            // an unsigned or missing response leaves both unchanged.
            if (purchaseResponse != null && purchaseResponse.isSignatureValid()) {

                billingPrefs.setSubscriptionId(purchaseResponse.getSubscriptionId());
                billingPrefs.setPurchaseChecked(true);
            }

            InAppPurchaseResponse inAppResponse = bundle.getInAppResponse();
            // Expects a non-null in-app response in every bundle.
            boolean subscriptionOk = inAppResponse.isPurchased();
            billingPrefs.setSubscriptionActive(subscriptionOk);
            // On success, the dates are stored and onSubscriptionChanged runs; setSubscribed below
            // may run it a second time if the flag flips from false.
            if (subscriptionOk) {

                billingPrefs.setSubscriptionEndDateTime(inAppResponse.getEndTimeMillis());
                billingPrefs.setSubscriptionStartDateTime(inAppResponse.getBeginTimeMillis());
                onSubscriptionChanged();
            }
            // The server result overrides the local state; for example, a Google Play purchase
            // that the server reports as not purchased turns subscribed to false.
            setSubscribed(subscriptionOk);
        }
    }

}

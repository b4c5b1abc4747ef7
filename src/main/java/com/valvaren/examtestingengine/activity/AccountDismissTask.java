/*
 * Runnable that ends the account screen's loading state, closes its progress dialog, then passes
 * the stored current purchase to handlePurchase.
 */
package com.valvaren.examtestingengine.activity;

class AccountDismissTask implements Runnable {
    final AccountActivity activity;

    AccountDismissTask(final AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.isLoading = false;
        // These checks skip dismissing a dialog that was never created or is no longer showing.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.handlePurchase(this.activity.currentPurchase);
    }
}

/*
 * Forwards the email given to onRestore straight to the login activity's restorePassword.
 */
package com.valvaren.examtestingengine.activity.account;

import unnamed.RestoreCallback;

class LoginErrorListener implements RestoreCallback {
	final LoginActivity activity;

	LoginErrorListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRestore(String email) {
		activity.restorePassword(email);
	}
}

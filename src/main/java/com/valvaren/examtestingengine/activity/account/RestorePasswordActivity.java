/*
 * Runs the password-reset screen. An email passed in the launching intent is prefilled,
 * attemptRestore validates the field and sends a signed forgot-password request, and
 * RequestCallback reports the outcome through toasts. The request is kept in an
 * ObservableHolderFragment fetched in onPreCreate: onPause disposes the subscription, and onResume
 * subscribes a new callback while a source remains. A successful reply shows a confirmation toast
 * and finishes the screen.
 */
package com.valvaren.examtestingengine.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.account.AccountActionResult;
import com.valvaren.examtestingengine.account.AccountApiFactory;
import com.valvaren.examtestingengine.account.RequestSigner;
import com.valvaren.examtestingengine.activity.BaseActivity;

import rx.Observable;
import rx.Observer;
import unnamed.Maybe;
import unnamed.CommonErrorHandler;
import unnamed.ObservableHolderFragment;
import unnamed.ProgressDialogFragment;
import unnamed.Validators;

public class RestorePasswordActivity extends BaseActivity {
	
	static class ViewHolder {
		@InjectView(R.id.email)
		EditText emailInput;
		@InjectView(R.id.email_top)
		TextView emailLabel;
		@InjectView(R.id.btn_back)
		private Button backButton;
		@InjectView(R.id.restorePassword)
		private Button restoreButton;

		private ViewHolder() {
		}
	}

	final ViewHolder views = new ViewHolder();

	private InputMethodManager inputMethodManager;
	private ObservableHolderFragment<AccountActionResult> requestHolder;
	/**
	 * Set only when the launching intent carries an "email" extra. It stays null otherwise, and
	 * setupViews treats null like an empty string.
	 */
	private String prefilledEmail;

	@Override
	protected void onPreCreate(Maybe<Bundle> savedInstanceState) {
		// getExtras returns null when the intent has no extras, hence the null check before
		// containsKey.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("email")) {
			prefilledEmail = bundle.getString("email");
		}
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		requestHolder = ObservableHolderFragment.getOrCreate(this,
				"restore_password_request_holder_fragment_tag");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_restore_password_old;
	}

	@Override
	protected Object getInjectionTarget() {
		return views;
	}

	@Override
	protected void afterViewsSetup() {
		views.backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back button finishes with RESULT_FIRST_USER, while home and a successful
				// reply finish without setting a result.
				setResult(RESULT_FIRST_USER);
				finish();
			}
		});
		
		views.restoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				attemptRestore();
			}
		});
		views.emailInput.setOnKeyListener(new RestoreEnterKeyListener(this));
		 views.emailLabel.setVisibility(View.INVISIBLE);
		 // Each dimension is cast down to whole pixels before it is applied as padding.
		 int paddingTop = (int)
		 getResources().getDimension(R.dimen.padding_middle);
		 int paddingBottom = (int)
		 getResources().getDimension(R.dimen.padding_middle);
		 int paddingLeft = (int)
		 getResources().getDimension(R.dimen.padding_large);
		 int paddingRight = (int)
		 getResources().getDimension(R.dimen.padding_large2);
		 views.emailInput.setPadding(paddingLeft, paddingTop, paddingRight,
		 paddingBottom);
		views.emailInput.setOnFocusChangeListener(new RestoreFocusListener(
				this));

	}

	private void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), 0);
	}

	// default package class member
	final void attemptRestore() {
		// Validation failures are reported by short toasts rather than dialogs. On success the
		// keyboard is hidden, the progress dialog shown, and the request stored in the holder
		// before subscribing.
		if (Validators
				.allOf(Validators.editTextIsNotEmpty(views.emailInput)
						.onFailure(() -> showToast(R.string.notification_notAllRequiredFieldsAreFilled)),
						Validators.editTextIsEmail(views.emailInput)
								.onFailure(() -> showToast(R.string.notification_invalidEmail)),
						Validators.forContext(this)
								.onFailure(() -> showToast(R.string.notification_noInternetConnection)))
				.isValid()) {
			hideKeyboard();
			ProgressDialogFragment.newInstance(this, R.string.notification_wait).showDialog(getSupportFragmentManager());
			requestHolder.setSource(createRestoreRequest(), true);
			requestHolder.subscribeTo(this, new RequestCallback());
		}
	}

	private void showToast(int message) {
		ToastHelper.showToast(this, message, Toast.LENGTH_SHORT);
	}

	@Override
	public void finish() {
		hideKeyboard();
		super.finish();
	}

	/**
	 * The token is built from the email and Android ID only; no password is part of this request.
	 */
	private Observable<AccountActionResult> createRestoreRequest() {

		String email = views.emailInput.getText().toString();
		String androidId = RequestSigner.getAndroidId(RestorePasswordActivity.this);

		String token = RequestSigner.buildForgotToken(email, androidId);
		return AccountApiFactory.create().forgotPassword(email, androidId, token);
	}

	@Override
	protected void setupViews() {
		// With a prefilled email the field is filled in. Otherwise the window asks for the soft
		// keyboard to be shown, so typing can start at once.
		if (prefilledEmail != null && prefilledEmail.length() > 0) {
			views.emailInput.setText(prefilledEmail);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
	}

	@Override
	protected void onPause() {
		// Only the subscription is dropped; onResume attaches a new callback if the holder still
		// has a source.
		requestHolder.disposeSubscription();
		restoreInProgress = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (requestHolder.hasSource()) {
			requestHolder.subscribeTo(this, new RequestCallback());
		}
	}

	private class RequestCallback implements Observer<AccountActionResult> {

		@Override
		public void onError(Throwable e) {
			hideProgress();
			if (!CommonErrorHandler.handle(RestorePasswordActivity.this, e)) {
				// When CommonErrorHandler declines and the cause is null, the message decides the
				// toast. Text containing "50", such as "HTTP 502", gives the server-error toast;
				// any other or null message gives the unknown-error toast.
				if (e.getCause() == null) {
					if (e.getMessage() != null && e.getMessage().contains("50")) {
						ToastHelper.showToast(RestorePasswordActivity.this, R.string.notification_added_server_error, Toast.LENGTH_LONG);
					} else {
						ToastHelper.showToast(RestorePasswordActivity.this, R.string.notification_avansetAccount_unknownError, Toast.LENGTH_LONG);
					}
				} else if (e.getCause().toString().contains("not valid until") && e.getCause().toString().contains("com.android.org.bouncycastle.jce.exception.ExtCertPathValidatorException")) {
					// A non-null cause whose text holds both the not-valid-until phrase and the
					// certificate-path exception class gives the time-error toast; other causes
					// give the unknown-error toast.
					ToastHelper.showToast(RestorePasswordActivity.this, R.string.notification_avansetAccount_timeError, Toast.LENGTH_LONG);
				} else {
					ToastHelper.showToast(RestorePasswordActivity.this, R.string.notification_avansetAccount_unknownError, Toast.LENGTH_LONG);
				}
			}
		}

		@Override
		public void onCompleted() {
		}

		@Override
		public void onNext(AccountActionResult result) {
			hideProgress();

			// Success shows a long confirmation toast and finishes. Failure keeps the screen open
			// and shows the reply's error message.
			if (result.isSuccess()) {
				ToastHelper.showToast(RestorePasswordActivity.this, R.string.notification_account_passwordRestored, Toast.LENGTH_LONG);
				finish();
			} else {
				ToastHelper.showToast(RestorePasswordActivity.this, result.getErrorMessageResId(), Toast.LENGTH_LONG);
			}
		}

		/**
		 * Runs first on both reply and error, closing the progress dialog and resetting the
		 * holder.
		 */
		private void hideProgress() {
			ProgressDialogFragment.dismissDialog(getSupportFragmentManager());
			requestHolder.reset();
		}
	}

	private static boolean restoreInProgress;
}

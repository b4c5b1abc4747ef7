/*
 * Runs the sign-up screen. afterViewsSetup wires the buttons, field watchers and focus listeners,
 * setupViews sizes or hides the bottom image from the screen size, and attemptRegister validates
 * the form before sending a signed register request. The request is kept in an
 * ObservableHolderFragment fetched in onPreCreate: onPause disposes the subscription, and onResume
 * subscribes a new RequestCallback while a source remains. RequestCallback closes the progress
 * dialog, then either stores the new session and finishes with RESULT_OK or shows an error dialog.
 */
package com.valvaren.examtestingengine.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.account.AccountActionResult;
import com.valvaren.examtestingengine.account.AccountApiFactory;
import com.valvaren.examtestingengine.account.RequestSigner;
import com.valvaren.examtestingengine.activity.BaseActivity;

import java.util.regex.Pattern;

import rx.Observable;
import rx.Observer;
import unnamed.Maybe;
import unnamed.ObservableHolderFragment;
import unnamed.AccountCredentials;
import unnamed.CommonErrorHandler;
import unnamed.ConfirmDialogFragment;
import unnamed.ProgressDialogFragment;
import unnamed.SessionProvider;
import unnamed.Validators;

public class RegisterActivity extends BaseActivity {
	private InputMethodManager inputMethodManager;
	/**
	 * Holds the register Observable so a callback can be subscribed to it again after a pause; it
	 * is set in onPreCreate.
	 */
	private ObservableHolderFragment<AccountActionResult> requestHolder;
	/**
	 * Credentials store that is written only after a successful sign-up; it is obtained in
	 * onPreCreate.
	 */
	private AccountCredentials userSettings;

	/**
	 * Injection target returned by getInjectionTarget; each field is bound to the view with the
	 * annotated id.
	 */
	static class ViewHolder {
		@InjectView(R.id.email)
		EditText emailInput;
		@InjectView(R.id.password)
		EditText passwordInput;
		@InjectView(R.id.password_confirm)
		EditText confirmInput;

		@InjectView(R.id.email_top)
		TextView emailLabel;
		@InjectView(R.id.password_top)
		TextView passwordLabel;
		@InjectView(R.id.password_confirm_top)
		TextView confirmLabel;

		@InjectView(R.id.register)
		private Button registerButton;
		@InjectView(R.id.login)
		private Button loginButton;
		@InjectView(R.id.bottomLayout)
		private ImageView bottomLayout;
		@InjectView(R.id.btn_back)
		private Button backButton;

		@InjectView(R.id.pass_yes)
		ImageView passwordValid;
		@InjectView(R.id.pass_no)
		ImageView passwordError;
		@InjectView(R.id.pass2_yes)
		ImageView confirmValid;
		@InjectView(R.id.pass2_no)
		ImageView confirmError;
		@InjectView(R.id.email_yes)
		ImageView emailValid;
		@InjectView(R.id.email_no)
		ImageView emailError;

		private ViewHolder() {
		}
	}

	final ViewHolder views = new ViewHolder();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected Object getInjectionTarget() {
		return views;
	}

	@Override
	protected void afterViewsSetup() {
		views.registerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				attemptRegister();

			}
		});
		views.backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		views.loginButton.setOnClickListener(new RegisterNavigateClickListener(this));

		views.emailInput.addTextChangedListener(new RegisterEmailTextWatcher(this));
		views.passwordInput.addTextChangedListener(new RegisterPasswordTextWatcher(this));

		views.confirmInput.addTextChangedListener(new RegisterConfirmTextWatcher(this));

		// All three labels start invisible, and each input gets the same padding: padding_large on
		// the left, padding_large2 on the right, and padding_middle at top and bottom. Each
		// dimension is cast down to whole pixels, so 12.75 becomes 12.
		views.emailLabel.setVisibility(View.INVISIBLE);
		int paddingTop = (int) getResources().getDimension(R.dimen.padding_middle);
		int paddingBottom = (int) getResources().getDimension(R.dimen.padding_middle);
		int paddingLeft = (int) getResources().getDimension(R.dimen.padding_large);
		int paddingRight = (int) getResources().getDimension(R.dimen.padding_large2);
		views.emailInput.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		views.emailInput.setOnFocusChangeListener(new RegisterEmailFocusListener(this));
		views.passwordLabel.setVisibility(View.INVISIBLE);
		// Padding
		int paddingTopP = (int) getResources().getDimension(R.dimen.padding_middle);
		int paddingBottomP = (int) getResources().getDimension(R.dimen.padding_middle);
		int paddingLeftP = (int) getResources().getDimension(R.dimen.padding_large);
		int paddingRightP = (int) getResources().getDimension(R.dimen.padding_large2);
		views.passwordInput.setPadding(paddingLeftP, paddingTopP, paddingRightP, paddingBottomP);
		views.passwordInput.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
		views.confirmLabel.setVisibility(View.INVISIBLE);
		// Padding
		int paddingTopC = (int) getResources().getDimension(R.dimen.padding_middle);
		int paddingBottomC = (int) getResources().getDimension(R.dimen.padding_middle);
		int paddingLeftC = (int) getResources().getDimension(R.dimen.padding_large);
		int paddingRightC = (int) getResources().getDimension(R.dimen.padding_large2);
		views.confirmInput.setPadding(paddingLeftC, paddingTopC, paddingRightC, paddingBottomC);
		views.confirmInput.setOnFocusChangeListener(new RegisterConfirmFocusListener(this));
		// Only the confirmation field gets the enter-key listener.
		views.confirmInput.setOnKeyListener(new RegisterEnterKeyListener(this));
	}

	/**
	 * Reads the fields at call time and signs them together with the device's Android ID. The
	 * returned Observable is handed to requestHolder rather than subscribed here.
	 */
	private Observable<AccountActionResult> createRegisterRequest() {
		String email = views.emailInput.getText().toString();
		String password = views.passwordInput.getText().toString();
		String androidId = RequestSigner.getAndroidId(RegisterActivity.this);
		String token = RequestSigner.buildRegisterToken(email, password,
				androidId);
		return AccountApiFactory.create().registerAccount(email, password,
				androidId, token);
	}

	/**
	 * Uses the decor view's window token, so it works whichever field has focus.
	 */
	private void hideKeyboard() {
		inputMethodManager
				.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	// default package class member
	final void attemptRegister() {
		// Checks run in a fixed order, and each stage ends in an error dialog on failure. First
		// the password and confirmation must match, then the validator group (non-empty email and
		// password, email format, connectivity) must pass, then the length check, then the
		// character set. Only when every check passes are the keyboard hidden, the progress dialog
		// shown and the request started.
		if (views.passwordInput.getText().toString().equals(views.confirmInput.getText().toString())) {
			String password = views.passwordInput.getText().toString();

			if (Validators
					.allOf(Validators.allEditTextsAreNotEmpty(views.emailInput, views.passwordInput)
							.onFailure(() -> showError(R.string.notification_notAllRequiredFieldsAreFilled)),
							Validators.editTextIsEmail(views.emailInput)
									.onFailure(() -> showError(R.string.notification_invalidEmail)),
							Validators.forContext(this)
									.onFailure(() -> showError(R.string.notification_noInternetConnection)))
					.isValid()) {
				// Example: 'abc12' (5 characters) stops here with incorrectPasswordFormat, while
				// 'abc123' goes on to the pattern check.
				if (password.length() >= 6) {
					// The whole string must consist of ASCII letters and digits: 'abc123' passes,
					// and 'abc-123' fails with incorrectPasswordFormat2.
					if (Pattern.matches("[a-zA-Z0-9]*", password)) {
						hideKeyboard();
						ProgressDialogFragment.newInstance(this, R.string.notification_wait).showDialog(getSupportFragmentManager());
						// The source is stored before subscribing, so onResume can attach to the
						// same request after a pause.
						requestHolder.setSource(createRegisterRequest(), true);
						requestHolder.subscribeTo(this, new RequestCallback());
					} else {
						showError(R.string.notification_account_incorrectPasswordFormat2);
					}
				} else {
					showError(R.string.notification_account_incorrectPasswordFormat);
				}
			}
		} else {
			showError(R.string.notification_confirm_password);
		}

	}

	/**
	 * Shows the message in a ConfirmDialogFragment under the register error title, with a null
	 * fragment tag.
	 */
	private void showError(int errorMessage) {
		ConfirmDialogFragment.newInstance(errorMessage, R.string.register_dialog_title_error).show(getSupportFragmentManager(), null);
	}

	@Override
	protected void setupViews() {
		// Bottom layout
		final float density = getResources().getDisplayMetrics().density;
		// widthPixels stays in pixels while the height is converted to dp. The image width is
		// scaled as a 320/540 share of the screen width, and the image is kept only if the space
		// below a 550 dp height, plus 100 dp, exceeds that width in dp.
		final int displayId = getResources().getDisplayMetrics().widthPixels;
		final int displayIdY = (int) (getResources().getDisplayMetrics().heightPixels / density);
		final int screenWidthPortrait = 540;
		final int screenHeightPortrait = 550;
		final int imageWidthPortrait = 320;
		final int targetBottomLayoutHeight = 100;
		// Example at density 2 on a 1080x1920 px screen: imageWidth = 1080*320/540 = 640 px, the
		// height is 960 dp and restY = 410. Since 510 > 320 the image is kept, and because 820 px
		// >= 640 its height is set to 640 px. On a 1080x1280 px screen, restY = 90 and 190 > 320
		// fails, so the image is hidden.
		int imageWidth = displayId * imageWidthPortrait / screenWidthPortrait;
		int restY = displayIdY - screenHeightPortrait;
		// Reset on each setupViews call; showBottomLayout reads this flag.
		bottomLayoutVisible = true;
		if (restY + targetBottomLayoutHeight > imageWidth / density) {

			ViewGroup.LayoutParams params = views.bottomLayout.getLayoutParams();
			// Height is capped at the scaled width; below that cap the image takes the leftover
			// restY converted back to pixels.
			if (restY * density >= imageWidth) {
				params.height = imageWidth;
			} else {
				params.height = (int) (restY * density);
			}
			views.bottomLayout.setLayoutParams(params);

		} else {
			bottomLayoutVisible = false;
			views.bottomLayout.setVisibility(View.GONE);
		}

		
		views.passwordInput.setTypeface(null, Typeface.NORMAL);

	}

	private boolean bottomLayoutVisible;

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	ViewGroup rootLayout;
	private boolean layoutListenerAdded = false;
	/**
	 * One instance per activity: the same object is added in updateScreenWakeLock and removed in
	 * onDestroy, and removal depends on passing that same reference.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new RegisterKeyboardLayoutListener(this);

	protected void updateScreenWakeLock() {
		// The flag keeps the listener from being registered twice, and it tells onDestroy whether
		// rootLayout was set.
		if (layoutListenerAdded) return;
		
		rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		layoutListenerAdded = true;
	}

	/**
	 * Hides the image whatever difference is passed.
	 */
	protected void hideBottomLayout(int difference) {
		views.bottomLayout.setVisibility(View.GONE);
	}

	/**
	 * An image hidden in setupViews for lack of room is not brought back here.
	 */
	protected void showBottomLayout() {
		if (bottomLayoutVisible == true) {
			views.bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses the fixed request code 10. The caller gets RESULT_OK after a successful sign-up and
	 * RESULT_CANCELED after the hardware back key.
	 */
	public static void launch(Activity activity) {
		activity.startActivityForResult(new Intent(activity, RegisterActivity.class), 10);
	}

	@Override
	protected void onPreCreate(Maybe<Bundle> savedInstanceState) {
		// requestHolder and userSettings are assigned here and used by later click handlers and
		// callbacks. The holder is fetched or created under a fixed tag.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		requestHolder = ObservableHolderFragment.getOrCreate(this,
				"register_request_holder_fragment_tag");
		userSettings = SessionProvider.getCredentials(this);
	}

	@Override
	public void finish() {
		// Each finish call in this class runs through here, so the soft keyboard is dismissed
		// before the screen closes.
		hideKeyboard();
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		hideKeyboard();

		// Request 8 returning OK closes this screen with OK too. Request 8 with result 1 (demo mode)
		// passes 1 on without closing.
		if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}

		if ((requestCode == 8) && (resultCode == 1)) {
			setResult(1);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateScreenWakeLock();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED before finishing, and returns true so the default back
		// handling does not also run.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				setResult(RESULT_CANCELED);
				finish();
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes without setting a result, and still passes the item on to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// rootLayout is set only when the listener is added, so this flag keeps a null root from
		// being used.
		if (layoutListenerAdded) {
			rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}
	}

	@Override
	protected void onPause() {
		// Only the subscription is disposed here; the holder is not reset, unlike in hideProgress.
		requestHolder.disposeSubscription();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Subscribes a fresh callback when the holder still has a source, for example a request
		// started before the pause.
		if (requestHolder.hasSource()) {
			requestHolder.subscribeTo(this, new RequestCallback());
		}
	}

	/**
	 * Receives the register outcome: onError(Throwable) on failure, onNext(result) on a reply.
	 * onCompleted() needs no action.
	 */
	private class RequestCallback implements Observer<AccountActionResult> {
		@Override
		public void onError(Throwable e) {
			hideProgress();
			// CommonErrorHandler gets the first chance; when it returns false, this code chooses
			// the dialog.
			if (!CommonErrorHandler.handle(RegisterActivity.this, e)) {
				// The cause's text must contain both the not-valid-until phrase and the
				// certificate-path exception class to count as a time error. A null cause or any
				// other text gives the unknown-error dialog.
				if (e.getCause() != null && e.getCause().toString().contains("not valid until") && e.getCause().toString().contains("com.android.org.bouncycastle.jce.exception.ExtCertPathValidatorException")) {
					showError(R.string.notification_avansetAccount_timeError);
				} else {
					showError(R.string.notification_avansetAccount_unknownError);
				}

			}
		}

		@Override
		public void onCompleted() {
		}

		@Override
		public void onNext(AccountActionResult result) {
			hideProgress();

			// On success the session is stored before finishing with RESULT_OK. The email comes
			// from the input field at reply time, not from the request.
			if (result.isSuccess()) {
				userSettings.setAuthenticated(true);
				userSettings.setUserEmail(views.emailInput.getText().toString());
				userSettings.setUserId(result.getUserId());
				userSettings.setUserKey(result.getUserKey());
				// All four subscription-list flags are set to true for the new account.
				userSettings.setListOfPossibleSubscriptionsIsOpen1(true);
				userSettings.setListOfPossibleSubscriptionsIsOpen2(true);
				userSettings.setListOfPossibleSubscriptionsIsOpen3(true);
				userSettings.setListOfPossibleSubscriptionsIsOpen4(true);

				setResult(RESULT_OK);
				finish();
			} else {
				// On a non-success reply, the error dialog shows the resource id carried in the
				// reply.
				showError(result.getErrorMessageResId());
			}
		}

		/**
		 * Called first in both onNext and onError, so the progress dialog closes and the holder is
		 * reset whatever the outcome.
		 */
		private void hideProgress() {
			ProgressDialogFragment.dismissDialog(getSupportFragmentManager());
			requestHolder.reset();
		}
	}
}

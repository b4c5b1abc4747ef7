/*
 * Drives the e-mail and password login screen. It validates the fields, sends a login or
 * password-restore request through holder fragments, and turns the outcome into stored
 * credentials, a dialog or a finished activity result. Requests are placed in
 * ObservableHolderFragment objects obtained by fixed tags; onPause drops the current subscriptions
 * and onResume attaches fresh callbacks to any request a holder still has. A successful login
 * writes account and subscription state to the shared AccountCredentials and finishes with
 * RESULT_OK, while demo mode and the back arrow finish with RESULT_FIRST_USER. A global layout
 * listener is registered on the root layout, and the keyboard callbacks hide or restore the bottom
 * image sized in afterViewsSetup.
 */
package com.valvaren.examtestingengine.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.account.AccountActionResult;
import com.valvaren.examtestingengine.account.AccountApiFactory;
import com.valvaren.examtestingengine.account.RequestSigner;
import com.valvaren.examtestingengine.activity.BaseActivity;

import rx.Observable;
import rx.Observer;
import unnamed.AccountCredentials;
import unnamed.AccountResultHolder;
import unnamed.CommonErrorHandler;
import unnamed.ConfirmDialogFragment;
import unnamed.LoginRequest;
import unnamed.Maybe;
import unnamed.ObservableHolderFragment;
import unnamed.ProgressDialogFragment;
import unnamed.RestoreCallback;
import unnamed.RestorePasswordDialog;
import unnamed.SessionProvider;
import unnamed.Validators;

public class LoginActivity extends BaseActivity implements RestoreCallback {

    private InputMethodManager inputManager;
    /**
     * Holder for the pending login request; obtained in onPreCreate and used again by
     * attemptLogin, onPause, onResume and cancelLogin.
     */
    private ObservableHolderFragment<AccountResultHolder> loginRequests;
    private ObservableHolderFragment<AccountActionResult> restoreRequests;
    private AccountCredentials accountStore;
    private boolean welcomeStyle = false;
    /**
     * Static, so it is shared by every instance: launch and launchWelcomeStyle set it to ignore
     * repeated launches, and the onPause of whichever instance pauses clears it.
     */
    private static boolean isLaunching;
    GoogleSignInClient googleSignInClient;

    /**
     * Computed in afterViewsSetup; when false the bottom image stays hidden even after the
     * keyboard closes.
     */
    private boolean fitsScreen;

    final Views views = new Views();

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LoginKeyboardLayoutListener(this);

    ViewGroup rootLayout;
    /**
     * Keeps the layout listener from being added twice and tells onDestroy whether there is one to
     * remove.
     */
    private boolean layoutListenerAdded = false;

    /**
     * Closes the wait dialog opened by attemptLogin and resets the login holder; both login
     * callbacks call this before handling the result.
     */
    private void cancelLogin() {
        ProgressDialogFragment.dismissDialog(getSupportFragmentManager());
        loginRequests.reset();
    }

    /**
     * Reads the address from the e-mail field, which restorePassword fills beforehand, and signs
     * it with the device's Android ID into the token sent with the forgot-password call.
     */
    private Observable<AccountActionResult> buildRestoreRequest() {
        String email = views.email.getText().toString();
        String androidId = RequestSigner.getAndroidId(this);
        String token = RequestSigner.buildForgotToken(email, androidId);

        return AccountApiFactory.create().forgotPassword(email, androidId, token);
    }

    private void hideKeyboard() {
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * The image below the form is removed while the keyboard is up; keyboardHeight is not used
     * here.
     */
    protected void onKeyboardShown(int keyboardHeight) {
        System.out.println("!!! onShowKeyboard ");

        views.bottomLayout.setVisibility(View.GONE);
    }

    protected void onKeyboardHidden() {
        System.out.println("!!! onHideKeyboard ");

        // When afterViewsSetup found the image does not fit, it stays GONE.
        if (fitsScreen) {
            views.bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the window goes away, on every path that finishes this
        // screen.
        hideKeyboard();
        super.finish();
    }

    /**
     * Runs three validators (both fields filled, e-mail format, network available), each showing
     * its own error dialog on failure. Only when all pass does it hide the keyboard, show a wait
     * dialog and start the login request with a new LoginCallback, which later dismisses that
     * dialog through cancelLogin.
     */
    final void attemptLogin() {

        // создание валидаторов для валидации полей ввода
		if (Validators.allOf(
                Validators.allEditTextsAreNotEmpty(views.email, views.password)
                        .onFailure(() -> showErrorDialog(R.string.notification_notAllRequiredFieldsAreFilled)),
                Validators.editTextIsEmail(views.email)
                        .onFailure(() -> {
                            showErrorDialog(R.string.notification_invalidEmail);
                        }),
                // показать диалоговое окно об ошибке, если нет подключения к Интернету
                Validators.forContext(this)
                        .onFailure(() -> showErrorDialog(R.string.notification_noInternetConnection))
        ).isValid()) {
			hideKeyboard();

			ProgressDialogFragment
                    .newInstance(this, R.string.notification_wait)
                    .showDialog(getSupportFragmentManager());

			String email = views.email.getText().toString();

            String password = views.password.getText().toString();

			loginRequests.setSource(LoginRequest.create(this, email, password), true);
			loginRequests.subscribeTo(this, new LoginCallback());
        }
	}

    private void showErrorDialog(int messageId) {
        showErrorMessage(messageId, R.string.register_dialog_title_error);
    }


    /**
     * Receives the login response: success stores the session and finishes the screen, while
     * failure shows an error dialog.
     */
    private class LoginCallback implements Observer<AccountResultHolder> {

        @Override
        public void onNext(AccountResultHolder holder) {

            cancelLogin();

            AccountActionResult result = holder.getResult();
            if (result.isSuccess()) {

                accountStore.setAuthenticated(true);
                accountStore.setUserEmail(views.email.getText().toString());

                accountStore.setUserId(result.getUserId());

                accountStore.setUserKey(result.getUserKey());


                // Subscription times are zeroed first, so values from an earlier session do not
                // survive when the account lookup delivers nothing or throws.
                accountStore.setSubscriptionEndDateTime(0);
                accountStore.setSubscriptionStartDateTime(0);
                try {
                    // The in-app list is matched by substrings of its string form. For "[1, 3,
                    // 12]", flags 1, 2 and 4 become true and flag 3 stays false, because "[1,",
                    // "3" and "12" occur but "6" does not.
                    holder.getAccounts().subscribe(response -> {
                        boolean rrr = response.isPurchased();
                        accountStore.setListOfPossibleSubscriptionsIsOpen1(response.getInAppList().toString().contains("[1,") || response.getInAppList().toString().contains("[1]"));
                        accountStore.setListOfPossibleSubscriptionsIsOpen2(response.getInAppList().toString().contains("3"));
                        accountStore.setListOfPossibleSubscriptionsIsOpen3(response.getInAppList().toString().contains("6"));
                        accountStore.setListOfPossibleSubscriptionsIsOpen4(response.getInAppList().toString().contains("12"));

                        accountStore.setSubscriptionActive(rrr);
                        // The end time is stored only for an active purchase; otherwise it stays
                        // at 0.
                        if (rrr) {
                            accountStore.setSubscriptionEndDateTime(response.getEndTimeMillis());
                        }
                        if (response != null)
                            accountStore.setSubscriptionStartDateTime(response.getBeginTimeMillis());

                    });
                } catch (Exception e) {
                    // Any exception from the lookup leaves every subscription field at its
                    // default: both times 0 and all four list flags false.
                    accountStore.setSubscriptionEndDateTime(0);
                    accountStore.setSubscriptionStartDateTime(0);
                    accountStore.setListOfPossibleSubscriptionsIsOpen1(false);
                    accountStore.setListOfPossibleSubscriptionsIsOpen2(false);
                    accountStore.setListOfPossibleSubscriptionsIsOpen3(false);
                    accountStore.setListOfPossibleSubscriptionsIsOpen4(false);
                }

				// Runs right after subscribe returns; the caller receives RESULT_OK and the screen
				// closes.
				setResult(RESULT_OK);
				finish();
			} else {
				// A failed result carries the resource id of its own message.
				showDialog(result.getErrorMessageResId(), R.string.register_dialog_title_error);
			}
        }

        @Override
        public void onError(Throwable throwable) {
            cancelLogin();

            // CommonErrorHandler gets the first chance, and the fallbacks below run only when it
            // returns false.
            if (!CommonErrorHandler.handle(LoginActivity.this, throwable)) {

                // Without a cause, a message containing "50" selects the server-error text; any
                // other message, or none, selects the unknown-error text.
                if (throwable.getCause() == null) {
                    if (throwable.getMessage() != null && throwable.getMessage().contains("50"))
                        showDialog(R.string.notification_added_server_error, R.string.register_dialog_title_error);
                    else
                        showDialog(R.string.notification_avansetAccount_unknownError, R.string.register_dialog_title_error);
                }
                else {
                    String s1 = throwable.getCause().toString();
                    // A cause whose text names the certificate path exception together with "not
                    // valid until" means a certificate judged not yet valid at the current time,
                    // which is reported with the time-error text.
                    if (s1.contains("not valid until") && s1.contains("com.android.org.bouncycastle.jce.exception.ExtCertPathValidatorException")) {
                        showDialog(R.string.notification_avansetAccount_timeError, R.string.register_dialog_title_error);
                    } else
                        showDialog(R.string.notification_avansetAccount_unknownError, R.string.register_dialog_title_error);
                }
            }
        }

        @Override
        public void onCompleted() {
            // nothing for now
        }
    };

    /**
     * Receives the forgot-password response. Like LoginCallback, it first ends the request, then
     * shows a success or error dialog using the same error classification.
     */
    private class RestorePasswordCallback implements Observer<AccountActionResult> {

        @Override
        public void onNext(AccountActionResult result) {
            finishRequest();

            if (result.isSuccess()) {
                showDialog(R.string.notification_account_passwordRestored, R.string.register_dialog_title_success);
            } else {
                showDialog(result.getErrorMessageResId(), R.string.register_dialog_title_error);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            finishRequest();

            if (!CommonErrorHandler.handle(LoginActivity.this, throwable)) {
                if (throwable.getCause() == null) {
                    if (throwable.getMessage() != null && throwable.getMessage().contains("50"))
                        showDialog(R.string.notification_added_server_error, R.string.register_dialog_title_error);
                    else
                        showDialog(R.string.notification_avansetAccount_unknownError, R.string.register_dialog_title_error);
                }
                else {
                    String s1 = throwable.getCause().toString();
                    if (s1.contains("not valid until") && s1.contains("com.android.org.bouncycastle.jce.exception.ExtCertPathValidatorException")) {
                        showDialog(R.string.notification_avansetAccount_timeError, R.string.register_dialog_title_error);
                    } else
                        showDialog(R.string.notification_avansetAccount_unknownError, R.string.register_dialog_title_error);
                }
            }
        }

        @Override
        public void onCompleted() {
        }

        /**
         * Dismisses the wait dialog shown by restorePassword and resets the restore holder.
         */
        private void finishRequest() {
            ProgressDialogFragment.dismissDialog(getSupportFragmentManager());
            restoreRequests.reset();
        }
    };

    /**
     * Request code 1 is the one onActivityResult checks for the Google sign-in result.
     */
    private void startGoogleSignIn() {
        startActivityForResult(googleSignInClient.getSignInIntent(), 1);
    }

    /**
     * Request codes for child screens whose results onActivityResult forwards to this screen's own
     * caller.
     */
    private int REQUEST_OK = 10;
    private int REQUEST_GOOGLE_OK = 12;
    private int REQUEST_DEMO_OK = 14;
    @SuppressWarnings("WeakerAccess")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // RESULT_OK from request 10 or 12 makes this screen return RESULT_OK to its caller as
        // well.
        if (
                ((requestCode == REQUEST_OK) || (requestCode == REQUEST_GOOGLE_OK)) &&
                resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }

        // Demo mode chosen in the child screen (request 14 with RESULT_FIRST_USER) is passed up
        // unchanged.
        if (
                (requestCode == REQUEST_DEMO_OK) &&
                resultCode == RESULT_FIRST_USER)
        {
            setResult(RESULT_FIRST_USER);
            finish();
        }

        // Result of startGoogleSignIn; the signed-in account is read from the intent only when the
        // result is RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Auth.GoogleSignInApi.getSignInResultFromIntent(intent).getSignInAccount();
            }
        }
    }


    /**
     * Adds the keyboard layout listener to the root layout at most once; onCreate calls it.
     */
    @SuppressLint("NewApi")
    protected void updateScreenWakeLock() {
        if (layoutListenerAdded) return;
        rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        layoutListenerAdded = true;

    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The Google client requests e-mail, ID and profile, and it is built only while the field
        // is still null.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile()
                .build();
        if (googleSignInClient == null)
            googleSignInClient = GoogleSignIn.getClient(this, gso);


        updateScreenWakeLock();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener only when updateScreenWakeLock has added it.
        if (layoutListenerAdded) {
            //noinspection deprecation
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onPause() {
        // Only the subscriptions are dropped here; the holders are not reset, so onResume can
        // subscribe again while hasSource is true.
        loginRequests.disposeSubscription();
        restoreRequests.disposeSubscription();
        isLaunching = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears need_to_close in the dropbox-sample preferences; commit writes it synchronously
        // before any resubscription.
        getSharedPreferences("dropbox-sample", MODE_PRIVATE).edit().putBoolean("need_to_close", false).commit();
        // A new callback is attached for each request a holder still has, so a result that arrives
        // after a pause is handled here.
        if (loginRequests.hasSource()) {
            loginRequests.subscribeTo(this, new LoginCallback());
        }
        if (restoreRequests.hasSource()) {
            restoreRequests.subscribeTo(this, new RestorePasswordCallback());
        }
    }

    @SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns RESULT_CANCELED, unlike the back arrow, which returns RESULT_FIRST_USER;
        // the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> savedInstanceState1) {
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Holders are obtained by fixed tags, one for login and one for password restore.
        loginRequests = ObservableHolderFragment.getOrCreate(this, "login_request_holder_fragment_tag");
        restoreRequests = ObservableHolderFragment.getOrCreate(this, "restore_request_holder_fragment_tag");

        accountStore = SessionProvider.getCredentials(this);
        // The purchase-checked flag is cleared every time this screen is created.
        accountStore.setPurchaseChecked(false);

        // The is_welcome_style extra is read only when extras exist and contain it; otherwise
        // welcomeStyle stays false.
        Bundle b = this.getIntent().getExtras();
        if(b != null) {
            if ( b.containsKey("is_welcome_style")) {
                welcomeStyle = b.getBoolean("is_welcome_style");
            }
        }
    }

    /**
     * Starts the screen for a result unless a launch is already marked as in progress; only
     * onPause clears that mark, so a second call before it is ignored.
     */
    public static void launch(Activity from, int requestCode) {
        if (!isLaunching) {
            isLaunching = true;
            Intent intent = new Intent(from, LoginActivity.class);
            from.startActivityForResult(intent, requestCode);
        }
    }
    /**
     * Uses the same guard as launch and also passes the welcome-style flag as an extra.
     */
    public static void launchWelcomeStyle(Activity from, int requestCode, boolean welcomeStyle) {
        if (!isLaunching) {
            isLaunching = true;
            Intent intent = new Intent(from, LoginActivity.class);
            intent.putExtra("is_welcome_style", welcomeStyle);
            from.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Shows a confirm dialog with the given message and title resources; every error and success
     * message on this screen goes through it.
     */
    private void showDialog(int messageId, int titleId) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(messageId, titleId);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void setupViews() {

        views.restorePassword.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String editEmail = null;
                // The restore dialog is prefilled only when the field matches
                // Patterns.EMAIL_ADDRESS; otherwise it receives null.
                boolean flag1 = Patterns.EMAIL_ADDRESS.matcher(views.email.getText()).matches();
                if (flag1) {
                    editEmail = views.email.getText().toString();
                }

                RestorePasswordDialog dialogFragment = RestorePasswordDialog.newInstance(editEmail);
                dialogFragment.setListener(new LoginErrorListener(LoginActivity.this));
                dialogFragment.show(getSupportFragmentManager(), null);
            }
        });

        // Only the arrow back button is used; it and the demo button both finish with
        // RESULT_FIRST_USER.
        views.btnBack.setVisibility(View.GONE);
        views.btnBackArrow.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_FIRST_USER);
                finish();
            }
        });
        views.demoMode.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_FIRST_USER);
                finish();
            }
        });

        views.register.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                RegisterActivity.launch(LoginActivity.this);
            }
        });

        views.email.addTextChangedListener(new EmailWatcher(this));

        views.password.addTextChangedListener(new PasswordWatcher(this));

        // Floating labels start hidden and the fields get the padding used when no label shows;
        // the focus listeners change both later.
        views.emailTop.setVisibility(View.INVISIBLE);
        int paddingSide = (int) getResources().getDimension(R.dimen.padding_middle);
        int paddingVertical = (int) getResources().getDimension(R.dimen.padding_middle);
        int paddingLeft = (int) getResources().getDimension(R.dimen.padding_large);
        int paddingRight = (int) getResources().getDimension(R.dimen.padding_large2);
        views.email.setPadding(paddingLeft, paddingSide, paddingRight, paddingVertical);

        views.email.setOnFocusChangeListener(new LoginEmailFocusListener(this));

        views.passwordTop.setVisibility(View.INVISIBLE);
        paddingSide = (int) getResources().getDimension(R.dimen.padding_middle);
        paddingVertical = (int) getResources().getDimension(R.dimen.padding_middle);
        paddingLeft = (int) getResources().getDimension(R.dimen.padding_large);
        paddingRight = (int) getResources().getDimension(R.dimen.padding_large2);
        views.password.setPadding(paddingLeft, paddingSide, paddingRight, paddingVertical);

        views.password.setOnFocusChangeListener(new LoginPasswordFocusListener(this));

        // Enter on the password field is handled by LoginEnterKeyListener.
        views.password.setOnKeyListener(new LoginEnterKeyListener(this));

        try {
            views.btnGoogle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startGoogleSignIn();
                }
            });
        }
        catch (Exception e) {

        }

        // Runs attemptLogin, which validates the fields before anything is sent.
        views.login.setOnClickListener(
                new OnClickListener() {

                    public void onClick(View v) {
                        attemptLogin();
                    }
                }
        );

    }

    private void showErrorMessage(int messageId, int titleId) {
        showDialog(messageId, titleId);
    }

    /**
     * Takes the restore dialog's e-mail when the dialog was re-created without its listener.
     */
    @Override
    public void onRestore(String email) {
        restorePassword(email);
    }

    /**
     * Writes the address into the e-mail field first, because the validators and
     * buildRestoreRequest both read it from there. It then checks non-empty, format and
     * connectivity, and on success shows the wait dialog and starts the restore request.
     */
    void restorePassword(String email) {
        views.email.setText(email);

        // валидаторы для валидации полей ввода
        if (Validators.allOf(
                Validators.editTextIsNotEmpty(views.email)
                        .onFailure(() ->
                                this.showErrorMessage(R.string.notification_notAllRequiredFieldsAreFilled_email, R.string.register_dialog_title_error)
                        ),
                Validators.editTextIsEmail(views.email)
                        .onFailure(() ->
                                this.showErrorMessage(R.string.notification_invalidEmail, R.string.register_dialog_title_error)
                        ),
                // показать диалоговое окно об ошибке, если нет подключения к Интернету
                Validators.forContext(this)
                        .onFailure(() ->
                                this.showErrorMessage(R.string.notification_noInternetConnection, R.string.register_dialog_title_error)
                        )
        ).isValid()) {
            hideKeyboard();

            ProgressDialogFragment
                    .newInstance(this, R.string.notification_wait)
                    .showDialog(getSupportFragmentManager());

            restoreRequests.setSource(buildRestoreRequest(), true);
            restoreRequests.subscribeTo(this, new RestorePasswordCallback());
        }
    }

    static class Views {
        @InjectView(R.id.email)
        EditText email;
        @InjectView(R.id.password)
        EditText password;

        @InjectView(R.id.bottomLayout)
        private ImageView bottomLayout;

        @InjectView(R.id.email_top)
        TextView emailTop;
        @InjectView(R.id.password_top)
        TextView passwordTop;

        @InjectView(R.id.email_yes)
        ImageView emailYesIcon;
        @InjectView(R.id.email_no)
        ImageView emailNoIcon;
        @InjectView(R.id.pass_yes)
        ImageView passYesIcon;
        @InjectView(R.id.pass_no)
        ImageView passNoIcon;

        @InjectView(R.id.login)
        private Button login;

        @InjectView(R.id.btn_back)
        private Button btnBack;
        @InjectView(R.id.btn_back_arrow)
        private ImageButton btnBackArrow;

        @InjectView(R.id.restorePassword)
        private Button restorePassword;
        @InjectView(R.id.demo_mode)
        private Button demoMode;

        @InjectView(R.id.btn_google)
        private Button btnGoogle;


        @InjectView(R.id.register)
        private Button register;

        private Views() {}
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void afterViewsSetup() {

        float density= getResources().getDisplayMetrics().density;

        int curScreenWidth = getResources().getDisplayMetrics().widthPixels;
        int curScreenHeight = getResources().getDisplayMetrics().heightPixels;
        int iHeight = 520;
        int iWidth = 540;

        int variantWidth = 320;
        // Height for the bottom image, scaled to the screen width from a 540-wide design: a
        // 1080-pixel-wide screen gives 1080 * 320 / 540 = 640 pixels.
        int variantHeight = curScreenWidth * variantWidth / iWidth;

        int dp = (int)(curScreenHeight / density);

        // the bottom image is shown only if enough vertical space is left for it
        fitsScreen = dp - iHeight + 50 > (float) variantHeight / density;
        // Example: density 2 and 1920 pixels give dp 960; 960 - 520 + 50 = 490 exceeds 640 / 2 =
        // 320, so fitsScreen is true. freeHeight = 440 * 2 = 880 is at least 640, so the image
        // gets 640 pixels.
        if (fitsScreen) {
            ViewGroup.LayoutParams lp = views.bottomLayout.getLayoutParams();
            float freeHeight = (dp - iHeight) * density;
            // When the space left below the 520 dp form is smaller than the scaled height, the
            // image shrinks to that space.
            if (freeHeight >= variantHeight) {
                lp.height = variantHeight;
            } else {
                lp.height = (int) freeHeight;
            }
            views.bottomLayout.setLayoutParams(lp);
        } else {
            views.bottomLayout.setVisibility(View.GONE);
        }

        // Prefills the stored e-mail. When it is non-empty, focus moves to the password and the
        // e-mail field is marked valid or invalid with its icon and background.
        views.email.setText(accountStore.getUserEmail());

        views.password.setTypeface(null, Typeface.NORMAL);

        if (!views.email.getText().toString().isEmpty()) {
            views.password.requestFocus();

            boolean flag1 = Validators.allOf(Validators.editTextIsEmail(views.email)).isValid();
            if (flag1) {
                views.emailNoIcon.setVisibility(View.GONE);
                views.email.setBackground(getResources().getDrawable(R.drawable.edit_bg));
                views.emailYesIcon.setVisibility(View.VISIBLE);
            } else {
                views.emailNoIcon.setVisibility(View.VISIBLE);
                views.email.setBackground(getResources().getDrawable(R.drawable.edit_text_background_red));
                views.emailYesIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_old;
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        // Shows the up arrow with a custom icon; onOptionsItemSelected handles the press.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

}

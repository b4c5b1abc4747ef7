/*
 * Lets the user type or receive a link to an exam and starts a content-length check on it. start
 * launches the screen for a result with an optional category id, guarded by a static flag that
 * onPause clears. onCreate copies the id query parameter of an incoming link into the input and
 * remembers that the screen came from a link. In that case back and the home arrow send the user
 * to MainActivity through returnToMain before finishing. submitUrl normalises the text and checks
 * connectivity and length, then shows a progress dialog and hands the URL to ContentLengthTask
 * with DirectLinkDownloadCallback.
 */
package com.valvaren.examtestingengine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

import unnamed.Category;
import unnamed.ConnectivityChecker;
import unnamed.ContentLengthTask;
import unnamed.Maybe;
import unnamed.ProgressDialogFragment;

public class DirectLinkExamActivity extends BaseActivity implements TextWatcher {
    public static void startWithCategory(Activity c, Category category) {
        start(c, category != null ? category.getId() : null);
    }

    /**
     * Shared across instances: while true, further start calls are ignored, so repeated calls
     * cannot open the screen twice. It is reset in onPause.
     */
    private static boolean launching;

    public static void start(Activity c, Long categoryId) {
        if (!launching) {
            launching = true;
            Intent i = new Intent(c, DirectLinkExamActivity.class);
            if (categoryId != null) {
                i.putExtra("category_id", categoryId);
            }
            c.startActivityForResult(i, 15);
        }
    }

    /**
     * Set only by onCreate for an intent with an action and an id parameter. returnToMain clears
     * it, so MainActivity is started at most once.
     */
    private boolean openedFromLink = false;

    final void returnToMain(){
        if(openedFromLink) {
            openedFromLink = false;
            Intent mMainActivity = new Intent(getApplicationContext(), MainActivity.class);
            // CLEAR_TOP brings back an existing MainActivity in the task and closes the activities
            // above it instead of stacking a new copy.
            mMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mMainActivity);
        }
    }

    static class DirectLinkViews {
        @InjectView(R.id.privateExamKey) private EditText urlInput;
        @InjectView(R.id.goToPrivateExam) Button submitButton;
        @InjectView(R.id.top_title) private TextView titleView;
        @InjectView(R.id.btn_back_arrow) private ImageButton backArrow;
        @InjectView(R.id.btn_back) private Button backButton;

        private DirectLinkViews() {}
    }
    final DirectLinkViews views = new DirectLinkViews();

    Long categoryId;

    @Override protected void onPreCreate(Maybe<Bundle> savedInstanceState) {
        Bundle args = getIntent().getExtras();
        // The extra is optional, so categoryId stays null unless the launcher passed a category.
        if (args != null && args.containsKey("category_id")) {
            categoryId = args.getLong("category_id");
        }
    }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_direct_link_exam;
  }

  @Override protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent e) {
    // Back is consumed here so returnToMain can run before finish instead of the default back
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, e);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // app icon in action bar clicked; close this screen.
            returnToMain();
            finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onPause() {
    super.onPause();
    launching = false;
  }

  @Override
  protected Object getInjectionTarget() {
    return views;
  }

  @Override
  protected void afterViewsSetup() {
    views.backArrow.setOnClickListener(new DirectLinkCloseClickListener(this));
    views.backButton.setOnClickListener(new DirectLinkBackClickListener(this));
    views.urlInput.addTextChangedListener(this);
    views.urlInput.setOnKeyListener(new DirectLinkKeyListener(this));
    views.submitButton.setOnClickListener(view -> submitUrl());
  }

    final void submitUrl() {
        if (ConnectivityChecker.isConnected(this)) { // internet connection is available
            String[] urls = {views.urlInput.getText().toString().trim()};
            if (!urls[0].toString().trim().toLowerCase().startsWith("http")) {
                urls[0] = "http://" + urls[0].toString().trim();
                views.urlInput.setText(urls[0]);
                views.urlInput.setSelection(urls[0].length());
            }
            // Length is counted in bytes of the platform default charset, not in characters, so
            // non-ASCII text reaches the 2048 limit sooner.
            if (urls[0].getBytes().length > 2048) {
                ToastHelper.showToast(this, R.string.notification_too_long_url, Toast.LENGTH_LONG);
            } else {
                ProgressDialogFragment progress = ProgressDialogFragment.newInstance(this, R.string.notification_waitWhileLoading);
                progress.showDialog(getSupportFragmentManager());

                DirectLinkDownloadCallback callback = new DirectLinkDownloadCallback(this, urls);
                ContentLengthTask task = new ContentLengthTask(callback, this);
                task.execute(new String[]{urls[0]});
            }
        } else {
            ToastHelper.showToast(this, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
        }
    }
  @Override
  protected void setupViews() {
    views.titleView.setSelected(true);
    views.titleView.setText(getResources().getString(R.string.title_directLinkExam));
    views.backButton.setVisibility(View.GONE);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override
  public void afterTextChanged(Editable s) {
    boolean prevEnabled = views.submitButton.isEnabled();
    // Enabled only when the trimmed text has at least four characters: '  abc ' trims to three and
    // disables it, while 'abcd' enables it.
    boolean enabled = !s.toString().trim().isEmpty() && s.toString().trim().length() >= 4;
    views.submitButton.setEnabled(enabled);
  }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A launch from a link is recognised by a non-null action plus an id query parameter. Only
        // then is the parameter put into the input.
        if(intent != null && intent.getAction() != null && intent.getData().getQueryParameter("id") != null) {
            views.urlInput.setText(intent.getData().getQueryParameter("id") + "");
            openedFromLink = true;
        }
    }
}

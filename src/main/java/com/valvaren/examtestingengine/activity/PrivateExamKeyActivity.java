/*
 * Lets the user enter a six-character private exam key and imports the matching exam.
 * afterTextChanged keeps the input upper-case and at most six characters, and it enables the
 * submit button only at exactly six. submitKey checks connectivity, shows a progress dialog and
 * looks the key up through ResultModels. KeyCheckCallback dismisses that dialog on every outcome,
 * then either starts the import into the category from the launch intent and closes, or shows an
 * invalid-key toast.
 */
package com.valvaren.examtestingengine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import unnamed.Maybe;
import unnamed.ProgressDialogFragment;
import unnamed.ResultModels;

public class PrivateExamKeyActivity extends BaseActivity implements TextWatcher {

    private final KeyViews views = new KeyViews();
    /**
     * Last text of six or fewer characters. It is restored when an edit pushes the input past six.
     */
    private String lastValidKey = "";
    private Long categoryId;

    /**
     * Shared by all instances. start sets it and onPause clears it, so repeated start calls before
     * this screen pauses launch it only once.
     */
    private static boolean launching = false;

    final void submitKey() {
        if (ConnectivityChecker.isConnected(PrivateExamKeyActivity.this) == true) {
            ProgressDialogFragment.newInstance(this, R.string.notification_waitWhileLoading).showDialog(getSupportFragmentManager());
            // The key is trimmed before lookup, so surrounding spaces are not sent.
            String privateExamKey = this.views.keyInput.getText().toString().trim();
            ResultModels.findByKey(PrivateExamKeyActivity.this, new KeyCheckCallback(), privateExamKey);
        } else {
            ToastHelper.showToast(PrivateExamKeyActivity.this, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        // The button is enabled only at exactly six characters, counting spaces, and never for
        // blank text; for example "ABCDEF" enables it while six spaces do not.
        views.submitButton.setEnabled(!s.toString().trim().isEmpty() && s.toString().length() == 6);

        // Upper-cases the input by replacing its text. setText fires this watcher again, and that
        // pass finds the text already upper-case, so the replacement happens only once. The cursor
        // is moved to the end because replacing the text resets it.
        if (!views.keyInput.getText().toString().equals(s.toString().toUpperCase())) {
            views.keyInput.setText(s.toString().toUpperCase());
            views.keyInput.setSelection(views.keyInput.getText().toString().length());
        }
        // Past six characters, the input falls back to the last six-character text with the cursor
        // at its end, or else keeps the first six. For example, typing "G" after "ABCDEF" restores
        // "ABCDEF", and pasting "ABCDEFGH" into an empty field gives "ABCDEF".
        if (s.toString().length() > 6) {
            if (lastValidKey != null && lastValidKey.length() == 6) {
                views.keyInput.setText(lastValidKey);
                views.keyInput.setSelection(6);
            } else {
                views.keyInput.setText(s.toString().substring(0, 6));
            }

            ToastHelper.showToast(PrivateExamKeyActivity.this, R.string.notification_invalidPrivateExamKey_length, Toast.LENGTH_SHORT);
        } else {
            lastValidKey = s.toString();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_private_exam_key;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the static launch guard so start can open this screen again.
        launching = false;
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void afterViewsSetup() {
        views.backArrow.setOnClickListener(new PrivateKeyCloseListener(this));
        views.backButton.setOnClickListener(new PrivateExamKeyFinishListener(this));

        views.keyInput.addTextChangedListener(this);
        views.keyInput.setOnKeyListener(new PrivateExamKeyEnterListener(this));

        views.submitButton.setOnClickListener(v -> {
            submitKey();
        });
    }

    @Override
    protected void setupViews() {
        views.title.setSelected(true);
        views.title.setText(this.getResources().getString(R.string.title_privateExamKey));
        views.backButton.setVisibility(View.GONE);
    }

    public static void start(Activity activity, Category category) {
        start(activity, category != null ? category.getId() : null);
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> savedInstanceState) {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("category_id")) {
            this.categoryId = extras.getLong("category_id");
        }
    }

    /**
     * The result comes back to the caller with request code 15. A null categoryId launches the
     * screen without the category_id extra.
     */
    public static void start(Activity activity, Long categoryId) {
        if (!launching) {
            launching = true;
            Intent intent = new Intent(activity, PrivateExamKeyActivity.class);
            if (categoryId != null) {
                intent.putExtra("category_id", categoryId);
            }
            activity.startActivityForResult(intent, 15);
        }

    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    /**
     * Result handler for findByKey. Both outcomes dismiss the progress dialog that submitKey
     * showed.
     */
    private class KeyCheckCallback extends ResultModels.ResultCallback {
        @Override
        protected void onResult(final ResultModels.ResultItem item) {
            // A valid key starts the import of the found item into categoryId, which may be null.
            // This screen then finishes, so it is no longer on the back stack.
            if (item.isValid()) {
                ProgressDialogFragment.dismissDialog(getSupportFragmentManager());
                DownloadExamFileActivity.startImport(PrivateExamKeyActivity.this, categoryId, item, false, false, false, null, null, false);
                PrivateExamKeyActivity.this.finish();
            } else {
                // An invalid item is handled the same way as a failed lookup.
                onError();
            }
        }

        @Override
        protected void onError() {
            ProgressDialogFragment.dismissDialog(getSupportFragmentManager());
            ToastHelper.showToast(PrivateExamKeyActivity.this, R.string.notification_invalidPrivateExamKey, Toast.LENGTH_LONG);
        }
    }

    private static class KeyViews {

        @InjectView(R.id.privateExamKey)
        private EditText keyInput;

        @InjectView(R.id.goToPrivateExam)
        private Button submitButton;

        @InjectView(R.id.top_title)
        private TextView title;

        @InjectView(R.id.btn_back_arrow)
        private ImageButton backArrow;

        @InjectView(R.id.btn_back)
        private Button backButton;

    }
}

/*
 * Builds the content of a restore dialog with email and feedback fields, and attaches a watcher
 * that marks the email as valid or invalid while the user types.
 */
package com.valvaren.examtestingengine.view.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.util.viewinjector.ViewInjector;
import com.valvaren.examtestingengine.R;

public class RestoreDialogView extends FrameLayout {

    /**
     * Package-private so EmailTextWatcher can reach the email field and its two status icons.
     */
    static class RestoreViews {

        @InjectView(R.id.email) EditText email;
        @InjectView(R.id.email_yes)
        ImageView emailYes;
        @InjectView(R.id.email_no)
        ImageView emailNo;
        @InjectView(R.id.feedback) private EditText feedback;

        private RestoreViews() {}
    }

    final RestoreViews views = new RestoreViews();

    /**
     * Private, so create is the only way to obtain an instance.
     */
    private RestoreDialogView(Context context) {
        super(context);
        initView();
    }

    public String getEmail() {
        return views.email.getText().toString();
    }

    public String getFeedback() {
        return views.feedback.getText().toString().trim();
    }

    public void setEmail(CharSequence email) {
        views.email.setText(email);
    }


    public static RestoreDialogView create(Context context) {
        return new RestoreDialogView(context);
    }

    private void initView() {
        inflate(getContext(), R.layout.view_restore_dialog, this);
        ViewInjector.inject(this, views);

        // Attached after injection, since the watcher needs views.email to be set.
        views.email.addTextChangedListener(new EmailTextWatcher(this));
    }
}

/*
 * Builds the content view of a category-name dialog, with a name field and an "already exists"
 * warning. It runs an optional validator on every edit and fires the confirm callback when Enter
 * is pressed. The owner supplies the validator and toggles the warning through
 * setCategoryExistsWarningVisibility. It reads or presets the name through the getter and setter.
 */
package com.valvaren.examtestingengine.view.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.util.viewinjector.ViewInjector;
import com.valvaren.examtestingengine.R;

import unnamed.ExamCategoryDialog;

public class CategoryDialogView extends RelativeLayout implements TextWatcher {

    private final CategoryViews views = new CategoryViews();

    private CategoryValidator validator;
    ExamCategoryDialog.ConfirmListener callbacks;

    public CategoryDialogView(Context context) {
        super(context);
        initView();
    }

    public CategoryDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflate first so injection can find the field ids among the children, then inject so
     * categoryName is set before listeners are attached to it.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_category_dialog, this);
        ViewInjector.inject(this, views);
        bindListeners();
    }

    private void bindListeners() {
        views.categoryName.addTextChangedListener(this);
        views.categoryName.setOnKeyListener(new EnterKeyListener(this));
    }

    public interface CategoryValidator {
        void validate(String categoryName);
    }

    public void setValidator(CategoryValidator validator) {
        this.validator = validator;
    }

    private static class CategoryViews {
        @InjectView(R.id.categoryName) private EditText categoryName;
        @InjectView(R.id.categoryExistsWarning) private View categoryExistsWarning;
    }

    /**
     * The constructors leave callbacks null, and then Enter is still consumed but confirms
     * nothing; this factory is the path that sets them.
     */
    public static CategoryDialogView create(Context context, ExamCategoryDialog.ConfirmListener callbacks) {
        CategoryDialogView view = new CategoryDialogView(context);
        view.setCallbacks(callbacks);
        return view;
    }

    private void setCallbacks(ExamCategoryDialog.ConfirmListener callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Without a validator, edits are simply not checked.
        if (validator != null) {
            validator.validate(s.toString());
        }
    }

    public String getCategoryName() {
        return views.categoryName.getText().toString();
    }

    public void setCategoryExistsWarningVisibility(boolean visible) {
        views.categoryExistsWarning.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * setText also fires afterTextChanged, so a preset name is validated too; the selection puts
     * the cursor after the last character, and text must not be null.
     */
    public void setCategoryName(CharSequence text) {
        views.categoryName.setText(text);
        views.categoryName.setSelection(text.length());
    }
}

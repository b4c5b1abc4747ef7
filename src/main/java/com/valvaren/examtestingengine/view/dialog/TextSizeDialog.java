/*
 * Builds and immediately shows an alert dialog in which a seek bar picks a text size as a
 * percentage, with min, max and current labels and a live preview. The seek bar runs from 0 to max
 * minus min, and getCurrentValue adds min back. On OK, ApplyFontSizeListener hands the chosen
 * percentage to the key listener set through setListener. Cancel has no listener and only closes
 * the dialog.
 */
package com.valvaren.examtestingengine.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.util.viewinjector.ViewInjector;
import com.welritix.utilsdk.view.htmlview.HtmlView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.TypefaceSpan2;

public class TextSizeDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private static class TextSizeDialogViews {
        @InjectView(R.id.minValue) private TextView minValueText;
        @InjectView(R.id.currentValue) private TextView currentValueText;
        @InjectView(R.id.maxValue) private TextView maxValueText;
        @InjectView(R.id.seekBar) private SeekBar seekBar;
        @InjectView(R.id.preview) private HtmlView preview;
    }

    private final TextSizeDialogViews views = new TextSizeDialogViews();

    /**
     * Both bounds come from integer resources in initView and are not written anywhere else.
     */
    private int minValue;
    private int maxValue;

    public TextSizeDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated without a parent because the builder places it as the dialog's content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_text_size_preference_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        SpannableString s = new SpannableString(getContext().getString(R.string.preferenceDialogTitle_appearance_fontSize));
        // The title gets a bold face and the default text color over its full length; the button
        // labels below get a regular face in light blue.
        s.setSpan(new TypefaceSpan2(getContext(), "bold", getContext().getResources().getColor(R.color.text_default),0), 0,s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ok = new SpannableString(getContext().getString(R.string.dialog_button_ok));
        ok.setSpan(new TypefaceSpan2(getContext(), "regular", getContext().getResources().getColor(R.color.light_blue_text),0), 0,ok.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString cancel = new SpannableString(getContext().getString(R.string.dialog_button_cancel));
        cancel.setSpan(new TypefaceSpan2(getContext(), "regular", getContext().getResources().getColor(R.color.light_blue_text),0), 0,cancel.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(s);
        builder.setPositiveButton(ok, new ApplyFontSizeListener(this));
        builder.setNegativeButton(cancel, null);
        // Shown here at construction, so the range and listener below are set on a dialog already
        // on screen.
        builder.create().show();

        ViewInjector.inject(view, views);

        minValue = getContext().getResources().getInteger(R.integer.preference_appearance_fontSize_minValue);
        maxValue = getContext().getResources().getInteger(R.integer.preference_appearance_fontSize_maxValue);

        updateLabels();
        bindSeekBar();
    }

    private void bindSeekBar() {
        views.seekBar.setOnSeekBarChangeListener(this);
    }

    private void updateLabels() {
        views.minValueText.setText(String.format("%s%%", minValue));
        views.maxValueText.setText(String.format("%s%%", maxValue));

        // The seek bar counts steps above the minimum: with min 50 and max 200 its range is 0 to
        // 150.
        views.seekBar.setMax(maxValue - minValue);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for setProgress calls alike.
        updatePreview();
    }

    private void updatePreview() {
        final int currentValue = getCurrentValue();
        views.currentValueText.setText(String.format("%s%%", currentValue));
        views.preview.setTextSizeInPercents(currentValue);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public static TextSizeDialog create(Context context) {
        return new TextSizeDialog(context);
    }

    /**
     * Maps progress back to a percentage: progress 30 with min 50 gives 80.
     */
    public int getCurrentValue() {
        return views.seekBar.getProgress() + minValue;
    }

    /**
     * Value 120 with min 50 sets progress 70, and SeekBar clamps values outside its range. The
     * preview is refreshed directly because setting an unchanged progress fires no change
     * callback.
     */
    public void setCurrentValue(int value) {
        views.seekBar.setProgress(value - minValue);
        updatePreview();
    }

    /**
     * Receives the chosen percentage as keyCode when OK is pressed.
     */
    DialogInterface.OnKeyListener keyListener;
    public void setListener(DialogInterface.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }
}

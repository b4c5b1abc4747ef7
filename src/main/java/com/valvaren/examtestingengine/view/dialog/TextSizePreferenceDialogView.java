/*
 * Sets up a text-size preference dialog in which a seek bar picks a percentage between a min and a
 * max read from resources, with labels and a live preview. The alert dialog is built once in
 * initView and kept, and show opens it on demand. OK saves the percentage as a preference through
 * SaveFontSizeListener. Every dismissal, including after OK or Cancel, passes the current
 * percentage to the key listener through FontSizeDismissListener.
 */
package com.valvaren.examtestingengine.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.util.viewinjector.ViewInjector;
import com.welritix.utilsdk.view.htmlview.HtmlView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.TypefaceSpan2;

public class TextSizePreferenceDialogView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    private static class TextSizePreferenceViews {
        @InjectView(R.id.minValue) private TextView minValueText;
        @InjectView(R.id.currentValue) private TextView currentValueText;
        @InjectView(R.id.maxValue) private TextView maxValueText;
        @InjectView(R.id.seekBar) private SeekBar seekBar;
        @InjectView(R.id.preview) private HtmlView preview;
    }

    private final TextSizePreferenceViews views = new TextSizePreferenceViews();

    private int minValue;
    private int maxValue;

    /**
     * Private; instances come from create, which runs the full setup.
     */
    private TextSizePreferenceDialogView(Context context) {
        super(context);
        initView();
    }

    /**
     * Built once in initView; show only displays it.
     */
    private AlertDialog dialog;

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_text_size_preference_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        SpannableString s = new SpannableString(getContext().getString(R.string.preferenceDialogTitle_appearance_fontSize));
        s.setSpan(new TypefaceSpan2(getContext(), "bold", getContext().getResources().getColor(R.color.text_default),0), 0,s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ok = new SpannableString(getContext().getString(R.string.dialog_button_ok));
        ok.setSpan(new TypefaceSpan2(getContext(), "regular", getContext().getResources().getColor(R.color.light_blue_text),0), 0,ok.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString cancel = new SpannableString(getContext().getString(R.string.dialog_button_cancel));
        cancel.setSpan(new TypefaceSpan2(getContext(), "regular", getContext().getResources().getColor(R.color.light_blue_text),0), 0,cancel.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(s);
        builder.setPositiveButton(ok, new SaveFontSizeListener(this));
        // Cancel's listener does nothing, so the dismiss listener below still reports the value on
        // screen when the dialog closes.
        builder.setNegativeButton(cancel, new CancelFontSizeListener(this));
        dialog = builder.create();
        // The dismiss listener fires after OK, after Cancel and on any other dismissal, so the key
        // listener must be set before the dialog can close.
        dialog.setOnDismissListener(new FontSizeDismissListener(this));

        // Injection targets the inflated content view, since the layout lives inside the alert
        // dialog and not in this FrameLayout.
        ViewInjector.inject(view, views);

        // Bounds are read before updateLabels, which needs both of them to size the seek bar.
        minValue = getResources().getInteger(R.integer.preference_appearance_fontSize_minValue);
        maxValue = getResources().getInteger(R.integer.preference_appearance_fontSize_maxValue);

        updateLabels();
        bindSeekBar();
    }

    private void bindSeekBar() {
        views.seekBar.setOnSeekBarChangeListener(this);
    }

    private void updateLabels() {
        views.minValueText.setText(String.format("%s%%", minValue));
        views.maxValueText.setText(String.format("%s%%", maxValue));

        // The range is counted in steps above the minimum, so min 80 and max 150 give 0 to 70.
        views.seekBar.setMax(maxValue - minValue);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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

    /**
     * Progress 20 with min 80 gives 100.
     */
    public int getCurrentValue() {
        return views.seekBar.getProgress() + minValue;
    }

    public static TextSizePreferenceDialogView create(Context context) {
        return new TextSizePreferenceDialogView(context);
    }

    /**
     * Value 100 with min 80 sets progress 20, and SeekBar clamps values outside its range.
     * updatePreview is called directly because an unchanged progress raises no callback.
     */
    public void setCurrentValue(int value) {
        views.seekBar.setProgress(value - minValue);
        updatePreview();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Read by FontSizeDismissListener, which passes null dialog and event and the percentage as
     * keyCode.
     */
    DialogInterface.OnKeyListener keyListener;
    public void setListener(DialogInterface.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }
}

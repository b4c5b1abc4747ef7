/*
 * Progress dialog that changes behavior only on devices at exactly the GINGERBREAD_MR1 API level.
 * There it forces the inverse background and recolors every message with the app's default text
 * color. On every other level it behaves as the plain ProgressDialog.
 */
package com.welritix.utilsdk.compat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.valvaren.examtestingengine.R;

public class LegacyProgressDialog extends ProgressDialog {

    private boolean initialized;

    public LegacyProgressDialog(final Context context) {
        super(context);
        init();
    }

    public LegacyProgressDialog(final Context context, final int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        // The flag makes the setup run only once.
        if (initialized) {
            return;
        }
        initialized = true;
        if (isLegacyApi()) {
            setInverseBackgroundForced(true);
        }
    }

    private boolean isLegacyApi() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    @Override
    public void setMessage(final CharSequence message) {
        if (isLegacyApi()) {
            super.setMessage(styleMessage(message));
        } else {
            super.setMessage(message);
        }
    }

    private CharSequence styleMessage(final CharSequence text) {
        final int color = getContext().getResources().getColor(R.color.text_default);
        final Spannable coloredText = new SpannableStringBuilder(text);
        // The span covers the whole message and is inclusive at its end, so text appended later
        // keeps the color. The text must be non-null because its length bounds the span.
        coloredText.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return coloredText;
    }

}

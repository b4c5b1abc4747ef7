/*
 * Shows a confirmation dialog whose title and message come from string resource ids that
 * newInstance stores in the fragment's arguments. onCreateDialog builds an AlertDialog with
 * span-styled title, message and OK button. onStart runs after the dialog is shown and attaches
 * ButtonClickListener to the positive button, so a click calls dismiss(). onDismiss runs the base
 * dismissal, then posts a HideKeyboardTask holding the activity's focused view.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.TypefaceSpan2;

public class ConfirmDialogFragment extends android.support.v4.app.DialogFragment {
    /**
     * Static, so one flag is shared by every instance of this fragment. It is cleared each time
     * onStart() runs.
     */
    private static boolean dismissPending;

    /**
     * Use this factory: onCreateDialog reads the "text" and "title" ints from getArguments(),
     * which holds nothing on a fragment created without them.
     */
    public static ConfirmDialogFragment newInstance(int textResId, int titleResId) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("text", textResId);
        args.putInt("title", titleResId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) getDialog();
        // -1 is DialogInterface.BUTTON_POSITIVE; getButton returns the button only once the dialog
        // is shown, which super.onStart() does, so this must come after it.
        d.getButton(-1).setOnClickListener(new ButtonClickListener());
        dismissPending = false;
    }

    protected void restoreFocus() {
        final Activity activity = getActivity();
        // Without an activity, focused stays null and the task is still posted.
        final View focused = (activity != null) ? activity.getCurrentFocus() : null;
        Handler hdlr = new Handler();
        // The Handler binds to the calling thread's looper, and the 1 ms delay runs the task after
        // the current dismissal callbacks have returned.
        hdlr.postDelayed(new HideKeyboardTask(this, focused, activity), 1);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 0 is DialogFragment.STYLE_NORMAL; the custom theme comes from R.style.MyDialog3.
        setStyle(0, R.style.MyDialog3);
        setCancelable(true);

        int textId = getArguments().getInt("text");
        int titleId = getArguments().getInt("title");

        String title = getActivity().getString(titleId);
        String text = getActivity().getString(textId);

        // 16 dp converted to pixels and truncated to int; at a density of 2.0 this is 32, so the
        // title size is 48 (32 * 3 / 2), and the message and button sizes are 32, since fontSize *
        // 6 / 6 equals fontSize.
        int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16,
                getContext().getResources().getDisplayMetrics());

        SpannableString st1 = new SpannableString(title);
        TypefaceSpan2 typeface2 = new TypefaceSpan2(getContext(),
                "bold",
                getContext().getResources().getColor(R.color.text_default), fontSize * 3 / 2);
        // Each span covers the whole string, 0 to length, and EXCLUSIVE_EXCLUSIVE keeps it from
        // spreading to text inserted at either edge.
        st1.setSpan(typeface2, 0, st1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString st2 = new SpannableString(text);
        TypefaceSpan2 typeface3 = new TypefaceSpan2(getContext(),
                "regular",
                getContext().getResources().getColor(R.color.dialog_text), fontSize * 6 / 6);
        st2.setSpan(typeface3, 0, st2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString st3 = new SpannableString(getContext().getString(R.string.dialog_button_ok));
        TypefaceSpan2 typeface5 = new TypefaceSpan2(getContext(),
                "bold",
                getContext().getResources().getColor(R.color.light_blue_text), fontSize);
        st3.setSpan(typeface5, 0, st3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // the styled cancel text is prepared but not added to the dialog
        SpannableString st4 = new SpannableString(getContext().getString(R.string.dialog_button_cancel));
        TypefaceSpan2 typeface6 = new TypefaceSpan2(getContext(),
                "bold",
                getContext().getResources().getColor(R.color.light_blue_text), fontSize);
        st4.setSpan(typeface6, 0, st4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(st1)
                .setMessage(st2)
                .setPositiveButton(st3, null);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The keyboard of the focused view is hidden only after the base dismissal has run.
        restoreFocus();
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}

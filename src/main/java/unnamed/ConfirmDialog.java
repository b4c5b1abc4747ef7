/*
 * Builds a two-button confirmation dialog from fragment arguments and reports the choice on the
 * event bus. The factories store the title and text, as resource ids or as strings, together with
 * the dialog id, button set and caller data. onCreateDialog reads them back, and every button
 * press or cancel goes through answer, which posts one ConfirmationResult at most per instance.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.valvaren.examtestingengine.R;

/**
 * A question with two buttons. The answer (or CANCELED when the dialog is dismissed otherwise) is
 * posted once on the event bus as a {@link ConfirmationResult} carrying the dialog id and the data
 * bundle given here.
 */
public class ConfirmDialog extends DialogFragment {

    public enum ButtonSet {
        YES_NO,
        YES_CANCEL,
        DELETE_CANCEL
    }

    public enum DialogAnswer {
        YES,
        NO,
        CANCELED
    }

    private boolean answered;

    public static ConfirmDialog newInstance(int dialogId, ButtonSet buttonSet, int titleResId, int textResId) {
        return newInstance(dialogId, buttonSet, titleResId, textResId, null);
    }

    public static ConfirmDialog newInstance(int dialogId, ButtonSet buttonSet, int titleResId, int textResId, Bundle data) {
        Bundle args = new Bundle();
        args.putInt("title_id", titleResId);
        args.putInt("text_id", textResId);
        return build(dialogId, buttonSet, args, data);
    }

    public static ConfirmDialog newInstance(int dialogId, ButtonSet buttonSet, String title, String text, Bundle data) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        return build(dialogId, buttonSet, args, data);
    }

    private static ConfirmDialog build(int dialogId, ButtonSet buttonSet, Bundle args, Bundle data) {
        args.putInt("dialog_id", dialogId);
        args.putSerializable("button_set", buttonSet);
        // data may be null, and answer then posts a null bundle.
        args.putBundle("data", data);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private CharSequence getText(String key, String idKey) {
        Bundle args = getArguments();
        // Resource-id keys win. When the string factory was used, the id key is absent and the
        // stored string is shown.
        return args.containsKey(idKey) ? getString(args.getInt(idKey)) : args.getString(key);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ButtonSet buttonSet = (ButtonSet) getArguments().getSerializable("button_set");
        // Example: DELETE_CANCEL gives Delete and Cancel, with Cancel answering CANCELED. YES_NO
        // gives Yes and No, with No answering NO. YES_CANCEL gives Yes and Cancel, answering
        // CANCELED.
        int positive = buttonSet == ButtonSet.DELETE_CANCEL ? R.string.dialog_button_delete : R.string.dialog_button_yes;
        int negative = buttonSet == ButtonSet.YES_NO ? R.string.dialog_button_no : R.string.dialog_button_cancel;
        DialogAnswer negativeAnswer = buttonSet == ButtonSet.YES_NO ? DialogAnswer.NO : DialogAnswer.CANCELED;
        return new AlertDialog.Builder(getActivity())
                .setTitle(getText("title", "title_id"))
                .setMessage(getText("text", "text_id"))
                .setPositiveButton(positive, (dialog, which) -> answer(DialogAnswer.YES))
                .setNegativeButton(negative, (dialog, which) -> answer(negativeAnswer))
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or a touch outside the dialog ends here, and CANCELED is posted unless a
        // button already answered.
        answer(DialogAnswer.CANCELED);
    }

    private void answer(DialogAnswer answer) {
        // Blocks a second post for the same dialog. The flag is not saved, so a recreated fragment
        // starts with it false.
        if (answered) {
            return;
        }
        answered = true;
        CommandBus.post(new ConfirmationResult(getArguments().getInt("dialog_id"), answer, getArguments().getBundle("data")));
    }
}

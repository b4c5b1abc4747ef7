package unnamed;

import android.os.Bundle;

/**
 * Answer of a {@link ConfirmDialog}, posted on the event bus: the id the dialog was created with,
 * the button chosen and the data bundle given to the dialog, if any.
 */
public class ConfirmationResult {
    private final int dialogId;
    private final ConfirmDialog.DialogAnswer answer;
    private final Bundle data;

    public ConfirmationResult(int dialogId, ConfirmDialog.DialogAnswer answer, Bundle data) {
        this.dialogId = dialogId;
        this.answer = answer;
        this.data = data;
    }

    public int getDialogId() {
        return dialogId;
    }

    public ConfirmDialog.DialogAnswer getAnswer() {
        return answer;
    }

    public Maybe<Bundle> getData() {
        return Maybe.ofNullable(data);
    }
}

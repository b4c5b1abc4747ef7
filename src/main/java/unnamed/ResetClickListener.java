/*
 * On a result callback, clears the awaiting-result flag and then re-fires the action button's
 * click. Clearing the flag first means the click runs with awaitingResult already false.
 */
package unnamed;

import com.valvaren.examtestingengine.activity.MainActivity;

class ResetClickListener implements MainActivity.ResultCallback {

    final ExamToggleListener owner;

    ResetClickListener(final ExamToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult() {
        owner.owner.awaitingResult = false;

        owner.owner.viewHolder.actionButton.callOnClick();
    }
}

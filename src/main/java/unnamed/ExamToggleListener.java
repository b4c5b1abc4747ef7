package unnamed;

import android.view.View;

import com.valvaren.examtestingengine.activity.MainActivity;

class ExamToggleListener implements View.OnClickListener {
    final ExamsFragment owner;

    ExamToggleListener(ExamsFragment exams) {
        owner = exams;
    }

    /**
     * Toggles the action button. If the add button is hidden or action mode is off, it shows the
     * add button and enables action mode. Otherwise the handler switches to reset and action mode
     * stays on.
     */
    @Override
    public void onClick(View view) {
        ResetClickListener resetListener = new ResetClickListener(this);
        if (!owner.showAddButton || !((MainActivity) owner.getHostActivity()).isActionModeEnabled()) {
            owner.showAddButton = true;
            ((MainActivity) owner.getHostActivity()).setActionHandler(owner.addClickListener);
            ((MainActivity) owner.getHostActivity()).setActionModeEnabled(true);
            return;
        }
        owner.showAddButton = false;
        ((MainActivity) owner.getHostActivity()).setActionHandler(resetListener);
    }
}

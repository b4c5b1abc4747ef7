package unnamed;

import android.view.View;

import com.valvaren.examtestingengine.activity.MainActivity;

class ExamToggleListener implements View.OnClickListener {
    final ExamsFragment owner;

    ExamToggleListener(ExamsFragment exams) {
        owner = exams;
    }

    /**
     * Toggles the main screen's bottom buttons (import sources and "create category"). When they
     * are hidden, or the last click hid them, they are shown for the category now open; otherwise
     * they are hidden.
     */
    @Override
    public void onClick(View view) {
        MainActivity activity = (MainActivity) owner.getActivity();
        if (!owner.showAddButton || !activity.isBottomButtonsVisible()) {
            owner.showAddButton = true;
            activity.setPendingSource(owner.currentCategory);
            activity.setBottomButtonsVisible(true);
            return;
        }
        owner.showAddButton = false;
        activity.setBottomButtonsVisible(false);
    }
}

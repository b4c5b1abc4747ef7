/*
 * Click handler that sets the owning exams screen to the non-top sort direction, saves that choice
 * as a preference, then redraws the sort arrows and the list.
 */
package unnamed;

import android.view.View;

class ClickOwnerListener implements View.OnClickListener {
    final ExamsFragment owner;

    ClickOwnerListener(ExamsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sortDirectionTop = false;
        PreferenceHelper.setBooleanPreference(owner.getContext(), FeatureKey.SORT_DIRECTION_TOP,
                owner.sortDirectionTop);

        owner.updateSortArrows();
        owner.refreshExamList();
    }
}

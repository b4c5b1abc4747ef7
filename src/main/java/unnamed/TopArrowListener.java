package unnamed;

import android.view.View;

/**
 * The "top" sort arrow of the exam library: stores the top direction, then redraws the arrows and
 * reloads the list.
 */
class TopArrowListener implements View.OnClickListener {
    final ExamsFragment owner;

    TopArrowListener(ExamsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sortDirectionTop = true;
        PreferenceHelper.setBooleanPreference(owner.getContext(), FeatureKey.SORT_DIRECTION_TOP,
                owner.sortDirectionTop);

        owner.updateSortArrows();
        owner.refreshExamList();
    }
}

package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sort spinner of the exam library: the chosen position is the sort type; it is stored, marked in
 * the spinner's list and applied to the list.
 */
class SortSelectListener implements AdapterView.OnItemSelectedListener {
    final ExamsFragment owner;
    private final SortSpinnerAdapter adapter;

    SortSelectListener(ExamsFragment owner, SortSpinnerAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.sortType = position;
        PreferenceHelper.setIntPreference(owner.getContext(), FeatureKey.SORT_TYPE, position);
        adapter.setSelectedPosition(position);
        owner.refreshExamList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

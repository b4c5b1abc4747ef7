package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter of the exam library's sort spinner; the row of the sort in use is shown selected in the
 * drop-down list.
 */
public class SortSpinnerAdapter extends ArrayAdapter<String> {
    private int selectedPosition;

    public SortSpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
        setDropDownViewResource(resource);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        view.setSelected(position == selectedPosition);
        return view;
    }
}

package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.valvaren.examtestingengine.activity.MainActivity;

import java.util.ArrayList;

/**
 * Row tap in the import-source popup: closes the popup and opens the chosen source on the main
 * screen.
 */
class SourcePickerItemClickListener implements AdapterView.OnItemClickListener {
    final SourcePickerPopup popup;
    final ArrayList<ExamSource> items;
    final Activity activity;

    SourcePickerItemClickListener(SourcePickerPopup popup, ArrayList<ExamSource> items, Activity activity) {
        this.popup = popup;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        ((MainActivity) activity).openExamSource(items.get(position));
    }
}

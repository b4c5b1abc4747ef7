package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.view.item.mode.ExamSectionItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over the sections of an exam library, each paired with its question count. The
 * sections are queried once, in the constructor.
 */
public class SectionListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Pair2<ExamItem, Long>> sections = new ArrayList<>();

    /**
     * Without includeInaccessible only the sections and questions open in the demo version are
     * listed and counted.
     */
    public SectionListAdapter(Context context, DatabaseHelper databaseHelper, ExamLibrary library, boolean includeInaccessible) {
        this.context = context;
        for (ExamItem section : databaseHelper.getRecordDao().getSections(library, includeInaccessible)) {
            sections.add(Pair2.of(section, databaseHelper.getStatusDao().countAnswered(section, includeInaccessible)));
        }
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Pair2<ExamItem, Long> getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamSectionItemView view = convertView != null ? (ExamSectionItemView) convertView : ExamSectionItemView.create(context);
        Pair2<ExamItem, Long> item = getItem(position);
        view.bind((AdapterView<?>) parent, position, getItemId(position), item.left().getName(), item.right());
        return view;
    }
}

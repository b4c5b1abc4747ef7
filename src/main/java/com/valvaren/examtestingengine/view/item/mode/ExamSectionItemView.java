/*
 * List row for an exam section with a checkbox, a name and a question count. bind stores the
 * owning AdapterView, position and id along with the texts. The checkbox click listener replays
 * those values through performItemClick, so a tap on the box is handled like a tap on the row. The
 * Checkable methods delegate to the checkbox, which lets the list's checked state drive it.
 */
package com.valvaren.examtestingengine.view.item.mode;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.item.BaseListItemView;

public class ExamSectionItemView extends BaseListItemView implements Checkable {
    private final SectionViewHolder holder = new SectionViewHolder();
    private AdapterView<?> parent;
    private int position;
    private long itemId;

    public static ExamSectionItemView create(Context context) {
        final ExamSectionItemView view = new ExamSectionItemView(context);
        view.initView();
        return view;
    }

    private ExamSectionItemView(Context context) {
        super(context);
    }

    @Override
    protected void initState() {

    }

    /**
     * Uses the parent, position and itemId saved by the latest bind, so bind must run before the
     * first click.
     */
    @Override
    protected void bindListeners() {
        CheckBox checkBox = holder.checkBox;
        // Forward checkbox clicks to the owning list as an item click
        checkBox.setOnClickListener(v -> {
            parent.performItemClick(ExamSectionItemView.this, position, itemId);
        });
    }

    @Override
    protected Object getViewHolder() {
        return holder;
    }

    @Override
    public boolean isChecked() {
        return holder.checkBox.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        holder.checkBox.setChecked(checked);
    }

    @Override
    public void toggle() {
        holder.checkBox.toggle();
    }

    /**
     * Selecting the name view lets it scroll when its layout uses marquee ellipsizing. The count
     * is inserted into the view_examSectionListItem_questionCount string resource.
     */
    public void bind(AdapterView<?> parent, int position, long id, CharSequence name, long questionCount) {
        this.parent = parent;
        this.position = position;
        this.itemId = id;

        holder.nameView.setText(name);
        holder.nameView.setSelected(true);

        holder.questionCountView.setText(getContext().getString(R.string.view_examSectionListItem_questionCount, questionCount));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_exam_section_list_item;
    }

    private static class SectionViewHolder {
        @InjectView(R.id.sectionCheck)
        private CheckBox checkBox;
        @InjectView(R.id.sectionName)
        private TextView nameView;
        @InjectView(R.id.questionCount)
        private TextView questionCountView;
    }
}

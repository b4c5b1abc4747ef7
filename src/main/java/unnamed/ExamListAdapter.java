/*
 * Supplies ExamRecord rows to ExamListItemView cells through BindingAdapter, and reorders the rows
 * on request. sortItems replaces the whole row list with a sorted copy of the given records.
 * getItem, getCount and bindView all read that list, so they follow the latest sort. sortOffset
 * shifts the click positions passed on to the base class, and showDetails is passed to each view
 * when it is bound.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.valrivio.view.list.BindingAdapter;
import com.valvaren.examtestingengine.view.item.ExamListItemView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Adapter class for ExamList
 *
 */
public class ExamListAdapter extends BindingAdapter<ExamListItemView, ExamRecord> {

    private final Activity activity;

    /**
     * Starts empty, so the adapter shows no rows until sortItems is called.
     */
    private List<ExamRecord> items = Collections.emptyList();

    // Added to positions before they are passed to the base class.
    private int sortOffset;

    /**
     * Read in bindView, so a change affects only views bound afterwards.
     */
    private boolean showDetails;

    public ExamListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids are not stable across a re-sort.
        return i;
    }

    @Override
    public ExamRecord getItem(int i) {
        return items.get(i);
    }

    @Override
    protected ExamListItemView createView(int position, ViewGroup viewGroup) {
        return ExamListItemView.create(activity);
    }

    public void setSortOffset(int sortOffset) {
        this.sortOffset = sortOffset;
    }

    @Override
    protected void bindView(ExamListItemView view, int position) {
        // An exception from bind is caught and logged, so one bad record does not stop the rest of
        // the list from being shown.
        try {
            view.bind(getItem(position), showDetails);
        } catch (Exception e) {
            // Items that fail to bind are left as they are; the error is logged.
            Log.e("ExamListAdapter", "Failed to bind exam item at position " + position, e);
        }
    }

    @Override
    protected void notifyItemClicked(int position) {
        // For example, with sortOffset 2 a click on row 0 is reported to the base class as
        // position 2.
        super.notifyItemClicked(position + sortOffset);
    }

    /**
     * The input list is not changed; a sorted copy becomes the shown list. invert reverses the
     * comparison for every sort type.
     */
    public void sortItems(List<ExamRecord> items, int sortType, boolean invert) {
        Collator collator = Collator.getInstance(Locale.getDefault());
        switch (sortType) {
            case 0:
                if (!invert) {
                    // Due dates are compared in units of 1000, so values that differ by less than
                    // 1000 compare as equal.
                    this.items = Stream.of(items)
                            .sorted((source, target) -> (int) (source.getDueDate() / 1000 - target.getDueDate() / 1000))
                            .collect(Collectors.toList());
                } else {
                    this.items = Stream.of(items)
                            .sorted((source, target) -> (int) (target.getDueDate() / 1000 - source.getDueDate() / 1000))
                            .collect(Collectors.toList());
                }
                break;
            case 1:
                if (!invert) {
                    this.items = Stream.of(items)
                            .sorted((source, target) -> (int) (source.getCompletedDate() / 1000 - target.getCompletedDate() / 1000))
                            .collect(Collectors.toList());
                } else {
                    this.items = Stream.of(items)
                            .sorted((source, target) -> (int) (target.getCompletedDate() / 1000 - source.getCompletedDate() / 1000))
                            .collect(Collectors.toList());
                }
                break;
            // Although default is written before cases 3 and 4, Java still matches those cases
            // first; sort type 2 and every other unlisted value sort by name with the locale's
            // Collator.
            default:
                if (!invert) {
                    this.items = Stream.of(items)
                            .sorted((source, target) -> collator.compare(source.getName(), target.getName()))
                            .collect(Collectors.toList());
                } else {
                    this.items = Stream.of(items)
                            .sorted((source, target) -> collator.compare(target.getName(), source.getName()))
                            .collect(Collectors.toList());
                }
                break;
            case 3:
                if (!invert) {
                    this.items = Stream.of(items)
                            .sorted((source, target) -> collator.compare(source.getAuthor(), target.getAuthor()))
                            .collect(Collectors.toList());
                } else {
                    this.items = Stream.of(items)
                            .sorted((source, target) -> collator.compare(target.getAuthor(), source.getAuthor()))
                            .collect(Collectors.toList());
                }
                break;
            case 4:
                if (!invert) {
                    // Elapsed times are compared as their difference cast to int.
                    this.items = Stream.of(items)
                            .sorted((source, target) -> (int) (source.getElapsedTime() - target.getElapsedTime()))
                            .collect(Collectors.toList());
                } else {
                    this.items = Stream.of(items)
                            .sorted((source, target) -> (int) (target.getElapsedTime() - source.getElapsedTime()))
                            .collect(Collectors.toList());
                }
                break;
        }
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }
}

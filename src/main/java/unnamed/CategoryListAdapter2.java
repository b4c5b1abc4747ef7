/*
 * Supplies categories to list item views, with an optional header row at position 0 and a
 * selection flag passed to every bound view. Items change only through sortItems, which stores a
 * copy sorted by name. When a header is enabled, getCount and getItem shift every position by one.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.valrivio.view.list.BindingAdapter;
import com.valvaren.examtestingengine.view.item.CategoryListItemView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CategoryListAdapter2 extends BindingAdapter<CategoryListItemView, Category> {

    private final Context context;
    private boolean showSelection;
    private boolean hasHeader;
    /**
     * Starts empty, so getCount is 0, or 1 with a header, until sortItems is first called.
     */
    private List<Category> items = Collections.emptyList();

    public CategoryListAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return hasHeader ? items.size() + 1 : items.size();
    }
    
    /**
     * Indexes items directly and ignores the header offset that getItem applies.
     */
    public Category getItemAt(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Category getItem(int position) {
        // With a header, position 0 maps to no category and position 3 maps to items index 2.
        if (hasHeader && position == 0)
            return null;

        return items.get(position - (hasHeader ? 1 : 0));
    }

    @Override
    protected CategoryListItemView createView(int position, ViewGroup parent) {
        return CategoryListItemView.create(context);
    }

    public void setShowSelection(boolean showSelection)
    {
        this.showSelection = showSelection;
    }

    @Override
    protected void bindView(CategoryListItemView view, int position) {
        // The header row is bound with a null category.
        view.bind(this.getItem(position), this.showSelection);
    }

    public void sortItems(List<Category> items, int sortType, boolean useDescending) {
        
        // Names are compared using the default locale's collation rules, not raw char values.
        final Collator collator = Collator.getInstance(Locale.getDefault());
        // Only sortType 2 combined with useDescending sorts in reverse; every other combination
        // sorts ascending by name.
        if (sortType == 2 && useDescending) {
            this.items = Stream.of(items)
                    .sorted((category1, category2) -> collator.compare(category2.getName(), category1.getName()))
                    .collect(Collectors.toList());
        } else {
            this.items = Stream.of(items)
                    .sorted((category1, category2) -> collator.compare(category1.getName(), category2.getName()))
                    .collect(Collectors.toList());
        }
    }

    public void setHasHeader(boolean hasHeader)
    {
        this.hasHeader = hasHeader;
    }
}

/*
 * Shows one level of a category tree in an Android list. Row 0 holds the current folder at depth
 * 0, with null meaning the root. It is followed by that folder's direct children at depth 1, minus
 * any whose id is in the excluded collection. The constructor fills the root level, and
 * setCurrentFolder rebuilds the rows for another folder and then notifies the list. getView shows
 * row 0 as "/" at the root and ".." inside a folder, so the first row acts as the way back up.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.view.item.TargetCategoryListItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;

public class CategoryListAdapter extends BaseAdapter {

    private final Context context;
    private final DatabaseHelper databaseHelper;
    /**
     * Ids of categories that loadChildren leaves out of the child rows.
     */
    private final Collection<Long> excludedIds;

    /**
     * Each row pairs a depth (0 for the header row, 1 for a child) with its category.
     */
    private final List<Pair2<Integer, Category>> items;

    public CategoryListAdapter(Context context, DatabaseHelper databaseHelper, Collection<Long> excludedIds) {
        super();
        items = new ArrayList<>();
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.excludedIds = excludedIds;
        populateRoot();
    }

    private void populateRoot() {
        items.add(Pair2.of(0, (Category) null));
        loadChildren(null, 1);
    }

    public void setCurrentFolder(Category folder) {
        // Empties every row from the previous folder before the new header and its children are
        // added.
        for (int i = items.size() - 1; i >= 0; i--) {
            items.remove(i);
        }
        items.add(Pair2.of(0, folder));
        loadChildren(folder, 1);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TargetCategoryListItemView view;
        if (convertView != null) {
            view = (TargetCategoryListItemView) convertView;
        } else {
            view = TargetCategoryListItemView.create(context);
        }
        Pair2<Integer, Category> pair = getItem(position);
        int depth = pair.left();
        Category category = pair.right();
        String name = category != null ? category.getName() : "/";
        // Example: at the root the header category is null and shows "/"; inside any folder the
        // depth-0 row shows ".."; depth-1 rows show their own name.
        view.bind(depth == 0 && category != null ? ".." : name, depth);
        return view;
    }

    @Override
    public Pair2<Integer, Category> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same id points to a different category after
        // setCurrentFolder.
        return position;
    }

    /**
     * Queries the direct children from the DAO and appends the non-excluded ones at the given
     * depth, in the order the DAO returns them. Without schedulers the Observable runs
     * synchronously, so the rows exist when this returns.
     */
    private void loadChildren(Category category, final int depth) {
        CategoryDao dao = databaseHelper.getCategoryDao();
        List<Category> children = dao.listChildren(category);
        Observable.from(children)
                .filter(c -> !excludedIds.contains(c.getId()))
                .subscribe(c -> items.add(Pair2.of(depth, c)));
    }

}

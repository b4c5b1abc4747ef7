/*
 * Maps each SessionState in the given list to one popup menu row, choosing its label, icon and
 * layout flags by value. The superclass receives only a String array of nulls sized to the list,
 * so its item count matches; getView ignores those strings and reads menuItems by position. A
 * recycled row keeps any border or text layout from its previous position unless the new value's
 * branch sets it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.welritix.utilsdk.view.MenuListElementView;
import com.valvaren.examtestingengine.R;

import java.util.ArrayList;

/**
 * Adapter that creates menu list element views for the exam list popup menu.
 */
public class MenuListAdapter extends ArrayAdapter<String> {
    /**
     * The caller's list itself; the superclass count stays the size it had at construction, even
     * if this list later changes.
     */
    private ArrayList<SessionState> menuItems;

    private final Context context;
    private final int layoutResId;

    public MenuListAdapter(Context context, int layoutResourceId, ArrayList<SessionState> data) {
        super(context, layoutResourceId, new String[data.size()]);
        menuItems = data;
        this.context = context;
        this.layoutResId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Rows only come from this method, so every convertView is a MenuListElementView and
            // the casts below hold.
            row = new MenuListElementView(context);
        }

        // A null entry throws NullPointerException here, as switching on a null enum does.
        switch (menuItems.get(position)) {
            case QUICK_START:
                ((MenuListElementView) row)
                        .setDisplayName(R.string.popupMenu_examListItem_quickStart, R.drawable.ic_menu_quickstart);
                ((MenuListElementView) row).setBordersLayout(false, false, true, false);
                break;
            case SUSPENDED:
                ((MenuListElementView) row)
                        .setDisplayName(R.string.popupMenu_examListItem_suspendedSessions,
                                R.drawable.ic_menu_paused_sessions);
                ((MenuListElementView) row).setBordersLayout(false, true, false, false);
                break;
            case COMPLETED:
                ((MenuListElementView) row)
                        .setDisplayName(R.string.popupMenu_examListItem_completedSessions, R.drawable.ic_menu_history);
                ((MenuListElementView) row).setBordersLayout(false, true, false, true);
                break;
            case SHARE:
                ((MenuListElementView) row)
                        .setDisplayName(R.string.popupMenu_examListItem_share, R.drawable.icon_share);
                ((MenuListElementView) row).setTextLayout(false, false, false);
                break;
            default:
                ((MenuListElementView) row)
                        .setDisplayName(R.string.popupMenu_examListItem_quickStart, R.drawable.ic_menu_quickstart);
                break;
        }
        return row;
    }
}

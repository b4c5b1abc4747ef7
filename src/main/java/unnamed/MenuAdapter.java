/*
 * Supplies the rows of a menu list, one per ExamSource entry, each shown as a MenuListElementView
 * with a label, icon and border layout chosen by the source kind. The base ArrayAdapter gets a
 * String array of the same length, so its row count matches the source list while the row content
 * comes from items.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.welritix.utilsdk.view.MenuListElementView;
import com.valvaren.examtestingengine.R;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final int resource;
    /**
     * Sources in display order; getView indexes this list by position, so it must stay at least as
     * long as the count given to the base adapter.
     */
    private ArrayList<ExamSource> items;

    public MenuAdapter(Context context, int resource, ArrayList<ExamSource> items) {

        // The array holds only nulls and serves to fix the row count, e.g. three sources give
        // three rows; a null items list throws here.
        super(context, resource, new String[items.size() + 0]);
        this.items = items;
        this.context = context;
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused as they are, which is why every case sets the label again; the
        // cast expects any convertView to come from this adapter.
        if(convertView == null){
            convertView = new MenuListElementView(context);
        }
        // Each case sets the label and icon, then four border flags whose meaning belongs to
        // MenuListElementView; a null entry in items throws here.
        switch (items.get(position)) {
            case FILE:
                ((MenuListElementView)convertView).setDisplayName(R.string.popupMenu_main_fab_addLocalFile, R.drawable.ic_file_menu_local_file);
                ((MenuListElementView)convertView).setBordersLayout(false, true, true, false);
                break;
            case DIRECTLINK:
                ((MenuListElementView)convertView).setDisplayName(R.string.popupMenu_main_fab_createFromLink, R.drawable.ic_file_menu_internet);
                ((MenuListElementView)convertView).setBordersLayout(false, true, true, false);
                break;
            case INTERNET:
                ((MenuListElementView)convertView).setDisplayName(R.string.popupMenu_main_fab_getFromInternet, R.drawable.ic_file_menu_web_upload);
                ((MenuListElementView)convertView).setBordersLayout(true, false, false, true);
                break;
            case CATEGORY:
                ((MenuListElementView)convertView).setDisplayName(R.string.popupMenu_main_fab_createExamCategory, R.drawable.ic_file_menu_new_folder);
                ((MenuListElementView)convertView).setBordersLayout(false, false, false, true);
                break;
            case DROPBOX:
                ((MenuListElementView)convertView).setDisplayName(R.string.popupMenu_main_fab_dropbox, R.drawable.ic_file_menu_dropbox);
                ((MenuListElementView)convertView).setBordersLayout(false, false, true, false);
                break;
            case ONEDRIVE:
                ((MenuListElementView)convertView).setDisplayName(R.string.popupMenu_main_fab_onedrive, R.drawable.ic_microsoft);
                ((MenuListElementView)convertView).setBordersLayout(true, false, false, true);
                break;
            // Sources without a case get the link label with a different icon, and their borders
            // stay as the view last had them.
            default:
                ((MenuListElementView)convertView).setDisplayName(R.string.popupMenu_main_fab_createFromLink, R.drawable.network);
                break;
        }
        return convertView;
    }



}

/*
 * Backs the import list: each row shows a file name and a state taken from three parallel Boolean
 * lists, and the source flags pick its icon. The caller marks rows imported, failed or cancelled
 * by position, and a row with no mark shows as in progress. setItemCount pads the state lists and
 * refreshes, and getCount never exceeds the number of names.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvaren.examtestingengine.activity.DownloadExamFileActivity;
import com.valvaren.examtestingengine.view.DropboxFileElementhView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the import screen: one file each, with its source icon and its state (in progress,
 * imported, failed or cancelled).
 */
public class ItemListAdapter extends BaseAdapter {

    /**
     * Told when a row's status icon is clicked.
     */
    public interface RemovalCallback {
        void onChange(boolean start, int index);
    }

    private final Activity activity;
    /**
     * items, values and flags are index-aligned: the row's name, whether it failed, whether it was
     * imported.
     */
    final List<String> items;
    final ArrayList<Boolean> values;
    final ArrayList<Boolean> flags;
    /**
     * Cancelled marks live only here; unlike the other two lists they are never passed in or
     * handed out.
     */
    private final ArrayList<Boolean> cancelled = new ArrayList<>();
    final DownloadExamFileActivity.ConfirmListener listener;
    int pendingPosition = -1;
    private int itemCount;
    private final boolean fromDropbox;
    private final boolean fromDirectLink;
    private final boolean fromLocal;
    private final ArrayList<File> examFiles;
    private final boolean fromOneDrive;

    public ItemListAdapter(Activity activity, int layoutResId, List<String> items, DownloadExamFileActivity.ConfirmListener listener,
                           ArrayList<Boolean> mask, ArrayList<Boolean> addedItems, boolean fromDropbox, boolean fromDirectLink,
                           boolean fromLocal, ArrayList<File> examFiles, boolean fromOneDrive) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        // The mask and added lists are kept as given, not copied, so marks written here show in
        // the caller's lists; null starts with an empty list.
        this.flags = mask != null ? mask : new ArrayList<Boolean>();
        this.values = addedItems != null ? addedItems : new ArrayList<Boolean>();
        this.fromDropbox = fromDropbox;
        this.fromDirectLink = fromDirectLink;
        this.fromLocal = fromLocal;
        this.examFiles = examFiles;
        this.fromOneDrive = fromOneDrive;
        setItemCount(items.size());
    }

    /**
     * Rows past the known states start in progress.
     */
    public void setItemCount(int count) {
        itemCount = count;
        // Lists longer than count are not trimmed, so lowering the count only hides rows.
        while (flags.size() < count) {
            flags.add(false);
        }
        while (values.size() < count) {
            values.add(false);
        }
        while (cancelled.size() < count) {
            cancelled.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Each mark needs a position already padded by setItemCount, else the list throws
     * IndexOutOfBoundsException; marks do not refresh the rows by themselves.
     */
    public void markImported(int position) {
        flags.set(position, true);
    }

    public void markFailed(int position) {
        values.set(position, true);
    }

    public void markCancelled(int position) {
        cancelled.set(position, true);
    }

    public ArrayList<Boolean> getCheckedStates() {
        return flags;
    }

    public ArrayList<Boolean> getAddedStates() {
        return values;
    }

    @Override
    public int getCount() {
        // Capped by the name count: with 3 names and a count of 5, only 3 rows show, so getView
        // never reads past items.
        return Math.min(itemCount, items.size());
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DropboxFileElementhView row = convertView instanceof DropboxFileElementhView
                ? (DropboxFileElementhView) convertView : new DropboxFileElementhView(activity);
        boolean imported = flags.get(position);
        boolean failed = values.get(position);
        // A row neither finished nor cancelled is still being downloaded or imported.
        boolean inProgress = !imported && !failed && !cancelled.get(position);
        // False when no file list was given or it is shorter than the names, so such rows never
        // show as folders.
        boolean isFolder = examFiles != null && position < examFiles.size() && examFiles.get(position).isDirectory();
        // The fourth argument is true only for the last row counted by getCount; each bind gets a
        // fresh listener holding this adapter and the row's position.
        row.bind(items.get(position), "", imported, position == getCount() - 1, inProgress,
                new ItemRemovalListener(this, position), failed, fromDropbox, fromDirectLink, fromLocal, isFolder, fromOneDrive);
        return row;
    }
}

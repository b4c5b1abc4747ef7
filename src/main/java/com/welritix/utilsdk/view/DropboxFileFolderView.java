/*
 * List row that shows one file or folder node with an icon, a name, a description line, a checkbox
 * and a popup menu button. create() builds the view and calls initView. Through its overrides, the
 * view supplies the base class with its layout id, a holder of views annotated by id, listener
 * binding and popup setup. bind() then fills the row from a DriveFileNode for a given list
 * position, treating position 0 as a parent-entry row. The checkbox mirrors the node's pinned
 * flag, and clicks report the new state to the checked listener and to the bound ListView.
 */
package com.welritix.utilsdk.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.item.BaseListItemView;

import unnamed.DriveFileNode;
import unnamed.DropboxFileAdapter2;
import unnamed.FileChecksums;
import unnamed.SharePopupWindow;

public class DropboxFileFolderView extends BaseListItemView implements Checkable {

    /**
     * Starts true and is replaced on every bind with the node's isFolder result; getIsFolder
     * reports it.
     */
    private boolean folder = true;

    /**
     * Set first by the constructor and overwritten by each bind. It is the index passed to the
     * checked listener and to ListView.setItemChecked.
     */
    private int position;
    private Activity activity;
    private String itemName;
    private SharePopupWindow popupMenu;
    private ListView listView;
    DropboxFileAdapter2.OnItemCheckedListener checkedListener;

    /**
     * Its fields are annotated with view ids from the layout returned by getLayoutResId and are
     * read throughout bind and the listeners.
     */
    private final DropboxFileFolderViewHolder viewHolder = new DropboxFileFolderViewHolder();

    private static class DropboxFileFolderViewHolder {
        @InjectView(R.id.icon)
        private ImageView icon;
        @InjectView(R.id.name)
        private TextView name;
        @InjectView(R.id.checkbox)
        private CheckBox checkbox;
        @InjectView(R.id.description)
        private TextView description;
        @InjectView(R.id.popupMenu)
        private View popupMenu;
        @InjectView(R.id.checkboxContainer)
        private View checkboxContainer;

        private DropboxFileFolderViewHolder() {

        }
    }

    public DropboxFileFolderView(final Activity context, DropboxFileAdapter2.OnItemCheckedListener checkedListener, int position) {
        super(context);
        activity = context;
        this.checkedListener = checkedListener;
        this.position = position;
    }

    /**
     * Use this rather than the constructor alone, since only this path calls initView before the
     * view is returned.
     */
    public static DropboxFileFolderView create(Activity parent, int position, DropboxFileAdapter2.OnItemCheckedListener mCheckedListener) {
        final DropboxFileFolderView view = new DropboxFileFolderView(parent, mCheckedListener, position);
        view.initView();
        return view;
    }


    /**
     * Computes the popup width with integer division at every step. The base width is 10/21 of the
     * screen width in landscape and 38/50 in portrait. That base is then scaled by 250/320 when
     * the share label is longer than 6 characters, and by 190/320 otherwise. Example in portrait
     * on a 1080 px screen: 1080 * 38 / 50 = 820, then 820 * 190 / 320 = 486 px for a short label,
     * or 820 * 250 / 320 = 640 px for a long one.
     */
    private void initPopupMenu() {
        int popupWidth = 0;
        int densityDpi = getContext().getResources().getDisplayMetrics().densityDpi;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            popupWidth = getContext().getResources().getDisplayMetrics().widthPixels * 10 / 21;
            popupWidth = popupWidth * 320 / 320;
        } else {
            popupWidth = getContext().getResources().getDisplayMetrics().widthPixels * 38 / 50;
            popupWidth = popupWidth * 320 / 320;
        }
        this.popupMenu = new SharePopupWindow(activity);
        popupMenu.setOnDismissListener(new DropboxDismissListener(this));
        if (getResources().getString(R.string.popupMenu_examListItem_share).length() > 6) {
            popupMenu.setWidth(popupWidth * 250 / 320);
        } else {
            popupMenu.setWidth(popupWidth * 190 / 320);
        }
        popupMenu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void bindListeners() {
        // toggle runs first so isChecked already holds the new value when the ListView and the
        // listener are told. The ListView step is skipped until bind has supplied one.
        viewHolder.checkboxContainer.setOnClickListener(v -> {

            toggle();
            if (DropboxFileFolderView.this.listView != null) {
                listView.setItemChecked(position, isChecked());
            }
            checkedListener.onItemChecked(isChecked(), position);
        });

        // The negative vertical offset of padding_large pulls the dropdown up over the anchor
        // button.
        viewHolder.popupMenu.setOnClickListener(view -> {
            float padding = getResources().getDimension(R.dimen.padding_large);
            popupMenu.showAsDropDown(viewHolder.popupMenu, 0, (int) (padding * -1));
        });

    }

    @Override
    protected void initState() {
        // Creates popupMenu, which bind needs to exist because it calls popupMenu.setTitle on
        // every bind.
        initPopupMenu();
    }


    public boolean getIsFolder() {
        return folder;
    }

    @Override
    protected Object getViewHolder() {
        return viewHolder;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_file_list_item;
    }

    @Override
    public boolean isChecked() {
        // The checkbox widget is the only store of the checked state; no separate field is kept.
        return viewHolder.checkbox.isChecked();
    }

    /**
     * Turns the row into a plain parent-folder entry: a folder icon and the given title, with the
     * checkbox area, the menu button and the description hidden.
     */
    public void setAsDirectoryUpItem(String title) {
        viewHolder.checkboxContainer.setVisibility(GONE);
        viewHolder.popupMenu.setVisibility(GONE);
        viewHolder.icon.setImageResource(R.drawable.ic_folder);
        viewHolder.name.setText(title);
        viewHolder.description.setVisibility(GONE);

    }

    @Override
    public void setChecked(final boolean checked) {
        viewHolder.checkbox.setChecked(checked);
        checkedListener.onItemChecked(isChecked(), position);
    }

    @Override
    public void toggle() {
        viewHolder.checkbox.toggle();
    }

    /**
     * Must run after initState has built popupMenu. The ListView and position are kept for later
     * checkbox clicks.
     */
    public void bind(String path, DriveFileNode driveFileNode, ListView listView, int position) {

        this.listView = listView;
        this.position = position;
        this.itemName = driveFileNode.getPath();
        popupMenu.setTitle(driveFileNode.getPath());

        // INVISIBLE rather than GONE keeps the row's layout width the same at position 0.
        if (position == 0) {
            viewHolder.checkboxContainer.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.checkboxContainer.setVisibility(View.VISIBLE);
        }


        folder = driveFileNode.isFolder();

        // The menu button is shown only for files, never for folders.
        if (folder) {
            viewHolder.popupMenu.setVisibility(View.GONE);
        } else {
            viewHolder.popupMenu.setVisibility(View.VISIBLE);
        }

        viewHolder.icon.setImageResource(driveFileNode.isFolder() ? R.drawable.ic_folder : R.drawable.ic_exam_file);
        // The "..." name appears only for a folder at position 0; any other row shows the node's
        // title.
        viewHolder.name.setText(driveFileNode.isFolder() && position==0 ? "..." : driveFileNode.getTitle());

        // Selecting the text views lets them run marquee scrolling if their layout enables it.
        viewHolder.name.setSelected(true);
        viewHolder.description.setSelected(true);

        // Row 0 has no description. Folders and zero-size nodes show an item count from
        // countItems. Any other file shows the size_name label followed by its size formatted by
        // FileChecksums.formatSize.
        if (position == 0) {
            viewHolder.description.setVisibility(View.GONE);
        } else if (driveFileNode.isFolder() || driveFileNode.getSize() == 0) {
            viewHolder.description.setVisibility(View.VISIBLE);
            String subExam = getContext().getString(R.string.view_categoryListItem_subExamCount, driveFileNode.countItems(driveFileNode) + "");
            viewHolder.description.setText(subExam);
        } else {
            viewHolder.description.setVisibility(View.VISIBLE);
            viewHolder.description.setText(getResources().getString(R.string.size_name) + " " + FileChecksums.formatSize(driveFileNode.getSize()));
        }

        if (position == 0) {
            viewHolder.checkbox.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.checkbox.setVisibility(View.VISIBLE);
        }

        // Sets the checkbox directly rather than through setChecked, so binding never fires the
        // checked listener.
        if (driveFileNode.isPinned()) {
            viewHolder.checkbox.setChecked(true);
        } else {
            viewHolder.checkbox.setChecked(false);
        }

    }

}

/*
 * List row for a drive file or folder, with a checkbox, icon, name, description and a share popup
 * shown only for files. create keeps the activity in a static field only while initView runs,
 * because initPopupMenu builds the popup from it. bind then fills the row from a DriveFileNode and
 * needs that popup to exist. Row 0 is drawn as the parent-folder entry without a checkbox or
 * description. A click on the checkbox container updates the bound ListView's checked state and
 * reports to the SelectionCallback.
 */
package com.welritix.utilsdk.view;

import android.app.Activity;
import android.content.Context;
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

import java.net.URLDecoder;

import unnamed.DriveFileNode;
import unnamed.FileChecksums;
import unnamed.FolderTreeAdapter;
import unnamed.SharePopupWindow;

public class OneDriveFileFolderView extends BaseListItemView implements Checkable {
    /**
     * Stays true until bind reads the node's folder flag.
     */
    private boolean isFolder = true;
    private final ViewHolder holder = new ViewHolder();
    /**
     * Called with (checked, position) by the checkbox click handler and by setChecked, but not by
     * toggle or bind.
     */
    FolderTreeAdapter.SelectionCallback listener;
    /**
     * Set at construction and again by each bind.
     */
    private int position;
    private ListView listView;
    private SharePopupWindow popupMenu;

    private static Activity activity;

    public OneDriveFileFolderView(Context context,FolderTreeAdapter.SelectionCallback listener ,int position) {
        super(context);
        this.listener = listener;
        this.position = position;
    }

    /**
     * initPopupMenu builds the popup from this static field, so the activity is stored there only
     * while the view is created and initialized.
     */
    public static OneDriveFileFolderView create(Activity context,int position,FolderTreeAdapter.SelectionCallback listener) {
        OneDriveFileFolderView view;
        activity=context;
        view = new OneDriveFileFolderView(context,listener,position);
        try {
            view.initView();
        } finally {
            // Runs even when initView throws, so the static field does not keep the activity after
            // create returns.
            activity = null;
        }
        return view;
    }

    private void initPopupMenu(){

        int dpi = getContext().getResources().getDisplayMetrics().densityDpi;
        int width;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Example for widthPixels 1080: landscape gives 1080*10/21 = 514 in integer math, and
            // portrait gives 1080*38/50 = 820. The trailing *320/320 leaves the value as it is.
            width = getContext().getResources().getDisplayMetrics().widthPixels * 10 / 21 * 320 / 320;
        }else {
            width = getContext().getResources().getDisplayMetrics().widthPixels * 38 / 50 * 320 / 320;

        }
        // activity is non-null only inside create, so this must run during create's initView call.
        popupMenu = new SharePopupWindow (activity);

        popupMenu.setOnDismissListener(new OneDriveDismissListener(this));

        // A longer share label gets a wider popup, 250/320 of width instead of 190/320; for width
        // 514 that is 401 or 305.
        if ( getResources().getString(R.string.popupMenu_examListItem_share).length() > 6 ) {
            popupMenu.setWidth(width * 250 / 320);
        } else {
            popupMenu.setWidth(width * 190 / 320);
        }
        popupMenu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_file_list_item;
    }

    @Override
    protected void bindListeners() {
        holder.checkboxContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle does not notify, so the listener gets one call per click from the line
                // below.
                toggle();
                // listView stays null until bind, so before that only the callback learns of the
                // change.
                if (listView != null) listView.setItemChecked(position, isChecked());
                listener.onItemChecked(isChecked(),position);
            }
        });

        holder.popupMenu.setOnClickListener (new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative y offset of padding_large moves the popup up from its place under
                // the anchor.
                popupMenu.showAsDropDown(holder.popupMenu, 0,(int)(getResources().getDimension(R.dimen.padding_large)*-1));
            }
        });
    }

    @Override
    protected void initState() {
        initPopupMenu();
    }

    public boolean getIsFolder(){
        return isFolder;
    }

    @Override
    protected Object getViewHolder() {
        return holder;
    }

    @Override
    public boolean isChecked() {
        return holder.checkbox.isChecked();
    }


    /**
     * Turns the row into a parent-folder entry: no checkbox or menu, a folder icon, the given name
     * and no description.
     */
    public void setAsDirectoryUpItem (String parentName){
        holder.checkboxContainer.setVisibility(GONE);
        holder.popupMenu.setVisibility(GONE);
        holder.icon.setImageResource(R.drawable.ic_folder);
        holder.name.setText(parentName);
        holder.description.setVisibility(View.GONE);
    }

    @Override
    public void setChecked(boolean checked) {
        // Unlike toggle, this reports the new state to the listener.
        holder.checkbox.setChecked(checked);
        listener.onItemChecked(isChecked(),position);
    }

    @Override
    public void toggle() {
        holder.checkbox.toggle();
    }

    public void bind(DriveFileNode driveFile, ListView listView,int position) {
        this.listView = listView;
        this.position = position;

        // popupMenu is assigned only in initPopupMenu, so calling bind before initState has run
        // throws NullPointerException.
        popupMenu.setTitle(driveFile.getMimeType());
        popupMenu.setFooter(driveFile.getAlias());
        popupMenu.setSubtitle(driveFile.getName());

        // Row 0 is the parent-folder entry and gets no selectable checkbox.
        if (position == 0)
            this.holder.checkboxContainer.setVisibility(View.INVISIBLE);
        else
            this.holder.checkboxContainer.setVisibility(View.VISIBLE);

        this.isFolder = driveFile.isFolder();
        if (isFolder) this.holder.popupMenu.setVisibility(View.GONE);
        else this.holder.popupMenu.setVisibility(View.VISIBLE);

        this.holder.icon.setImageResource(driveFile.isFolder() ? R.drawable.ic_folder : R.drawable.ic_exam_file);

        try {
            String name;
            // URLDecoder turns '+' into a space, so literal pluses are escaped first: 'a+b%20c'
            // becomes 'a%2Bb%20c' and decodes to 'a+b c'.
            if(driveFile.isFolder() && position == 0)
                name="...";
            else
                name = URLDecoder.decode(driveFile.getTitle().replace("+","%2B"), "UTF-8");
            this.holder.name.setText(name);
        } catch (Exception ex){
            // A malformed escape, such as a lone '%', makes decode throw, and the raw title is
            // shown instead.
            this.holder.name.setText(driveFile.isFolder() && position == 0 ? "..." : driveFile.getTitle());
        }
        this.holder.name.setSelected(true);
        this.holder.description.setSelected(true);

        if (position == 0){
            this.holder.description.setVisibility(View.GONE);
        }
        else if (driveFile.isFolder() || driveFile.getSize() == 0) {
            this.holder.description.setVisibility(View.VISIBLE);
            String desc = getContext().getString(
                    R.string.view_categoryListItem_subExamCount,
                    "" + driveFile.countItems(driveFile)
            );
            this.holder.description.setText(desc);
        } else {
            this.holder.description.setVisibility(View.VISIBLE);
            this.holder.description.setText(getResources().getString(R.string.size_name) + " " + FileChecksums.formatSize(driveFile.getSize()));
        }

        if (position == 0)this.holder.checkbox.setVisibility(View.INVISIBLE);
        else this.holder.checkbox.setVisibility(View.VISIBLE);
        // Sets the checkbox directly rather than through setChecked, so binding does not fire the
        // listener.
        this.holder.checkbox.setChecked(driveFile.isPinned());
    }


    private static class ViewHolder {
        @InjectView(R.id.checkbox)
        private CheckBox checkbox;
        @InjectView(R.id.icon)
        private ImageView icon;
        @InjectView(R.id.name)
        private TextView name;
        @InjectView(R.id.description)
        private TextView description;
        @InjectView(R.id.checkboxContainer)
        private View checkboxContainer;
        @InjectView(R.id.popupMenu)
        private View popupMenu;
    }
}

/*
 * Renders one file-browser row for a File, or a parent-folder entry through showParentFolder, with
 * a folder or exam icon and a decoded name. bind remembers the owning ListView and row position so
 * the click listener on the checkbox container can toggle the checkbox and copy the new state into
 * the list's checked items. One view can show either kind of entry, so bind makes the checkbox
 * container visible again after showParentFolder hid it.
 */
package com.valvaren.examtestingengine.view.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;

import java.io.File;
import java.net.URLDecoder;

public class FileListItemView extends BaseListItemView implements Checkable {

	private static class FileViewHolder {
		@InjectView(R.id.icon) private ImageView iconView;
		@InjectView(R.id.name) private TextView nameView;
		@InjectView(R.id.checkboxContainer) private View checkContainer;
		@InjectView(R.id.checkbox) private CheckBox checkBox;
	}

	private final FileViewHolder holder = new FileViewHolder();

	/**
	 * Null until the first bind; the click listener then only toggles the box and skips the
	 * ListView update.
	 */
	private ListView listView;
	private int position;

	private FileListItemView(final Context context) {
		super(context);
	}

	public static FileListItemView create(final Context context) {
		final FileListItemView view = new FileListItemView(context);
		view.initView();
		return view;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.view_file_list_item;
	}

	@Override
	protected Object getViewHolder() {
		return holder;
	}

	@Override
	protected void initState() {

	}

	@Override
	protected void bindListeners() {
		// toggle runs first so isChecked already reports the new state when it is written to the
		// ListView at the stored position.
		holder.checkContainer.setOnClickListener(view -> {
			toggle();
			if (listView != null) {
				listView.setItemChecked(position, isChecked());
			}
		});
	}

	@Override
	public boolean isChecked() {
		return holder.checkBox.isChecked();
	}

	@Override
	public void setChecked(final boolean checked) {
		holder.checkBox.setChecked(checked);
	}

	@Override
	public void toggle() {
		holder.checkBox.toggle();
	}

	/**
	 * Hides the checkbox container so the parent entry cannot be checked; listView and position
	 * keep whatever an earlier bind stored.
	 */
	public void showParentFolder() {
		holder.checkContainer.setVisibility(View.GONE);
		holder.iconView.setImageResource(R.drawable.ic_folder);
		holder.nameView.setText("..");
	}

	public void bind(File file, ListView listView, int position) {
		this.listView = listView;
		this.position = position;
		holder.checkContainer.setVisibility(View.VISIBLE);
		// Directories get the folder icon and every other file the exam icon, with no check of the
		// extension.
		holder.iconView.setImageResource(file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_exam_file);
		try {
			// Plus signs become %2B before decoding so they stay literal; a malformed % escape
			// makes decode throw and the raw name is shown.
			holder.nameView.setText(
					URLDecoder.decode(file.getName().replace("+", "%2B"), "UTF-8"));
		} catch (Exception e) {
			holder.nameView.setText(file.getName());
		}
		holder.nameView.setSelected(true);
	}

}

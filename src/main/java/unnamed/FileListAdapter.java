package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvaren.examtestingengine.view.item.FileListItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of one directory for the local files screen: a null first item stands for the parent
 * folder (left out at the root), then the folders and the .ete files, folders first, each group by
 * name. Hidden entries are not shown. Rows are checked in the list's multiple-choice mode.
 */
public class FileListAdapter extends ArrayAdapter<File> {

	private final ListView listView;

	public FileListAdapter(Context context, ListView listView, File rootDirectory, File directory) {
		super(context, 0);
		this.listView = listView;

		if (!directory.equals(rootDirectory) && directory.getParentFile() != null) {
			add(null);
		}
		File[] files = directory.listFiles();
		if (files != null) {
			List<File> items = new ArrayList<>();
			for (File file : files) {
				if (!file.isHidden() && (file.isDirectory() || file.getName().endsWith(".ete"))) {
					items.add(file);
				}
			}
			Collections.sort(items, (first, second) -> {
				if (first.isDirectory() != second.isDirectory()) {
					return first.isDirectory() ? -1 : 1;
				}
				return first.getName().compareToIgnoreCase(second.getName());
			});
			addAll(items);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileListItemView view = convertView instanceof FileListItemView
				? (FileListItemView) convertView
				: FileListItemView.create(getContext());
		File item = getItem(position);
		if (item == null) {
			view.showParentFolder();
		} else {
			view.bind(item, listView, position);
		}
		view.setChecked(listView.isItemChecked(position));
		return view;
	}
}

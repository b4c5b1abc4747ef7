/*
 * Turns a flat list of search matches into a tree of DriveFileNode objects and shows one folder
 * level at a time in a ListView. The constructor parses each match's display path into folder and
 * file nodes under a root named "/". rebuildList then fills the adapter with one FileItem per
 * child of currentNode, keeping adapter positions equal to child indices. openFolder and
 * navigateUp move currentNode down and up, and getView draws rows and reports path changes to the
 * listener. collectSelected gathers pinned files, expanding pinned folders recursively. A null
 * child stands for the up row.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dropbox.core.v2.files.SearchMatch;
import com.welritix.utilsdk.view.OneDriveFileFolderView;
import com.valvaren.examtestingengine.activity.OneDriveExamActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class FolderTreeAdapter extends ArrayAdapter<FileItem> {
  private final Activity activity;
  private final ListView listView;
  private final int layoutResId;
  private ArrayList<DriveFileNode> nodes;
  private ArrayList<SearchMatch> matches;
  private ArrayList<Boolean> checkedStates;
  /**
   * Row index last recorded by toggleChecked, or -1 for none.
   */
  private int selectedPosition = -1;
  DriveFileNode currentNode;
  OneDriveExamActivity.OneDriveEventCallback listener;
  /**
   * Last path passed to listener.onPathChanged, so the same path is not reported twice in a row.
   */
  private String currentPath = "";


  public FolderTreeAdapter(Activity activity, int layoutResId, ArrayList<SearchMatch> matches, ListView listView, ArrayList<Long> sizes) {
    super(activity, layoutResId);
    this.listView = listView;
    this.matches = matches;
    nodes = new ArrayList<DriveFileNode>();
    DriveFileNode root = new DriveFileNode();
    root.setName("/");
    root.setPath("/");
    root.setTitle("Root");
    // The null child is the up row; rebuildList, getView and isParentItem all treat null children
    // that way.
    root.getChildren().add(null);

    for(int i = 0; i < matches.size(); i++) {
      SearchMatch m = matches.get(i);

      String title = m.getMetadata().getName();
      String path = m.getMetadata().getPathDisplay();
      String name = "";
      long size = 0;
      String hash = "";
      // Sizes are matched to matches by index, and a missing entry leaves 0; a size field in the
      // metadata JSON overrides either.
      if(i < sizes.size()){
        size = sizes.get(i);
      }
      // Metadata that fails to parse as JSON is ignored, keeping the size from the list and an
      // empty hash.
      try {
        JSONObject o = new JSONObject(m.getMetadata().toString());
        if(o.has("size"))
          size = o.getLong("size");
        if(o.has("content_hash")) {
          hash = o.getString("content_hash");
        }
      } catch (Exception e){}
      // The lower-case path is split at its last "___" into alias and mime type
      String alias = m.getMetadata().getPathLower().substring(0, m.getMetadata().getPathLower().lastIndexOf("___"));
      // A lower-case path with no "___" makes lastIndexOf return -1, and these substring calls
      // then throw.
      String mimeType = m.getMetadata().getPathLower().substring(m.getMetadata().getPathLower().lastIndexOf("___") + "___".length());

      boolean f = false;
      // Peels one "/"-separated segment off path per pass, creating a folder node per segment and,
      // once no slash is left, a file node. For example, "/a/b.txt" gives folders titled "" (name
      // "/") and "a" (name "/a/"), then file "b.txt" with name "/a/".
      while(!f) {
        DriveFileNode n = new DriveFileNode();
        if(n.getChildren().size() == 0)
          n.getChildren().add(null);
        if(path.contains("/")) {
          String s = path.substring(0, path.indexOf("/"));
          name += s + "/";
          n.setName(name);
          path = path.substring(path.indexOf("/") + 1);
          n.setTitle(s);
          // Folder nodes also get the match's full display path, not their own prefix.
          n.setPath(m.getMetadata().getPathDisplay());
          n.setFolder(true);
        }
        else {
          n.setName(name);
          n.setTitle(title);
          n.setPath(m.getMetadata().getPathDisplay());
          n.setFolder(false);
          if(size > 0)
            n.setSize(size);
          if(hash.length() > 0)
            n.setLabel(hash);
          f = true;
        }
        // Every node, folder or file, is handed to root.add and gets the match's alias and mime
        // type.
        root.add(n);
        n.setAlias(alias);
        n.setMimeType(mimeType);
      }
    }

    checkedStates = new ArrayList<Boolean>();

    for(int i = 0; i < matches.size(); i++) {
    }

    this.activity = activity;
    this.layoutResId = layoutResId;

    currentNode = root;
    currentNode.setParent(null);

    rebuildList();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is reused as is and only rebound below.
    if(convertView == null)
      convertView = OneDriveFileFolderView.create(activity, position, new CheckedListener(this));


    if(currentNode.getChildren().get(position) != null) {
      ((OneDriveFileFolderView) convertView).bind(currentNode.getChildren().get(position), listView, position);
    }
    else {
      ((OneDriveFileFolderView) convertView).setAsDirectoryUpItem("...");
      // Reports only when the shown folder's name changed since the last report. setListener must
      // have been called before an up row is drawn, or this call fails on null.
      if(!currentPath.equals(currentNode.getName())) {
        currentPath = currentNode.getName();
        listener.onPathChanged(currentPath);
      }
    }

    return convertView;
  }

  /**
   * Position c must hold a child node, not the null up row. Pins of the folder being left are
   * cleared first, and the parent link set here is what navigateUp follows back.
   */
  public void openFolder(int c, View view) {
    clearChecked();
    DriveFileNode parent = currentNode;
    currentNode = currentNode.getChildren().get(c);
    currentNode.setParent(parent);
    rebuildList();
    notifyDataSetChanged();
  }

  public boolean isParentItem(int c, View view) {
    return currentNode.getChildren().get(c) == null;
  }

  public boolean isFolder(int c, View view) {
    OneDriveFileFolderView v = (OneDriveFileFolderView) view;
    return v.getIsFolder();
  }

  private void rebuildList() {
    // Replaces every adapter item and resets checkedStates to one false per child, so positions in
    // both match child indices. The up row is labeled ".." at a root whose name is under two
    // characters, otherwise with the folder's own name.
    while(getCount() > 0)
      remove(getItem(0));
    checkedStates.clear();

    for(int i = 0; i < currentNode.getChildren().size(); i++) {
      checkedStates.add(false);
      if(currentNode.getChildren().get(i) != null)
        add(new FileItem(currentNode.getChildren().get(i).getTitle(), currentNode.getChildren().get(i).getLabel(), currentNode.getChildren().get(i).getSize()));
      else if(currentNode.getName().length() < 2)
        add(new FileItem("..", currentNode.getLabel(), currentNode.getSize()));
      else
        add(new FileItem(currentNode.getName(), currentNode.getLabel(), currentNode.getSize()));
    }
  }

  public void setListener(OneDriveExamActivity.OneDriveEventCallback listener) {
    this.listener = listener;
  }

  public void toggleChecked(int c, View view){
    // c must be below the child count from the last rebuildList.
    checkedStates.set(c, !checkedStates.get(c));
    OneDriveFileFolderView v = (OneDriveFileFolderView) view;
    if (v.isChecked()) {
      v.setChecked(false);
      selectedPosition = c;

    } else {
      v.setChecked(true);
      selectedPosition = -1;
    }
  }

  private void clearChecked() {
    // Unpins only the direct children of the current folder.
    for(int i = 0; i < currentNode.getChildren().size(); i++) {
      if(currentNode.getChildren().get(i) != null) {
        currentNode.getChildren().get(i).setPinned(false);
      }
    }
  }

  public ArrayList<ResultModels.ResultItem> collectSelected() {
    ArrayList<ResultModels.ResultItem> results = new ArrayList<>();
    // Looks only at pinned direct children. A file becomes one ResultItem with its alias as the
    // path, and a folder contributes every file beneath it. Sizes are cast to int, so values above
    // Integer.MAX_VALUE wrap.
    for(int i = 0; i < currentNode.getChildren().size(); i++) {
      if(currentNode.getChildren().get(i) != null && currentNode.getChildren().get(i).isPinned()) {
        if(!currentNode.getChildren().get(i).isFolder()) {
          String path = currentNode.getChildren().get(i).getAlias();
          String name = currentNode.getChildren().get(i).getTitle();
          int size = (int)currentNode.getChildren().get(i).getSize();

          ResultModels.ResultItem item = new ResultModels.ResultItem();
          item.setName(name);
          item.setPath(path);
          item.setSize(size);

          results.add(item);
        }
        else {
          // Starts the parent path as "/" plus the folder's title.
          collectFiles(results, currentNode.getChildren().get(i), "/" + currentNode.getChildren().get(i).getTitle());
        }
      }
    }
    return results;
  }

  public void navigateUp(int c, View view) {
    // At the root, whose parent is null, nothing changes.
    if(currentNode.getParent() != null) {
      currentNode = currentNode.getParent();
      rebuildList();
      notifyDataSetChanged();
    }
  }

  private void collectFiles(ArrayList<ResultModels.ResultItem> parentResults, DriveFileNode currentNode, String parentPath){
    // Recurses through every descendant regardless of pin state, appending one title per level: a
    // pinned folder A holding folder B with file x yields parentPath "/A/B" for x.
    for(int i = 0; i < currentNode.getChildren().size(); i++) {
      if(currentNode.getChildren().get(i) != null) {
        if(currentNode.getChildren().get(i).isFolder()) {
          collectFiles(parentResults, currentNode.getChildren().get(i), parentPath + "/" + currentNode.getChildren().get(i).getTitle());
        }
        else {
          String path = currentNode.getChildren().get(i).getAlias();
          String name = currentNode.getChildren().get(i).getTitle();
          int size = (int)currentNode.getChildren().get(i).getSize();

          ResultModels.ResultItem item = new ResultModels.ResultItem();
          item.setParentPath(parentPath);
          item.setName(name);
          item.setPath(path);
          item.setSize(size);

          parentResults.add(item);
        }
      }
    }
  }

  public interface SelectionCallback {
    void onItemChecked(boolean checked, int position);
  }
}

/*
 * Shows Dropbox search matches as a navigable folder list. The constructor turns each match's
 * display path into DriveFileNode objects, which it passes to a root node named "/", and
 * currentNode marks the folder on screen. refresh rebuilds one FileItem row per child of
 * currentNode in the same order, so a list position indexes both the rows and the children.
 * enterFolder and goUp move currentNode, a null child stands for the up row, and getSelectedItems
 * gathers pinned files.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dropbox.core.v2.files.SearchMatch;
import com.welritix.utilsdk.view.DropboxFileFolderView;
import com.valvaren.examtestingengine.activity.DropboxExamActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class DropboxFileAdapter2 extends ArrayAdapter<FileItem> {

  /**
   * Callback interface for list item events
   */
  public interface OnItemCheckedListener {
    void onItemChecked(boolean isFolder, int position);
  }

  private final Activity activity;
  private final int layoutResId;
  private ArrayList<SearchMatch> matches;
  private ArrayList<DriveFileNode> nodes;
  DriveFileNode currentNode;
  private final ListView listView;
  private ArrayList<Boolean> checkedStates;
  private int checkedPosition = -1;
  DropboxExamActivity.DropboxExamCallback listener;

  public DropboxFileAdapter2(Activity activity, int layoutResId, ArrayList<SearchMatch> matches, ListView listView) {
    super(activity, layoutResId);
    this.listView = listView;
	this.matches = matches;
    nodes = new ArrayList<DriveFileNode>();
	DriveFileNode base = new DriveFileNode();
	base.setName ( "/");
	   base.setPath ("/");
	   base.setTitle ("Root");
	   // The null first child is the up entry, which isUpItem, getView and refresh all test for.
	   base.getChildren().add(null);
    for (int i=0;i<matches.size();i++) {

       SearchMatch sm=matches.get(i);
       String title=sm.getMetadata().getName();

       String path=sm.getMetadata().getPathDisplay();

       String mimeType="";
       long size=0;
           // The metadata's string form is parsed as JSON to read size and content_hash. If
           // parsing fails, mimeType falls back to "" and size keeps any value already read.
           try {
               JSONObject json = new JSONObject(sm.getMetadata().toString());
               if (json.has ("size")) {
                   size=json.getLong("size");
               } else {
                   size=0;
               }
               if (json.has("content_hash")) {
                   mimeType =  json.getString("content_hash");
               } else {
                   mimeType =  "";
               }
           } catch (Exception ex) {

               mimeType = "";
           } 

       // One folder node per path segment, then the file node itself
       boolean findEnd=false;
       String path2="";
       String current=path;
       // Each slash ends one folder node, and the text after the last slash becomes the file node.
       // For "/a/b.txt" the loop yields a folder titled "" named "/", a folder "a" named "/a/",
       // and a file "b.txt" named "/a/".
       while(!findEnd) {

           DriveFileNode child =new DriveFileNode();

           // A node with no children gets a null up entry, like the root's.
           if ( child.getChildren().size()==0) {
               child.getChildren().add(null);
           }

           if (current.contains("/")) {
               String pathElement=current.substring(0,current.indexOf("/"));
                   path2 = path2 + pathElement + "/";
              child.setName(path2);
               current = current.substring(current.indexOf("/")+1);
                child.setTitle(pathElement);
               child.setPath(path);
               child.setFolder(true);
           } else {
               findEnd=true;
               child.setName(path2);
               child.setTitle(title);
               child.setPath(path);
               child.setFolder(false);
               if (size>0) {
               child.setSize(size);
               }
               if (mimeType.length()>0) {
                   // The content_hash value becomes the file node's label only when it is
                   // non-empty.
                   child.setLabel(mimeType);
               }

           }
           base.add(child);
       }

   }
      // checkedStates must exist before refresh runs below, because refresh clears it.
      checkedStates = new ArrayList<Boolean>();
      for (int i=0;i<matches.size();i++) {
      }
      this.activity = activity;
      this.layoutResId = layoutResId;
      currentNode = base;
      // A null parent makes the root the top level, so goUp does nothing there.
      currentNode.setParent(null);
    refresh();
  }
    /**
     * Unpins the current folder's children, then descends into the child at position. That child's
     * parent is recorded so goUp can come back.
     */
    public void enterFolder(int position, View absListView) {

        clearChecked();

        DriveFileNode item = currentNode;
        currentNode=item.getChildren().get(position);
        currentNode.setParent(item);

       refresh();
        notifyDataSetChanged();
    }
    public boolean isUpItem(int position, View view) {
        // A null child is the up entry, so true means the row leads upward.
        if (currentNode.getChildren().get(position) == null) {
            return true;
        } else {
            return false;
        }
    }
    public boolean isFolder(int position, View view) {
        // The view must be a DropboxFileFolderView, or the cast throws ClassCastException.
        boolean isFolder = ((DropboxFileFolderView) view).getIsFolder();
        return isFolder;
    }
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // Views are only created when none is recycled; a reused view is rebound below.
    if (convertView == null) {
      convertView = DropboxFileFolderView.create(activity, position, new DropboxItemClickListener(this));
    }

            if (currentNode.getChildren().get(position) == null) {
                ((DropboxFileFolderView) convertView).setAsDirectoryUpItem("...");
                // The listener is told about a path only when it differs from the last one
                // reported. setListener must be called first, since listener is used without a
                // null check.
                if (!currentPath.equals(currentNode.getName())) {
                    currentPath = currentNode.getName();
                listener.onPathSelected(currentPath);
                }
            } else {

                ((DropboxFileFolderView) convertView).bind(currentNode.getName(), currentNode.getChildren().get(position), listView, position);
            }

    return convertView;
  }
  /**
   * This is the last path sent to onPathSelected, and it starts empty.
   */
  private String currentPath="";

  private void refresh() {
      // Removing the first row until the count reaches zero empties the adapter.
      while (getCount()>0) {
          remove(getItem(0));
      }
      checkedStates.clear();
      for (int i=0;i<currentNode.getChildren().size();i++) {
          checkedStates.add(false);
          if (currentNode.getChildren().get(i) != null) {
              add(new FileItem(currentNode.getChildren().get(i).getTitle(), currentNode.getChildren().get(i).getLabel(), currentNode.getChildren().get(i).getSize()));
          } else {
              // The up row reads ".." when the current node's name is shorter than 2 characters,
              // as with the root "/". Otherwise it shows that name.
              if (currentNode.getName().length()<2) {
                  add(new FileItem("..", currentNode.getLabel(), currentNode.getSize()));
              } else {
                  add(new FileItem(currentNode.getName(), currentNode.getLabel(), currentNode.getSize()));
              }
          }
      }
  }

    public void setListener(DropboxExamActivity.DropboxExamCallback callback) {
        this.listener = callback;
    }
    public void toggleChecked(int position, View view) {

        // The stored state flips, while the view's checked mark is inverted separately.
        // checkedPosition becomes position when the view goes from checked to unchecked, and -1
        // otherwise.
        checkedStates.set(position, !checkedStates.get(position));
        DropboxFileFolderView checkView = (DropboxFileFolderView) view;
        if (checkView.isChecked()) {
            checkView.setChecked(false);
            checkedPosition = position;
        } else {
            checkView.setChecked(true);
            checkedPosition = -1;
        }
    }
    private void clearChecked() {
        // Only direct children of the current folder are unpinned, not deeper descendants.
        for (int i=0;i<currentNode.getChildren().size();i++) {
            if (currentNode.getChildren().get(i) != null) {
                currentNode.getChildren().get(i).setPinned(false);
            }
        }
    }
        public ArrayList<ResultModels.ResultItem> getSelectedItems() {
            ArrayList<ResultModels.ResultItem> items=new ArrayList<>();
            for (int i=0;i<currentNode.getChildren().size();i++) {
                if (currentNode.getChildren().get(i) != null) {
                    if (currentNode.getChildren().get(i).isPinned()) {
                        // A pinned file becomes one item, with its size cast from long to int. A
                        // pinned folder contributes every file beneath it through collectSelected,
                        // starting from the path "/" plus its title.
                        if (!currentNode.getChildren().get(i).isFolder()) {
                            String path = currentNode.getChildren().get(i).getPath();
                            String title = currentNode.getChildren().get(i).getTitle();
                            int size = (int) (currentNode.getChildren().get(i).getSize());

                            ResultModels.ResultItem item = new ResultModels.ResultItem();
                            item.setTitle(title);
                            item.setPath(path);
                            item.setSize(size);
                            items.add(item);
                        } else {
                            collectSelected(items, currentNode.getChildren().get(i),"/"+currentNode.getChildren().get(i).getTitle());
                        }
                    }
                }
            }
            return items;
        }
    public void goUp(int position, View view) {

            // Moves up only when a parent exists, leaving pins untouched, unlike enterFolder.
            if (currentNode.getParent() != null) {
                currentNode = currentNode.getParent();
                refresh();
                notifyDataSetChanged();
            }
        }

    /**
     * Walks every non-null descendant whether pinned or not, extending path by "/" plus each
     * folder title. A file two folders down under "a" and "b" gets the folder path "/a/b". The
     * currentNode parameter shadows the field.
     */
    private void collectSelected(ArrayList<ResultModels.ResultItem> items, DriveFileNode currentNode,String path) {
        for (int i = 0; i < currentNode.getChildren().size(); i++) {
            if (currentNode.getChildren().get(i) != null) {
                if (currentNode.getChildren().get(i).isFolder()) {
                    collectSelected(items, currentNode.getChildren().get(i),path+"/"+currentNode.getChildren().get(i).getTitle());
                } else {
                    String path2 = currentNode.getChildren().get(i).getPath();
                    String title = currentNode.getChildren().get(i).getTitle();
                    int size = (int) (currentNode.getChildren().get(i).getSize());
                    ResultModels.ResultItem item = new ResultModels.ResultItem();
                    item.setFolderPath(path);
                    item.setTitle(title);
                    item.setPath(path2);
                    item.setSize(size);
                    items.add(item);
                }
            }
        }
    }


}

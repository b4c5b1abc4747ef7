/*
 * Shows a flat list of Drive file metadata as a navigable tree in a ListView. The constructor
 * builds DriveFileNode children under a root, with each child list starting with a null
 * placeholder that stands for the "up" row. refreshList rebuilds the adapter rows from the current
 * node's children, and navigation swaps the current node. Adapter position i always matches child
 * index i, and getView, isParentEntry and navigateInto all rely on that. Selection is read from
 * each node's pinned flag.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.drive.DriveId;
import com.welritix.utilsdk.view.DropboxFileFolderView;
import com.valvaren.examtestingengine.activity.DropboxExamActivity;

import java.util.ArrayList;

public class DropboxFileAdapter extends ArrayAdapter<FileItem> {

	private final Activity activity;

	private final int resourceId;
	private ArrayList<DriveFileNode> nodes; 
	private ArrayList<com.google.android.gms.drive.Metadata> driveEntries; 
	/**
	 * The node whose children are currently listed. The constructor starts it at the root, which
	 * has a null parent.
	 */
	DriveFileNode currentNode;
	private ArrayList<Boolean> checked;
	private int selectedPosition = -1; 

	/**
	 * Holds the name last reported to the listener. It starts empty, so the root's "/" is reported
	 * the first time the up row is drawn.
	 */
	private String lastDirName = "";
	DropboxExamActivity.DropboxExamCallback listener;
	private final ListView listView; 

	public DropboxFileAdapter(Activity activity, int resourceId, ArrayList<com.google.android.gms.drive.Metadata> folderList, ListView listView) {
		super(activity, resourceId);
		this.listView = listView;

		driveEntries = folderList;
		nodes = new ArrayList<DriveFileNode>();
		//build a directory tree below the root from the entries

		String currentDir;

		DriveFileNode root = new DriveFileNode();
		root.setName("/");
		root.setPath("/");
		root.setTitle("Root");
		// The null first child becomes the up row in refreshList and getView.
		root.getChildren().add(null);
		String rest = "";
		boolean done;
		long size ;
		String label;
		for (int i = 0; i < folderList.size(); i++) {
			done = false;
			DriveFileNode node = null;
			com.google.android.gms.drive.Metadata file = folderList.get(i);
			// currentDir starts as "/", so the first pass takes the folder branch with an empty
			// segment: rest becomes "/" and currentDir becomes "". The second pass builds the file
			// node. Both nodes are added to the root.
			currentDir="/";
			rest ="";
			label = file.getTitle();
			size = file.getFileSize();
			DriveId driveId = file.getDriveId();
			while (!done) {
				node = new DriveFileNode();
				

				if (node.getChildren().size() == 0) {
					node.getChildren().add(null);
				}
				if (currentDir.contains("/")) {
					String tmpRest = currentDir.substring(0, currentDir.indexOf("/"));

					rest += tmpRest+"/";
					node.setName(rest);
					currentDir = currentDir.substring(currentDir.indexOf("/") + 1);

					node.setTitle(tmpRest);
					node.setPath("/");
					node.setFolder(true);

				} else {
					node.setName(rest);
					node.setTitle(label);
					node.setPath(file.getWebContentLink());
					node.setFolder(false);
					// Sizes of zero or below are not set on the node.
					if (size > 0) {
						node.setSize(size);
					}
					node.setDriveId(driveId);
					done = true;
				}
				root.add(node);
			}
		}
		checked = new ArrayList<Boolean>();
		for(int i=0;i<folderList.size();i++){
		}

		this.activity = activity;
		this.resourceId = resourceId; 
		currentNode = root; 

		currentNode.setParent(null);

		refreshList();
	}
	private void refreshList(){
		// Removes every row before adding new ones. Adding without clearing would leave rows whose
		// positions no longer match the child indices.
		while(this.getCount()>0){
			this.remove(this.getItem(0));
		}
		checked.clear();
		// Each child yields exactly one row, and the null child yields the up row. At the root,
		// whose name "/" is shorter than 2 characters, that row is labelled "..". Elsewhere it
		// shows the node's name.
		for ( int i=0;i<currentNode.getChildren().size();i++) {
			checked.add(false);
			if(currentNode.getChildren().get(i) != null){
				FileItem f = new FileItem(currentNode.getChildren().get(i).getTitle(),currentNode.getChildren().get(i).getLabel(), currentNode.getChildren().get(i).getSize());
				this.add(f);
			}else{
				if(currentNode.getName().length()<2){
					FileItem f = new FileItem("..",currentNode.getLabel(), currentNode.getSize());
					this.add(f);
				}else{
					FileItem f = new FileItem(currentNode.getName(),currentNode.getLabel(), currentNode.getSize());
					this.add(f);
				}
			}
		}
	}

	public boolean isParentEntry(int position, View convertView) { 
		return currentNode.getChildren().get(position) == null; 
	} 

	public boolean isFolder(int position, View convertView) { 
		// Reads the folder flag from the view rather than from the node, so convertView must be a
		// DropboxFileFolderView that is already bound.
		return ((DropboxFileFolderView)convertView).getIsFolder(); 

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){

			// New views are created with an ItemListener over this adapter. Reused views are
			// rebound below for their new position.
			convertView = DropboxFileFolderView.create(activity, position, new ItemListener(this));
		}

		if( currentNode.getChildren().get(position) == null ) {
			((DropboxFileFolderView)convertView).setAsDirectoryUpItem("..."); 

			// The listener is told only when the directory name changes, so setListener must be
			// called before the first up row is drawn.
			if( lastDirName.equals(currentNode.getName()) == false ) {
				lastDirName = currentNode.getName(); 
				listener.onPathSelected(lastDirName);
			}

		}
		else {

			DriveFileNode node = currentNode.getChildren().get(position); 

			((DropboxFileFolderView)convertView).bind("", node, this.listView, position); 
		}

		return convertView;
	}
	public void setListener(DropboxExamActivity.DropboxExamCallback listener) {
		this.listener = listener;
	}

	/**
	 * Collects the Drive ids of pinned file nodes at the current level only. Folders and the up
	 * placeholder are skipped.
	 */
	public ArrayList<DriveId> getCheckedDriveIds() {
		ArrayList<DriveId> paths = new ArrayList<DriveId>();
		for (int i = 0; i < this.currentNode.getChildren().size(); i++) {
			if (this.currentNode.getChildren().get(i) != null) {
				if (!this.currentNode.getChildren().get(i).isFolder()) {
					if (this.currentNode.getChildren().get(i).isPinned()) {
						paths.add(this.currentNode.getChildren().get(i).getDriveId());
					}
				}

			}
		}
		return paths;

	}
	public void toggleChecked(int position, View convertView) {
		// Flips the stored flag and the view's check state. selectedPosition becomes the position
		// when the view goes from checked to unchecked, and -1 otherwise.
		checked.set(position, (!checked.get(position)));
		DropboxFileFolderView v = (DropboxFileFolderView)convertView;
		if(v.isChecked()){
			v.setChecked(false);
			selectedPosition = position;
		}else{
			v.setChecked(true);
			selectedPosition = -1;
		}
	}

	public void navigateUp(int position, View convertView) {

		// At the root the parent is null, so the call does nothing.
		if ( currentNode.getParent() != null ) {
			currentNode = currentNode.getParent();
			refreshList();
			notifyDataSetChanged(); 
		}
	}
	public ArrayList<ResultModels.ResultItem> getCheckedFiles() {
		ArrayList<ResultModels.ResultItem> paths = new ArrayList<ResultModels.ResultItem>();
		for(int i=0;i<this.currentNode.getChildren().size();i++){
			if(this.currentNode.getChildren().get(i) != null){
				if(this.currentNode.getChildren().get(i).isFolder()==false){
					if(this.currentNode.getChildren().get(i).isPinned()){
						String path = this.currentNode.getChildren().get(i).getPath();
						String label = this.currentNode.getChildren().get(i).getTitle();
						// The node size is narrowed to int for the result item.
						int size =(int) this.currentNode.getChildren().get(i).getSize();
						ResultModels.ResultItem ri = new ResultModels.ResultItem();
						ri.setLabel(label);
						ri.setPath(path);
						ri.setSize(size);
						paths.add(ri);
					}
				}

			}
		}
		return paths;
	}

	/**
	 * The position must be a real child: the up row's null child would become currentNode. Setting
	 * the child's parent here is what lets navigateUp return.
	 */
	public void navigateInto(int position, View convertView) {

		DriveFileNode parent = currentNode; 
		currentNode = parent.getChildren().get(position);
		currentNode.setParent(parent);
		refreshList();
		notifyDataSetChanged();
	}

}

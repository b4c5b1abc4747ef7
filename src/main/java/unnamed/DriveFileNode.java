/*
 * Models a tree of Drive entries, with each node holding its children, a parent link and file
 * metadata such as title, name, MIME type, size and DriveId. add() files a new node by name
 * prefix: placeItem descends through child folders whose name starts the new node's name and
 * inserts it at the deepest match. The shared placed flag stops any further insertion once one has
 * happened. countItems recursively counts the non-folder entries under a folder.
 */
package unnamed;

import com.google.android.gms.drive.DriveId;

import java.util.ArrayList;

public class DriveFileNode {
	
	private ArrayList<DriveFileNode> children = new ArrayList<DriveFileNode>();
	private DriveFileNode parent;
	private String title;
	private boolean folder;
	
	private String mimeType;
	private boolean pinned;
	private long size;
	
	private String name;
	private DriveId driveId;
	private String path;
	private String alias;
	private String label;

	/**
	 * Marks that the current add() has already inserted or dropped the node; placeItem always
	 * reads this flag on the node add() was called on, not on the folder it is visiting.
	 */
	private boolean placed;
	
	public void setFolder(boolean f)
	{
		this.folder = f;
	}
	
	/**
	 * Only files are counted: folders add their own recursive count and null entries are skipped,
	 * so a folder holding [file, folder[file, file], null] gives 3, and a non-folder gives 0.
	 */
	public int countItems(DriveFileNode n)
	{
		int c = 0;
		if (n.isFolder() == false)
		{
			return 0;
		}
		if (n.getChildren() == null)
		{
			return 0;
		}
		if (n.getChildren().size() > 0)
		{
			for (int i = 0; i < n.getChildren().size(); ++i)
			{
				if (n.getChildren().get(i) != null)
				{
					if (n.getChildren().get(i).isFolder())
					{
						c += countItems(n.getChildren().get(i));
					}
					else
					{
						c += 1;
					}
				}
			}
		}		
		return c;
	}
	
	public ArrayList<DriveFileNode> getChildren()
	{
		return this.children;
	}
	
	public void setChildren(ArrayList<DriveFileNode> n)
	{
		this.children = n;
	}
	
	public DriveFileNode getParent()
	{
		return this.parent;
	}
	
	public void setParent(DriveFileNode n)
	{
		this.parent = n;
	}
	
	public void setName(String n)
	{
		this.name = n;
	}
	
	public void setSize(long n)
	{
		this.size = n;
	}
	
	public void setLabel(String n)
	{
		this.label = n;
	}
	
	public void setAlias(String n)
	{
		this.alias = n;
	}
	
	public void add(DriveFileNode n)
	{
		// Resetting before and after gives each add() a fresh start and leaves a later placeItem
		// call unblocked.
		this.placed = false;
		placeItem(n, this);
		this.placed = false;		
	}
	
	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public String getName()
	{
		return this.name;
	}
	
	public long getSize()
	{
		return this.size;
	}
	
	public String getLabel()
	{
		return this.label;
	}
	
	public String getAlias()
	{
		return this.alias;
	}

	public DriveId getDriveId() {
		return driveId;
	}

	public void setDriveId(DriveId driveId) {
		this.driveId = driveId;
	}

	// Inserts n below p, descending into child folders whose name is a prefix of n's name
	public void placeItem(DriveFileNode n, DriveFileNode p)
	{
		if (this.placed == true)
		{
			return;
		}
		
		// A node with an empty title or name is left out of the tree.
		if (n.getTitle().length() > 0 && n.getName().length() > 0)
		{
			for (int i = 0 ; i < p.getChildren().size() ; ++i)
			{
				if (placed == false && p.getChildren().get(i) != null)
				{
					if (p.getChildren().get(i).getName().equals(n.getName()) == true)
					{
						// A folder whose name matches an existing child counts as a duplicate and
						// is dropped.
						if (n.isFolder() == true)
						{
							placed = true;
						}
						else
						{
							// A file named like an existing folder goes inside that folder unless
							// a child there already has the same title; if the same-named child is
							// not a folder, the loop moves on to the later checks.
							if (p.getChildren().get(i).isFolder() == true)
							{
								//need to check children titles to avoid duplicates
								for (int m = 0 ; m < p.getChildren().get(i).getChildren().size() ; ++ m)
								{
									if (p.getChildren().get(i).getChildren().get(m) != null)
									{
										if (p.getChildren().get(i).getChildren().get(m).getTitle().equals(n.getTitle()) == true)
										{
											this.placed = true;
										}
									}
								}
								
								if (this.placed == false)
								{
									this.placed = true;
									ArrayList<DriveFileNode> children = p.getChildren().get(i).getChildren();
									if (n.isFolder() == true)
									{
										// Folders go in at index 1 rather than at the end, which
										// needs at least one existing child, or add throws
										// IndexOutOfBoundsException.
										children.add(1, n);
									}
									else
									{
										children.add(n);
									}
									p.getChildren().get(i).setChildren(children);
								}
							}
						}
					}
					else
					{
						if (p.getChildren().get(i) != null)
						{
							if (p.getChildren().get(i).isFolder() == true)
							{
								// For example, "a/b/c" descends into folder "a/" and then into
								// "a/b/", and lands in the deepest folder that no child name
								// extends further.
								if (n.getName().startsWith(p.getChildren().get(i).getName()) == true)
								{
									placeItem(n, p.getChildren().get(i));
									
									if (this.placed == false)
									{
										this.placed = true;
										ArrayList<DriveFileNode> children = p.getChildren();
										if (n.isFolder() == true)
										{
											children.add(1, n);
										}
										else
										{
											children.add(n);
										}
										p.setChildren(children);
									}
								}
							}
						}
					}
				}
			}
			
			// Nothing below p took the node, so it becomes p's own child.
			if (this.placed == false)
			{
				this.placed = true;
				ArrayList<DriveFileNode> children = p.getChildren();
				if (n.isFolder() == true)
				{
					children.add(1, n);
				}
				else
				{
					children.add(n);
				}
				p.setChildren(children);
			}
		}
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public String getTitle()
	{
		return this.title;
	}
	
	public boolean isFolder()
	{
		return this.folder;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}

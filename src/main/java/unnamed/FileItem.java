package unnamed;

/**
 * One row of the cloud file lists (DropboxFileAdapter, DropboxFileAdapter2, FolderTreeAdapter):
 * the shown name, the label (the content hash for Dropbox files) and the size in bytes.
 */
public class FileItem {

    private final String name;
    private final String label;
    private final long size;

    public FileItem(String name, String label, long size) {
        this.name = name;
        this.label = label;
        this.size = size;
    }
}

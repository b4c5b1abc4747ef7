/*
 * Declares a file collection: setting, listing and clearing files, type lookups, merge checks, and
 * byte or typed writes that may throw IOException.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface FileStore {
    void setFiles(List<File> files);

    List<File> getFiles(int type);

    void writeBytes(byte[] contentBytes) throws IOException;

    boolean canMerge(int from, int to);

    int getCount();

    boolean isEmpty();

    List<File> listFiles();

    void saveToFile(String type) throws IOException;

    void clear();
}

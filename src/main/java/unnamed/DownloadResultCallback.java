/*
 * Handles the result of opening Drive contents. On success it copies the content stream into a new
 * file in the app cache directory and reports cumulative progress to the owning DownloadTask after
 * each chunk. The file name and expected size come from the task's argument bundle. Errors are
 * only logged, and the finally block closes both streams on every path.
 */
package unnamed;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DownloadResultCallback implements ResultCallback<DriveApi.DriveContentsResult> {
    DownloadResultCallback(DownloadTask downloadTask) {
        this.owner = downloadTask;
    }

    final DownloadTask owner;

    @Override
    public void onResult(DriveApi.DriveContentsResult res) {
        // A failed status returns at once, with no file written and no progress sent.
        if (!res.getStatus().isSuccess()) {
            return;
        }

        InputStream inputStream = res.getDriveContents().getInputStream();
        FileOutputStream fos = null;
        try{
            String filename = owner.getArgs().getString("file_name");
            String downloadURL = owner.getArgs().getString("download_url");
            int size = owner.getArgs().getInt("file_size");
            boolean isDropbox = owner.getArgs().getBoolean("from_dropbox");
            boolean isGoogleDrive = owner.getArgs().getBoolean("from_google");

            File folder = owner.getContext().getCacheDir();
            long m = System.currentTimeMillis();
            // The millisecond timestamp prefix makes it unlikely that two downloads of the same
            // file name land on the same path.
            File file = new File(folder, m + "_temp_padding_postfix_" + filename);
            // Canonical paths resolve ".." segments and links, so a file_name that would resolve
            // outside the cache directory is refused before any file is opened. Appending the
            // separator stops a sibling directory whose name merely starts with the cache path
            // from passing the check.
            if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                throw new IOException("File name resolves outside of the cache directory: " + filename);
            }
            fos = new FileOutputStream(file);
            int read = 0;
            byte[] bytes = new byte[1024];
            int available = 0;
            while ((read = inputStream.read(bytes)) != -1) {
                fos.write(bytes, 0, read);
                // available holds the total bytes written so far and is what sendProgress receives
                // together with size. For example, with size 3000 and reads that fill the
                // 1024-byte buffer, the calls get 1024, 2048, then 3000.
                available += read;
                owner.sendProgress(size, available);
            }

            fos.flush();
            // These closes run only on success; the finally block closes again, and Closeable
            // specifies that closing an already closed stream has no effect.
            inputStream.close();
            fos.close();
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch(IOException ex){
            ex.printStackTrace();
        }finally{
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // fos is still null when the path check or the file open failed, so only a stream that
            // was actually opened gets closed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Opens each given file and wraps it in a GZIPOutputStream, so the base writer's output is
 * gzip-compressed.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipFileWriter extends FileWriterBase {

	public GzipFileWriter(Context context, File directory, String baseFilename, String suffix)
			throws IOException {
		super(context, directory, baseFilename, suffix);
	}

	@Override
	public OutputStream createOutputStream(File file) {
		FileOutputStream fileStream = null;
		try {
			fileStream = new FileOutputStream(file);
			// The GZIPOutputStream constructor writes the gzip header and can fail after the file
			// is open; the catch closes the file stream before rethrowing.
			return new GZIPOutputStream(fileStream);
		} catch (Throwable t) {
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException ignored) {
				}
			}
			throw rethrow(t);
		}
	}

	/**
	 * T is inferred as RuntimeException at the call, so checked exceptions pass unchecked; the
	 * return type lets callers write throw rethrow(t).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable>RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
	}
}

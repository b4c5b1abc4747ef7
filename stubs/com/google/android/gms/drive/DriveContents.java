/*
 * Stand-in for the Google Drive Android API's DriveContents (com.google.android.gms.drive,
 * play-services-drive is not served): the contents of a Drive file, read as a stream.
 */
package com.google.android.gms.drive;

import java.io.InputStream;

public interface DriveContents {
    InputStream getInputStream();
}

/*
 * Stand-in for the Google Drive Android API's Metadata (com.google.android.gms.drive,
 * play-services-drive is not served): what Drive tells about one file, here a file of the local
 * folder that stands for the Drive (see DriveApi). Its web content link is the file's own URL.
 */
package com.google.android.gms.drive;

import java.io.File;

public class Metadata {
    private final File file;
    private final DriveId driveId = new DriveId();

    Metadata(File file) {
        this.file = file;
    }

    public String getTitle() {
        return file.getName();
    }

    /** The part of the title after its last dot, without the dot; "" when there is none. */
    public String getFileExtension() {
        String title = getTitle();
        int dot = title.lastIndexOf('.');
        return dot < 0 ? "" : title.substring(dot + 1);
    }

    public long getFileSize() {
        return file.length();
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public String getWebContentLink() {
        return file.toURI().toString();
    }
}

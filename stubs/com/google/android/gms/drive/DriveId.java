/*
 * Stand-in for the Google Drive API's DriveId (com.google.android.gms.drive, play-services-drive is
 * not served): the id of a Drive file, handed from the file list to the import; each file of the
 * stand-in's folder gets its own (see Metadata). The app calls none of its members.
 */
package com.google.android.gms.drive;

public class DriveId {
}

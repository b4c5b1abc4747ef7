/*
 * Stand-in for the Google Drive API's DriveId (com.google.android.gms.drive, play-services-drive is
 * not served): the id of a Drive file, handed from the file list to the import. The app calls none
 * of its members.
 */
package com.google.android.gms.drive;

public class DriveId {
}

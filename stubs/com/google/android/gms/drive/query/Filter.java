/*
 * Stand-in for the Google Drive Android API's Filter (com.google.android.gms.drive.query,
 * play-services-drive is not served): one condition of a Drive search.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public interface Filter {
    boolean matches(Metadata metadata);
}

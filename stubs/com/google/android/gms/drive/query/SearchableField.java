/*
 * Stand-in for the Google Drive Android API's SearchableField (com.google.android.gms.drive.query,
 * play-services-drive is not served): the file fields a Drive search can test.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public abstract class SearchableField {
    public static final SearchableField TITLE = new SearchableField() {
        @Override
        String valueOf(Metadata metadata) {
            return metadata.getTitle();
        }
    };

    private SearchableField() {
    }

    abstract String valueOf(Metadata metadata);
}

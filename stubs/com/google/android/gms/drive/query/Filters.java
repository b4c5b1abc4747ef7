/*
 * Stand-in for the Google Drive Android API's Filters (com.google.android.gms.drive.query,
 * play-services-drive is not served): the conditions a Drive search can use.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public class Filters {
    private Filters() {
    }

    /** Files whose field holds value as a part of it. */
    public static Filter contains(final SearchableField field, final String value) {
        return new Filter() {
            @Override
            public boolean matches(Metadata metadata) {
                String text = field.valueOf(metadata);
                return text != null && text.contains(value);
            }
        };
    }
}

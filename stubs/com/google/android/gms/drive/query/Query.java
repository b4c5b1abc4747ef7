/*
 * Stand-in for the Google Drive Android API's Query (com.google.android.gms.drive.query,
 * play-services-drive is not served): the filter a Drive search applies, built with Query.Builder;
 * several filters added are all required.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.ArrayList;
import java.util.List;

public class Query {
    private final Filter filter;

    Query(Filter filter) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    public static class Builder {
        private final List<Filter> filters = new ArrayList<>();

        public Builder addFilter(Filter filter) {
            filters.add(filter);
            return this;
        }

        public Query build() {
            final List<Filter> all = new ArrayList<>(filters);
            return new Query(new Filter() {
                @Override
                public boolean matches(Metadata metadata) {
                    for (Filter f : all) {
                        if (!f.matches(metadata)) {
                            return false;
                        }
                    }
                    return true;
                }
            });
        }
    }
}

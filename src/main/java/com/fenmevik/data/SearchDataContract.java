/*
 * Constants that clients use to reach the history table: the authority string and the content URIs
 * built from it.
 */
package com.fenmevik.data;

import android.net.Uri;

/**
 * Contract of the search data provider, which keeps the search history of SearchManager: rows of
 * (_id, tag, value), the tag naming the searched collection (MEDIA, EPG or VOD).
 */
public class SearchDataContract {

    public static final String AUTHORITY = "com.fenmevik.data.searchdata";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static class History {
        public static final String TABLE_NAME = "history";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
    }
}

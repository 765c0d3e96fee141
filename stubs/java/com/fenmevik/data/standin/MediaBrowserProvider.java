package com.fenmevik.data.standin;

import com.fenmevik.data.MediaBrowserContract;

/**
 * Stand-in for the mediabrowser provider (MediaBrowserContract), another app's: its items on
 * SQLite with their type and URLs, an item served as item/<source_type>/<source_orig_id>/<orig_id>.
 */
public class MediaBrowserProvider extends SQLiteTableProvider {

    public MediaBrowserProvider() {
        final String a = MediaBrowserContract.AUTHORITY;
        addPath(a, "item", "item", null);
        addPath(a, "item/*/*/*", "item", "source_type = ? AND source_orig_id = ? AND orig_id = ?");
    }

    @Override
    protected String[] schema() {
        return new String[] {
                "CREATE TABLE item (_id INTEGER PRIMARY KEY AUTOINCREMENT, source_type INTEGER,"
                        + " source_orig_id TEXT, orig_id TEXT, type INTEGER, title TEXT, url TEXT,"
                        + " preview_url TEXT, thumbnail_url TEXT, headers TEXT)"
        };
    }
}

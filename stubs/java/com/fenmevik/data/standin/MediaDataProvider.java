package com.fenmevik.data.standin;

import com.fenmevik.data.MediaDataContract;

/**
 * Stand-in for the mediadata provider (MediaDataContract), another app's: one media table on
 * SQLite, served as media, media_items and media_simple, by _id, and searched by title
 * (media/Search, the keyword being the first selection argument).
 */
public class MediaDataProvider extends SQLiteTableProvider {

    public MediaDataProvider() {
        final String a = MediaDataContract.AUTHORITY;
        addPath(a, "media", "media", null);
        addPath(a, "media/Search", "media", "title LIKE '%' || ? || '%'");
        addPath(a, "media/#", "media", "_id = ?");
        addPath(a, "media_items", "media", null);
        addPath(a, "media_items/#", "media", "_id = ?");
        addPath(a, "media_simple", "media", null);
    }

    @Override
    protected String[] schema() {
        return new String[] {
                "CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT,"
                        + " album_id INTEGER, media_type INTEGER DEFAULT 0, media_sub_type INTEGER DEFAULT 0,"
                        + " width INTEGER, height INTEGER, duration INTEGER, date_created INTEGER,"
                        + " num_items INTEGER, detail_uri TEXT, source_type INTEGER, source_orig_id TEXT,"
                        + " orig_id TEXT, connected INTEGER DEFAULT 1, hidden INTEGER DEFAULT 0,"
                        + " ignored INTEGER DEFAULT 0, favorite INTEGER DEFAULT 0, progress INTEGER DEFAULT 0,"
                        + " last_position INTEGER DEFAULT 0, viewed INTEGER DEFAULT 0,"
                        + " num_viewed INTEGER DEFAULT 0, date_viewed INTEGER DEFAULT 0)"
        };
    }
}

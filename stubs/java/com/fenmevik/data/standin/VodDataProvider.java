package com.fenmevik.data.standin;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.fenmevik.data.VodDataContract;

/**
 * Stand-in for the vod provider (VodDataContract), another app's: the tagged and positions
 * tables and a content table on SQLite. content_collection with collectionId=search_collection
 * searches the content's names for the keyword (or for outer_search_result), within category_id
 * when given.
 */
public class VodDataProvider extends SQLiteTableProvider {

    public VodDataProvider() {
        final String a = VodDataContract.AUTHORITY;
        addPath(a, "tagged", "tagged", null);
        addPath(a, "positions", "positions", null);
        addPath(a, "content", "content", null);
        addPath(a, VodDataContract.CollectionQuery.TABLE_NAME, "content", null);
    }

    @Override
    protected String[] schema() {
        return new String[] {
                "CREATE TABLE tagged (_id INTEGER PRIMARY KEY AUTOINCREMENT, provider TEXT, title TEXT,"
                        + " contentType TEXT, program_id TEXT, poster_url TEXT, detail_url TEXT,"
                        + " app_data TEXT, favorite INTEGER DEFAULT 0, date_watched INTEGER)",
                "CREATE TABLE positions (_id INTEGER PRIMARY KEY AUTOINCREMENT, provider TEXT,"
                        + " program_id TEXT, episode_id TEXT, last_position_info INTEGER,"
                        + " last_percentage INTEGER, watched_time TEXT)",
                "CREATE TABLE content (_id INTEGER PRIMARY KEY AUTOINCREMENT, LabelText TEXT,"
                        + " ImageUri TEXT, DetailUri TEXT, contentType TEXT, category_id TEXT,"
                        + " favorite INTEGER DEFAULT 0)"
        };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (!VodDataContract.SearchQuery.COLLECTION_ID_SEARCH.equals(
                uri.getQueryParameter(VodDataContract.CollectionQuery.COLLECTION_ID))) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        String keyword = uri.getQueryParameter("keyword");
        if (keyword == null) {
            keyword = uri.getQueryParameter("outer_search_result");
        }
        final String category = uri.getQueryParameter("category_id");
        return super.query(uri, projection,
                "LabelText LIKE '%' || ? || '%'" + (TextUtils.isEmpty(category) ? "" : " AND category_id = ?"),
                TextUtils.isEmpty(category) ? new String[] { keyword } : new String[] { keyword, category },
                "_id");
    }
}

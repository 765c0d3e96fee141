package com.fenmevik.data.standin;

import com.fenmevik.data.SearchDataContract;

/** Stand-in for the search data provider (SearchDataContract), another app's: the history table. */
public class SearchDataProvider extends SQLiteTableProvider {

    public SearchDataProvider() {
        addPath(SearchDataContract.AUTHORITY, SearchDataContract.History.TABLE_NAME, "history", null);
    }

    @Override
    protected String[] schema() {
        return new String[] {
                "CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, value TEXT)"
        };
    }
}

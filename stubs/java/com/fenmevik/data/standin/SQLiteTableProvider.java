package com.fenmevik.data.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in base for the TV platform's data providers (mediadata, epgdata, vod, mediabrowser,
 * search data), which belong to other apps: a content provider over an in-memory SQLite database.
 * Each path maps to a table or view and a key clause; the clause's "?"s take the path's wildcard
 * segments, then the caller's selection arguments (so a search path's clause takes the first
 * one, the keyword), and the caller's selection is added to it. Changes are notified on the changed URI.
 */
public abstract class SQLiteTableProvider extends ContentProvider {

    private final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final List<String[]> mPaths = new ArrayList<String[]>();
    private SQLiteDatabase mDatabase;

    /** The statements that create the tables and views. */
    protected abstract String[] schema();

    /** Serves authority/path from table, rows chosen by keyClause (null: no key). */
    protected void addPath(String authority, String path, String table, String keyClause) {
        mMatcher.addURI(authority, path, mPaths.size());
        final List<String> entry = new ArrayList<String>(Arrays.asList(table, keyClause));
        final String[] segments = path.split("/");
        for (int i = 0; i < segments.length; i++) {
            if (segments[i].equals("#") || segments[i].equals("*")) {
                entry.add(Integer.toString(i)); // where the key clause's values stand
            }
        }
        mPaths.add(entry.toArray(new String[0]));
    }

    @Override
    public boolean onCreate() {
        mDatabase = SQLiteDatabase.create(null);
        for (String sql : schema()) {
            mDatabase.execSQL(sql);
        }
        return true;
    }

    protected SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    private String[] match(Uri uri) {
        final int code = mMatcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return mPaths.get(code);
    }

    private static String where(String keyClause, String selection) {
        if (keyClause == null) {
            return selection;
        }
        return selection == null ? keyClause : "(" + keyClause + ") AND (" + selection + ")";
    }

    /** The key clause's values: the path's wildcard segments, then the selection's arguments. */
    private static String[] args(Uri uri, String[] path, String[] selectionArgs) {
        final List<String> args = new ArrayList<String>();
        final List<String> segments = uri.getPathSegments();
        for (int i = 2; i < path.length; i++) {
            args.add(segments.get(Integer.parseInt(path[i])));
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        final String[] path = match(uri);
        final Cursor c = mDatabase.query(path[0], projection, where(path[1], selection),
                args(uri, path, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final long id = mDatabase.insert(match(uri)[0], null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final String[] path = match(uri);
        final int count = mDatabase.update(path[0], values, where(path[1], selection),
                args(uri, path, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final String[] path = match(uri);
        final int count = mDatabase.delete(path[0], where(path[1], selection),
                args(uri, path, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

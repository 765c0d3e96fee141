/*
 * Keeps a SQLite FTS3 virtual table that mirrors chosen text columns of one source table, and runs
 * prefix searches against it. Each helper is bound to one database, one source table and one
 * column list, and the FTS table is named by putting FTS_ in front of the source name.
 * createFTSTable must run before loadFTSTableFromSource, whose INSERT targets that table. The load
 * copies existing rows, and the triggers from createTriggers repeat later inserts, updates and
 * deletes. Source rowids are reused as FTS rowids throughout, so the rowids that query returns
 * identify source rows. The boolean operations report SQL failures by logging and returning false.
 */
package com.fenmevik.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConnection;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Manages the FTS Table.
 *
 */
public class FTSTableHelper {

    private static final boolean DEBUG = false;

    private static final boolean DEBUG_SQL = DEBUG && false;

    private static final boolean DEBUG_ROWS = DEBUG && false;

    private static final String TAG = "FTSTableHelper";

    /**
     * Passed as the tokenize option of CREATE VIRTUAL TABLE, so the parentheses read, for example,
     * "title, description, tokenize=IKanalyzer".
     */
    private static final String FTS_TOKENIZER = "IKanalyzer";

    private static final String FTS_TOKENIZER_PARAM = ", tokenize=" + FTS_TOKENIZER;

    /**
     * Appended to the FTS table name, giving for example FTS_events_insert_trigger.
     */
    private static final String SQL_INSERT_TRIGGER_SUFFIX = "_insert_trigger";

    private static final String SQL_UPDATE_TRIGGER_SUFFIX = "_update_trigger";

    private static final String SQL_DELETE_TRIGGER_SUFFIX = "_delete_trigger";

    private SQLiteDatabase mDatabase;

    private String mSourceTable;

    private String mFTSTable;

    private String[] mFTSColumns;

    /**
     * The three trigger names are recorded only when the matching create method runs. dropTriggers
     * relies on them, so on an instance that never created triggers it drops nothing.
     */
    private String mInsertTrigger;

    private String mUpdateTrigger;

    private String mDeleteTrigger;

    /**
     * No SQL runs here; the arguments are only stored, and each operation checks them in its own
     * pre-condition. The column array is kept by reference, so later changes to it affect SQL
     * built afterwards.
     */
    public FTSTableHelper(SQLiteDatabase database, String sourceTableName, String[] ftsColumnNames) {
        mDatabase = database;
        mSourceTable = sourceTableName;
        mFTSTable = generateFTSTableNameFromSourceTableName(sourceTableName);
        mFTSColumns = ftsColumnNames;
    }

    /* Registers the native search tokenizer for SQLite connections. */
    public static void initTokenizer() {
        // Writes a static field, so it affects the whole process, not only this helper. The field
        // exists only on the patched platform, so it is reached by reflection; elsewhere this logs.
        try {
            SQLiteConnection.class.getField("sTokenizerClass").set(null, SearchTokenizerNative.class);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "initTokenizer: this platform has no SQLiteConnection.sTokenizerClass", e);
        }
    }

    /**
     * Returns false without touching the database if it is closed or if names or columns are
     * missing. The CREATE has no IF NOT EXISTS, so an existing table makes it log the caught
     * SQLException and return false.
     */
    public boolean createFTSTable() {
        boolean success = false;

        if (mDatabase == null || !mDatabase.isOpen() || mSourceTable == null
                || mFTSTable == null || mFTSColumns == null || mFTSColumns.length == 0) {
            Log.e(TAG, "createFTSTable failed pre-condition check.");
            return success;
        }

        try {
            // Example: source events with columns {"title", "description"} gives CREATE VIRTUAL
            // TABLE FTS_events USING fts3 (title, description, tokenize=IKanalyzer);
            String sql = "CREATE VIRTUAL TABLE " + mFTSTable + " USING fts3 ("
                    + arrayToString(mFTSColumns) + FTS_TOKENIZER_PARAM + ");";
            mDatabase.execSQL(sql);
            success = true;
        } catch (SQLException sqle) {
            Log.e(TAG, "createFTSTable failed due to SQL exception.", sqle);
            success = false;
        }

        return success;
    }

    /**
     * A plain DROP TABLE with no IF EXISTS, so a missing table logs and returns false. Triggers
     * belong to the source table and are removed separately by dropTriggers.
     */
    public boolean dropFTSTable() {
        boolean success = false;

        if (mDatabase == null || !mDatabase.isOpen() || mFTSTable == null) {
            Log.e(TAG, "dropFTSTable failed pre-condition check.");
            return success;
        }

        try {
            String sql = "DROP TABLE " + mFTSTable + ";";
            mDatabase.execSQL(sql);
            success = true;
        } catch (SQLException sqle) {
            Log.e(TAG, "dropFTSTable failed due to SQL exception.", sqle);
            success = false;
        }
        return success;
    }

    /**
     * Creates the triggers in the order insert, update, delete. If one fails, the triggers created
     * before it stay in the database and false is returned.
     */
    public boolean createTriggers() {
        boolean success = false;

        if (mDatabase == null || !mDatabase.isOpen() || mSourceTable == null
                || mFTSTable == null || mFTSColumns == null || mFTSColumns.length == 0) {
            Log.e(TAG, "createTriggers failed pre-condition check.");
            return success;
        }

        try {
            createInsertTrigger();
            createUpdateTrigger();
            createDeleteTrigger();
            success = true;
        } catch (SQLException sqle) {
            Log.e(TAG, "createTriggers failed due to SQL exception.", sqle);
            success = false;
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "createTriggers failed due to incorrect SQL arguments.", iae);
            success = false;
        }

        return success;
    }

    /**
     * Needs only an open database, and skips any trigger name still null. A failure stops the
     * remaining drops and returns false.
     */
    public boolean dropTriggers() {
        boolean success = false;

        if (mDatabase == null || !mDatabase.isOpen()) {
            Log.e(TAG, "dropTriggers failed pre-condition check.");
            return success;
        }

        try {
            if (mInsertTrigger != null) {
                dropTrigger(mInsertTrigger);
            }
            if (mUpdateTrigger != null) {
                dropTrigger(mUpdateTrigger);
            }
            if (mDeleteTrigger != null) {
                dropTrigger(mDeleteTrigger);
            }
            success = true;
        } catch (SQLException sqle) {
            Log.e(TAG, "dropTriggers failed due to SQL exception.", sqle);
            success = false;
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "dropTriggers failed due to incorrect SQL arguments.", iae);
            success = false;
        }

        return success;
    }

    /**
     * Builds a prefix query in which every term gets a trailing * and terms are joined by spaces;
     * for example {"news", "sport"} gives "news* sport*", which FTS3 treats as both prefixes
     * required. An empty array gives "*", and terms must not be null. The cursor holds only rowid
     * values, which equal source rowids, and the caller must close it.
     */
    public Cursor query(String[] terms) {
        String match = "";
        for (int i = 0, count = terms.length;i < count; i++) {
            String term = terms[i];
            if (term != null) {
                if (i > 0)
                    match = match + "* ";
                match = match + term;
            }
        }
        match = match + "*";
        // The match expression is bound as an argument so quotes in terms cannot alter the statement
        String sql = "SELECT rowid FROM " + mFTSTable + " WHERE " + mFTSTable + " MATCH ?";
        return mDatabase.rawQuery(sql, new String[] { match });
    }

    public void dumpTable() {
    }

    /**
     * Copies every current source row into the FTS table under the same rowid. Rows added to the
     * source afterwards reach the FTS table only through the triggers.
     */
    public boolean loadFTSTableFromSource() {
        boolean success = false;

        if (mDatabase == null || !mDatabase.isOpen() || mSourceTable == null || mFTSTable == null
                || mFTSColumns == null || mFTSColumns.length == 0) {
            Log.e(TAG, "loadFTSTableFromSource failed pre-condition check.");
            return success;
        }

        try {
            // Example: INSERT INTO FTS_events (rowid, title, description) SELECT rowid, title,
            // description FROM events;
            String sql = "INSERT INTO " + mFTSTable + " (rowid, " + arrayToString(mFTSColumns)
                    + ") SELECT rowid, " + arrayToString(mFTSColumns) + " FROM " + mSourceTable
                    + ";";
            mDatabase.execSQL(sql);
            success = true;
        } catch (SQLException sqle) {
            Log.e(TAG, "loadFTSTableFromSource failed due to SQL exception.", sqle);
            success = false;
        }
        return success;
    }

    /**
     * Each new source row is copied with its own rowid, for example VALUES(NEW.rowid, NEW.title,
     * NEW.description).
     */
    private void createInsertTrigger() throws SQLException, IllegalArgumentException {
        mInsertTrigger = mFTSTable + SQL_INSERT_TRIGGER_SUFFIX;

        String sql = "CREATE TRIGGER " + mInsertTrigger + " AFTER INSERT ON " + mSourceTable
                + " FOR EACH ROW BEGIN INSERT INTO " + mFTSTable + "(rowid, "
                + arrayToString(mFTSColumns) + ") VALUES(NEW.rowid, "
                + arrayToString(mFTSColumns, "NEW.") + "); END;";
        mDatabase.execSQL(sql);
    }

    /**
     * Fires only when one of the FTS columns is updated, so changes to other source columns leave
     * the FTS row alone. Example body: UPDATE FTS_events SET title=NEW.title,
     * description=NEW.description WHERE rowid=NEW.rowid;
     */
    private void createUpdateTrigger() throws SQLException, IllegalArgumentException {
        mUpdateTrigger = mFTSTable + SQL_UPDATE_TRIGGER_SUFFIX;

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TRIGGER ").append(mUpdateTrigger);
        sb.append(" AFTER UPDATE OF ").append(arrayToString(mFTSColumns));
        sb.append(" ON ").append(mSourceTable);
        sb.append(" FOR EACH ROW BEGIN UPDATE ").append(mFTSTable);
        sb.append(" SET ");
        for (int i = 0, count = mFTSColumns.length; i < count; i++) {
            String ftsColName = mFTSColumns[i];
            if (ftsColName != null) {
                if (i > 0)
                    sb.append(", ");
                sb.append(ftsColName).append("=NEW.").append(ftsColName);
            }
        }
        sb.append(" WHERE rowid=NEW.rowid;");
        sb.append(" END;");

        mDatabase.execSQL(sb.toString());
    }

    /**
     * Removes the FTS row whose rowid matches the deleted source row.
     */
    private void createDeleteTrigger() throws SQLException, IllegalArgumentException {
        mDeleteTrigger = mFTSTable + SQL_DELETE_TRIGGER_SUFFIX;

        String sql = "CREATE TRIGGER " + mDeleteTrigger + " AFTER DELETE ON " + mSourceTable
                + " FOR EACH ROW BEGIN DELETE FROM " + mFTSTable + " WHERE rowid=OLD.rowid; END;";

        mDatabase.execSQL(sql);
    }

    private void dropTrigger(String trigger) throws SQLException, IllegalArgumentException {
        String sql = "DROP TRIGGER " + trigger + ";";
        mDatabase.execSQL(sql);
    }

    /**
     * A null source name gives null, which the pre-condition checks then reject.
     */
    private static String generateFTSTableNameFromSourceTableName(String sourceTableName) {
        if (sourceTableName == null)
            return null;
        return "FTS_" + sourceTableName;
    }

    private static String arrayToString(String[] ary) {
        return arrayToString(ary, null);
    }

    /**
     * Skips null elements. With all elements non-null, {"title", "description"} and prefix "NEW."
     * give "NEW.title, NEW.description". A null or empty array gives "".
     */
    private static String arrayToString(String[] ary, String prefix) {
        if (ary == null || ary.length == 0)
            return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0, count = ary.length; i < count; i++) {
            String element = ary[i];
            if (element != null) {
                if (i > 0)
                    sb.append(", ");
                if (prefix != null)
                    sb.append(prefix);
                sb.append(element);
            }
        }
        return sb.toString();
    }
}

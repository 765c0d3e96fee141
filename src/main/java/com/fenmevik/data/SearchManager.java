package com.fenmevik.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This class allows searching through different app data collections using the SearchDataProvider,
 * and storing search history for each data collection.
 *
 * The search history size is limited to HISTORY_SIZE. If a search term is already in the history,
 * it is placed on top.
 *
 * SearchManager also allows access to the last successful search results, which may include
 * expired results that are still not discarded. The results can be locked to prevent them
 * from expiring.
 *
 * It uses two handler threads. One handler is used for database requests. The other handler is used
 * if another thread from the outside requests direct access to updating the UI. Otherwise, UI
 * operations are run on the main thread.
 */
public class SearchManager {

    private static final String TAG = "SearchManager";

    private static final String UI_HANDLER_THREAD = "uiHandlerThread";
    private static final boolean DEBUG = false;

    /**
     * Supported data collections.
     */
    public enum SearchType {
        MEDIA,
        /**
         * EPG data is stored in two separate sources and this choice combines them.
         */
        EPG,

        VOD
    };

    /**
     * Interface to be implemented by the caller. All callback are executed on the UI thread.
     */
    public interface ResultCallback {
        /**
         * @param history
         *            Null if no results. Otherwise, the input is the list of search history
         *            entries.
         */
        void onSearchHistoryReady(String[] history);

        /**
         *
         * @param cursor
         *            Null if no results. Otherwise, the input is the
         *            cursor with search results.
         * @param keyword
         *            The search term used to produce the results.
         */
        void onSearchResultsReady(Cursor cursor, String keyword);

        /**
         *
         * @param cursor
         *            Null if no results. Otherwise, the input is the
         *            cursor with search results.
         * @param keyword
         *            The search term used to produce the results.
         */
        void onRefreshSearchResults(Cursor cursor, String keyword);
    }

    /**
     * SearchExecutor provides customized search details for each supported data collection.
     */
    private static abstract class SearchExecutor {
        /**
         * @return The type for which the search provider should be used.
         */
        public abstract SearchType getType();

        /**
         * @return The tag used to save search history for the specific provider.
         */
        public abstract String getTag();

        /**
         * @param resolver - ContentResolver
         * @param keyword - String
         * @param selection - String
         * @return custom search cursor
         */
        public abstract Cursor doSearch(ContentResolver resolver, String keyword, String selection);


        /**
         * @return The custom outer search result cursor
         */
        public Cursor getOuterSearchResultCursor(ContentResolver resolver, String keyword) {
            return null;
        }

        /**
         * @return The expiration time for the results from the provider.
         */
        public int getResultsExpiration() {
            // Zero means no expiry timer is set for these results.
            return 0; // results never expire
        }

        public String getSearchQuerySelection(String extraSelection) {
            return null; // not needed for all search queries
        }

        public String getSearchQuerySort() {
            return null; // not needed for all search queries
        }
    }

    /**
     * Custom search executor for Media table.
     */
    private static class SearchExecutorMedia extends SearchExecutorDB {
        private static final String SEARCH_TAG = "MEDIA";
        private static final String[] PROJECTION = new String[] {
                "_id",
                "title",
                "width",
                "height",
                "date_created",
                "duration",
                "media_type",
                "media_sub_type",
                "favorite",
                "progress",
                "num_items",
                "detail_uri",
                "connected",
                "artist",
                "album_id"
        };

        private static final String SORT_ORDER = null;
        private static final int SEARCH_LIMIT = 100;

        public static final Uri CONTENT_SEARCH_URI =
                MediaDataContract.Media.CONTENT_SEARCH_URI;

        private SearchExecutorMedia() {
            super();
        }

        @Override
        public SearchType getType() {
            return SearchType.MEDIA;
        }

        @Override
        public Uri getSearchUri() {
            return CONTENT_SEARCH_URI;
        }

        @Override
        public String[] getProjection() {
            return PROJECTION;
        }

        @Override
        public String getSelection() {
            return "media_type <> 0 AND media_sub_type <> 3 " +
                    "AND hidden = 0 " + "AND ignored = 0 " + // remove hidden and ignored items
                    "AND connected = 1"; // remove disconnected items;
        }

        @Override
        public int getLimit() {
            return SEARCH_LIMIT;
        }

        @Override
        public String getSortOrder() {
            return SORT_ORDER;
        }

        @Override
        public String getTag() {
            return SEARCH_TAG;
        }
    }

    /**
     * Custom search executor for EPG events and channels.
     */
    private static class SearchExecutorEpg extends SearchExecutorDB {
        private static final String SEARCH_TAG = "EPG";
        private static final String[] PROJECTION = new String[] {
                "_id",
                "start_time",
                "duration",
                "title",
                "is_favorite",
                "reminder_id",
                "category_id",
                "first_air_indicator",
                "video_format",
                "channel_id",
                "thumbnail_url",
                "channel_name",
                "channel_number",
                "channel_logo_url",
                "channel_is_favorite",
                "channel_is_scrambled",
                "channel_is_analog",
                "channel_tuner_mode"
        };

        public static final Uri CONTENT_SEARCH_URI =
                EpgDataContract.EventsChannels.CONTENT_SEARCH_URI;

        private static final String SORT_ORDER = "start_time";
        private static final int SEARCH_LIMIT = 100;
        private static final int RESULTS_EXPIRATION = 300000;

        private SearchExecutorEpg() {
            super();
        }

        @Override
        public SearchType getType() {
            return SearchType.EPG;
        }

        @Override
        public Uri getSearchUri() {
            return CONTENT_SEARCH_URI;
        }

        @Override
        public String[] getProjection() {
            return PROJECTION;
        }

        @Override
        public String getSelection() {
            // we only want programs for now and the next 120 minutes
            long now = System.currentTimeMillis() / 1000;
            // Selects events that start before two hours from now and end after now, so events
            // already running are included; times are in seconds, duration in minutes, so an event
            // starting at now-600 with duration 30 ends at now+1200 and matches.
            long two_hours_from_now = now + 7200;
            return "((" + "start_time" + " < "
                    + (two_hours_from_now) + ") AND "
                    + "(" + "start_time" + " + " +
                    "duration"
                    + " * 60) > " + now + ") AND "
                    + "(" + "channel_is_hidden" + " = 0)";
        }

        @Override
        public int getLimit() {
            return SEARCH_LIMIT;
        }

        @Override
        public String getSortOrder() {
            return SORT_ORDER;
        }

        @Override
        public String getTag() {
            return SEARCH_TAG;
        }

        @Override
        public int getResultsExpiration() {
            return RESULTS_EXPIRATION;
        }
    }

    /**
     *
     * Search executor for database-backed collections that applies a selection, limit and
     * sort order to the query.
     */
    private static abstract class SearchExecutorDB extends SearchExecutor {
        private SearchExecutorDB() {
            super();
        }

        public abstract Uri getSearchUri();

        public abstract String[] getProjection();

        public String getSelection() {
            return null; // not needed for all search providers
        }

        public abstract int getLimit();

        public abstract String getSortOrder();

        @Override
        public String getSearchQuerySelection(String extraSelection) {
            // Combines the caller's extra selection with the executor's own filter, each wrapped
            // in parentheses so an OR inside either one cannot escape the AND; if either is empty
            // the other is returned alone, and null when both are.
            String selection = getSelection();
            if (!TextUtils.isEmpty(selection)) {
                if (!TextUtils.isEmpty(extraSelection)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("(").append(extraSelection).append(") AND (")
                        .append(selection).append(")");
                    selection = sb.toString();
                }
            } else {
                selection = extraSelection;
            }

            return selection;
        }

        @Override
        public String getSearchQuerySort() {
            String sort;

            int limit = getLimit();
            String sortOrder = getSortOrder();

            // A positive limit is appended to the sort clause because the query call has no
            // separate limit argument; with no sort order the results fall back to ascending _id,
            // giving for example "_id asc limit 100".
            if (limit > 0) {
                if (sortOrder == null) {
                    sort = new StringBuilder().append(BaseColumns._ID)
                            .append(" asc limit ").append(limit).toString();
                } else {
                    sort = new StringBuilder().append(sortOrder).append(" limit ")
                            .append(limit).toString();
                }
            } else {
                sort = sortOrder;
            }

            return sort;
        }

        @Override
        @SuppressWarnings("deprecation")
        public Cursor doSearch(ContentResolver resolver, String keyword, String extraSelection) {
            return resolver.query(getSearchUri(), getProjection(),
                    getSearchQuerySelection(extraSelection),
                    new String[] { keyword }, getSearchQuerySort());
        }
    }

    /**
     *
     * Search executor for VOD that passes the keyword as query parameters of the search URI
     * and keeps track of the returned cursors.
     */
    private static class SearchExecutorVod extends SearchExecutor {
        private static final String SEARCH_TAG = "VOD";
        private static SearchExecutorVod mSearchExecutorVod = null;

        public static final Uri CONTENT_SEARCH_URI =
                VodDataContract.SearchQuery.CONTENT_URI;

        private SearchExecutorVod() {
            super();
        }

        @Override
        public SearchType getType() {
            return SearchType.VOD;
        }

        /**
         * Lazily creates one shared instance; the check is not synchronized, so it is reached
         * through the synchronized getSearchExecutor.
         */
        public static SearchExecutorVod getInstance() {
            if (mSearchExecutorVod == null) {
                mSearchExecutorVod = new SearchExecutorVod();
            }
            return mSearchExecutorVod;
        }

        @SuppressWarnings("deprecation")
        public Cursor doSearch(ContentResolver resolver, String keyword, String selection) {
            Uri searchUri = CONTENT_SEARCH_URI.buildUpon()
                    .appendQueryParameter("source", VodDataContract.VOD_SOURCE)
                    .appendQueryParameter("keyword", keyword).build();
            if (!TextUtils.isEmpty(selection)) {
                searchUri = searchUri.buildUpon()
                        .appendQueryParameter("category_id", selection).build();
            }
            Cursor returnCursor = resolver.query(searchUri, null, null, null, null);
            // Every VOD cursor is tracked so closeVODCursor can close them together, including
            // ones already handed to callbacks.
            mCursorList.add(returnCursor);
            return returnCursor;
        }

        public Cursor getOuterSearchResultCursor(ContentResolver resolver, String keyword) {
            Uri searchUri = CONTENT_SEARCH_URI.buildUpon()
                    .appendQueryParameter("source",
                            VodDataContract.VOD_SOURCE).appendQueryParameter(
                            "outer_search_result", keyword).build();
            Cursor returnCursor =  resolver.query(searchUri, null, null, null, null);
            mCursorList.add(returnCursor);
            return returnCursor;
        }

        public void closeVODCursor() {
            for (int i=0; i < mCursorList.size(); ++i) {
                Cursor cursor = mCursorList.get(i);
                if (cursor != null) {
                    cursor.close();
                }
            }
            mCursorList.clear();
        }

        @Override
        public String getTag() {
            return SEARCH_TAG;
        }

        private List<Cursor> mCursorList = new ArrayList<Cursor>();
    }


    ////////////// Data Collection Search Code //////////////

    private static final int HISTORY_SIZE = 10;
    private static final String HISTORY_SELECTION =
            "tag" + " = ?";
    private static final String HISTORY_DELETE_SELECTION =
            "tag" + " = ? AND "
            + "value" + " = ?";

    private static final String HISTORY_SORT_ORDER = "_id DESC";
    private static final String[] HISTORY_PROJECTION = new String[] {
        "value"
    };
    private static final int HISTORY_VALUE_COLUMN = 0;

    private static final int FIRST_LOAD_CURSOR = 0;
    private static final int REFRESH_CURSOR = 1;

    /**
     * A container for query information.
     */
    private static class QueryInfo {
        SearchType type;
        String keyword;
        String selection;
        ResultCallback callback;

        QueryInfo(SearchType type, String keyword, String selection, ResultCallback callback) {
            this.type = type;
            this.keyword = keyword;
            this.selection = selection;
            this.callback = callback;
        }
    }

    /**
     * A container for search history info.
     */
    private static class HistoryInfo {
        String[] mHistory;
        ResultCallback mCallback;
        public HistoryInfo(String[] history, ResultCallback callback) {
            mHistory = history;
            mCallback = callback;
        }
    }

    /**
     * A container for search results info.
     */
    private static class ResultInfo {
        Cursor cursor;
        String keyword;
        ResultCallback callback;
        SearchType type;

        ResultInfo(SearchType type, Cursor cursor, String keyword, ResultCallback callback) {
            this.cursor = cursor;
            this.keyword = keyword;
            this.callback = callback;
            this.type = type;
        }
    }

    /**
     * A helper thread handler for database access.
     */
    private class HelperHandler extends Handler {
        private static final int MSG_UPDATE_HISTORY = 0;
        private static final int MSG_DO_SEARCH = 1;
        private static final int MSG_RESULTS_EXPIRED = 2;
        private static final int MSG_CLEAR_HISTORY = 3;
        private static final int MSG_REMOVE_FROM_HISTORY = 4;
        private static final int MSG_RERESH_CURSOR = 5;
        private static final int MSG_GET_HISTORY = 6;

        public HelperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_HISTORY:
                    QueryInfo info = (QueryInfo) msg.obj;
                    doUpdateSearchHistory(info.type, info.keyword);
                    break;
                case MSG_DO_SEARCH:
                    QueryInfo queryInfo = (QueryInfo) msg.obj;
                    doSearch(queryInfo, FIRST_LOAD_CURSOR);
                    break;
                case MSG_RESULTS_EXPIRED:
                    // If the search results are locked, mark them as expired to be collected when
                    // unlocked.
                    if (mResultsLocked) {
                        mResultsExpirationPending = true;
                    } else {
                        mUiHandler.sendEmptyMessage(UiHandler.MSG_CLEAR_RESULTS);
                    }
                    break;
                case MSG_CLEAR_HISTORY:
                    doClearSearchHistory((SearchType) msg.obj);
                    break;
                case MSG_REMOVE_FROM_HISTORY:
                    doRemoveFromHistory(SearchType.values()[msg.arg1], (String) msg.obj);
                    break;
                case MSG_RERESH_CURSOR:
                    refreshSearchResults();
                    break;
                case MSG_GET_HISTORY:
                    doGetSearchHistory((QueryInfo) msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * A UI thread handler. By default this is the main thread. If interaction with the UI
     * needs to be confined to a separate thread it can be changed.
     */
    private class UiHandler extends Handler {
        private static final int MSG_CURSOR_READY = 0;
        private static final int MSG_HISTORY_READY = 1;
        private static final int MSG_CLEAR_RESULTS = 2;

        public UiHandler() {
            super(Looper.getMainLooper());
        }

        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CURSOR_READY:
                    ResultInfo info = (ResultInfo) msg.obj;
                    if (msg.arg1 == REFRESH_CURSOR) {
                        // Refreshed results replace the stored ones and the previous cursor is
                        // closed once the new one is delivered, and the observer is registered
                        // again because it may have been dropped when stale results were discarded.
                        Cursor oldCursor = mLastSearchResults != null
                                ? mLastSearchResults.cursor : null;
                        mLastSearchResults = new ResultInfo(info.type, info.cursor,
                                info.keyword, null);
                        if (DEBUG) Log.d(TAG, "MSG_CURSOR_READY with REFRESH_CURSOR");
                        info.callback.onRefreshSearchResults(info.cursor, info.keyword);
                        if (oldCursor != null && oldCursor != info.cursor) {
                            oldCursor.close();
                        }
                        if (mLastQueryInfo != null) {
                            registerContentObserver(getContext(), mLastQueryInfo.type);
                        }
                    } else {
                        // Any expiry timer from the previous results is dropped before new results
                        // replace them, so old timers cannot clear fresh results.
                        mHelperHandler.removeMessages(HelperHandler.MSG_RESULTS_EXPIRED);
                        // A result is accepted only when its keyword still matches the latest
                        // query; stale results from superseded searches are closed here so their
                        // cursors never leak.
                        if (mLastQueryInfo != null && info.keyword != null &&
                                info.keyword.equals(mLastQueryInfo.keyword)) {
                            // new results
                            mLastSearchResults = new ResultInfo(info.type, info.cursor,
                                    info.keyword, null);

                            int expiration = getSearchExecutor(mLastQueryInfo.type)
                                    .getResultsExpiration();
                            // Zero or negative expiration means the results are kept until
                            // replaced or cleared.
                            if (expiration > 0) {
                                mHelperHandler.sendEmptyMessageDelayed(
                                        HelperHandler.MSG_RESULTS_EXPIRED, expiration);
                            }

                            // History is recorded automatically only when results are delivered on
                            // the separate UI thread; on the main looper the caller must call
                            // updateSearchHistory itself.
                            if (UI_HANDLER_THREAD.equals(mUiHandler.getLooper().getThread().getName())) {
                                mHelperHandler.obtainMessage(HelperHandler.MSG_UPDATE_HISTORY,
                                        mLastQueryInfo).sendToTarget();
                            }

                            info.callback.onSearchResultsReady(info.cursor, info.keyword);
                            registerContentObserver(getContext(), mLastQueryInfo.type);
                        } else {
                            // the results are not the last ones, close cursor
                            info.cursor.close();
                            if (mLastQueryInfo != null) {
                                unregisterContentObserver(getContext(), mLastQueryInfo.type);
                            }
                        }
                    }
                    break;
                case MSG_HISTORY_READY:
                    HistoryInfo history = (HistoryInfo) msg.obj;
                    history.mCallback.onSearchHistoryReady(history.mHistory);
                    break;
                case MSG_CLEAR_RESULTS:
                    clearLastSearchResults();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }


    private static SearchExecutorVod mSearchExecutorVod;
    private SearchExecutorMedia mSearchExecutorMedia;
    private SearchExecutorEpg mSearchExecutorEpg;

    private final static class SingletonHolder {
        private static final SearchManager INSTANCE =
                new SearchManager();
    }

    private UiHandler mUiHandler;
    private HelperHandler mHelperHandler;
    private WeakReference<Context> mContextRef;
    private ResultInfo mLastSearchResults;
    private QueryInfo mLastQueryInfo;
    private String mLastStoredHistory;
    private boolean mResultsLocked = false;
    private boolean mResumed = false;
    private boolean mChanged = false;
    private boolean mResultsExpirationPending = false;

    private CursorDataChangeObserver mCursorObserver;

    /**
     * ContentObserver for monitoring changes to data collections resulting in the need to
     * refresh the search results.
     */
    private class CursorDataChangeObserver extends ContentObserver {
        public CursorDataChangeObserver(Handler handler) {
            super(handler);
        }
        @Override
        public void onChange(boolean selfChange) {
            if (DEBUG) Log.d(TAG, "onChange: => mResumed = " + mResumed +
                    " ;selfChange = " + selfChange);
            // While paused, changes are only flagged; onResume replays a single refresh instead of
            // querying for each change.
            if (mResumed) {
                // Pending refreshes are collapsed so a burst of change notifications causes one
                // query.
                mHelperHandler.removeMessages(HelperHandler.MSG_RERESH_CURSOR);
                mHelperHandler.obtainMessage(HelperHandler.MSG_RERESH_CURSOR).sendToTarget();
            } else {
                mChanged = true;
            }
        }
    }

    private SearchManager() {
        initHandler(null);
    }

    /**
     * Get the singleton instance. Does not change the UI thread.
     */
    public static SearchManager getInstance(Context context) {
        // The context is replaced only when none is held or it has been collected; a later call
        // with a different context keeps the existing one.
        if (SingletonHolder.INSTANCE.mContextRef == null ||
                SingletonHolder.INSTANCE.mContextRef.get() == null) {
            SingletonHolder.INSTANCE.mContextRef =
                    new WeakReference<Context>(context.getApplicationContext());
            // Handlers are recreated here because destroy sets them to null while the singleton
            // lives on.
            if (SingletonHolder.INSTANCE.mHelperHandler == null) {
                SingletonHolder.INSTANCE.initHandler(null);
            }
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Get the singleton instance. Uses a separate UI thread if separateUiThread is not null.
     */
    public static SearchManager getInstance(Context context, Boolean separateUiThread) {
        if (SingletonHolder.INSTANCE.mContextRef == null ||
                SingletonHolder.INSTANCE.mContextRef.get() == null) {
            // This overload keeps the given context itself rather than the application context.
            SingletonHolder.INSTANCE.mContextRef =
                    new WeakReference<Context>(context);
            // Passing a non-null separateUiThread forces new handler threads, but only when the
            // context is also being replaced.
            if (SingletonHolder.INSTANCE.mHelperHandler == null || separateUiThread != null) {
                SingletonHolder.INSTANCE.initHandler(separateUiThread);
            }
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Cleans the search store and handler threads.
     */
    public void destroy() {
        if (mHelperHandler != null) {
            mHelperHandler.removeCallbacksAndMessages(null);
            // Quitting the looper ends the helper thread; the UI thread started for a separate UI
            // handler is not quit here.
            mHelperHandler.getLooper().quit();
            mHelperHandler = null;
        }

        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
            mUiHandler = null;
        }

        // Clearing runs before mContextRef is set to null, so the content observer is
        // unregistered here.
        clearLastSearchResults();

        mContextRef = null;
    }

    private void initHandler(Boolean separateUiThread) {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHelperHandler = new HelperHandler(thread.getLooper());

        if (separateUiThread == null) {
            mUiHandler = new UiHandler();
        } else {
            HandlerThread uiThread = new HandlerThread(UI_HANDLER_THREAD);
            uiThread.start();
            mUiHandler = new UiHandler(uiThread.getLooper());
        }
    }

    /**
     * Gets the last search results if available.
     * @param callback
     *            Full description in {@link ResultCallback}.
     */
    public void getLastSearchResults(ResultCallback callback) {
        if (DEBUG) Log.d(TAG, "getLastSearchResults");
        // This runs synchronously on the caller's thread, not through the UI handler; the new
        // callback is stored so later refreshes reach it.
        if (mLastSearchResults == null || mLastQueryInfo == null) {
            callback.onSearchResultsReady(null, null);
        } else {
            mLastQueryInfo.callback = callback;
            callback.onSearchResultsReady(mLastSearchResults.cursor, mLastSearchResults.keyword);
        }
    }

    /**
     * Clear the last search results and close their cursor.
     */
    public void clearLastSearchResults() {
        if (mLastSearchResults != null) {
            unregisterContentObserver(getContext(), mLastSearchResults.type);
            if (mLastSearchResults.cursor != null) {
                mLastSearchResults.cursor.close();
            }
            mLastSearchResults = null;
        }
    }

    /**
     * Locks the last search results and prevents them from expiring.
     */
    public void lockLastSearchResults() {
        mResultsLocked = true;
    }

    /**
     * Unlocks the last search results. If expired results were not removed, clears them
     * right away.
     */
    public void unlockLastSearchResults() {
        mResultsLocked = false;
        // Expiry that arrived while locked is applied now, on the calling thread rather than the
        // UI handler.
        if (mResultsExpirationPending) {
            clearLastSearchResults();
            mResultsExpirationPending = false;
        }
    }

    public void onResume() {
        if (DEBUG) Log.d(TAG, "onResume => mChanged = " + mChanged);
        mResumed = true;
        if (mChanged && mCursorObserver != null) {
            mCursorObserver.onChange(true);
        }
        mChanged = false;
    }

    public void onPause() {
        mResumed = false;
    }

    private void registerContentObserver(Context context, SearchType type) {
        if (DEBUG) Log.d(TAG, "registerContentObserver");
        // Only one observer exists at a time, so a second call is ignored until
        // unregisterContentObserver clears it; the observer is created with no handler, so
        // onChange runs on a binder thread.
        if (mCursorObserver==null && context != null) {
            mCursorObserver = new CursorDataChangeObserver(null);
            switch(type) {

                case MEDIA:
                    context.getContentResolver().registerContentObserver(
                            SearchExecutorMedia.CONTENT_SEARCH_URI,
                            true,
                            mCursorObserver);
                    break;

                case EPG:
                    // EPG results combine two sources, so changes to either the combined
                    // events-channels URI or the events URI must trigger a refresh.
                    context.getContentResolver().registerContentObserver(
                            SearchExecutorEpg.CONTENT_SEARCH_URI,
                            true,
                            mCursorObserver);
                    context.getContentResolver().registerContentObserver(
                            EpgDataContract.Events.CONTENT_SEARCH_URI,
                            true,
                            mCursorObserver);
                    break;

                case VOD:
                    context.getContentResolver().registerContentObserver(
                            SearchExecutorVod.CONTENT_SEARCH_URI,
                            true,
                            mCursorObserver);
                    break;
            }
            // Trigger an initial refresh
            mCursorObserver.onChange(true);
        }
    }

    private void unregisterContentObserver(Context context, SearchType type) {
        if (DEBUG) Log.d(TAG, "unregisterContentObserver");
        if (mCursorObserver!=null && context != null) {
            context.getContentResolver().unregisterContentObserver(mCursorObserver);
            mCursorObserver = null;
        }
    }

    private Context getContext() {
        return mContextRef != null ? mContextRef.get() : null;
    }

    public String getSearchSelection() {
        if (mLastQueryInfo == null) {
            return null;
        }
        return getSearchExecutor(mLastQueryInfo.type)
                .getSearchQuerySelection(mLastQueryInfo.selection);
    }

    public String getSearchSortOder() {
        if (mLastQueryInfo == null) {
            return null;
        }
        return getSearchExecutor(mLastQueryInfo.type).getSearchQuerySort();
    }

    public String getKeyword() {
        if (mLastQueryInfo == null) {
            return null;
        }
        return mLastQueryInfo.keyword;
    }

    /**
     * Search a data collection for a keyword.
     * @param type
     *            The type of data collection.
     * @param keyword
     *            The keyword.
     * @param callback
     *            Full description in {@link ResultCallback}.
     */
    public void search(SearchType type, String keyword, ResultCallback callback) {
        search(type, keyword, null, callback);
    }

    /**
     * Search a data collection for a keyword, that meets all the criteria of the
     * selection argument.
     * @param type
     *            The type of data collection.
     * @param keyword
     *            The keyword.
     * @param selection
     *            The selection as in
     *            {@link android.content.ContentResolver#query(Uri, String[], String, String[], String)}
     * @param callback
     *            Full description in {@link ResultCallback}.
     */
    public void search(SearchType type, String keyword, String selection, ResultCallback callback) {
        if (DEBUG) Log.d(TAG, "search => keyword = " + keyword);
        if (getContext() == null) {
            Log.w(TAG, "search: context is null");
            return;
        }

        // Only the newest search is kept: a queued but unstarted search is dropped and
        // mLastQueryInfo is replaced before the new one is posted.
        mHelperHandler.removeMessages(HelperHandler.MSG_DO_SEARCH);
        mLastQueryInfo = new QueryInfo(type, keyword, selection, callback);
        mHelperHandler.obtainMessage(HelperHandler.MSG_DO_SEARCH, mLastQueryInfo).sendToTarget();
    }

    private void doSearch(QueryInfo queryInfo, int currentCursor) {
        if (DEBUG) Log.d(TAG, "doSearch");
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "MSG_DO_SEARCH: context is null");
            return;
        }

        final ContentResolver resolver = context.getContentResolver();

        Cursor cursor = getSearchExecutor(queryInfo.type)
                .doSearch(resolver, queryInfo.keyword, queryInfo.selection);
        // A null cursor produces no callback at all, so callers are not notified of a failed
        // query.
        if (cursor != null) {
            // Undelivered results are dropped in favour of these; the dropped cursor is not
            // closed.
            mUiHandler.removeMessages(UiHandler.MSG_CURSOR_READY);
            mUiHandler.obtainMessage(UiHandler.MSG_CURSOR_READY,
                    currentCursor,
                    0,
                    new ResultInfo(queryInfo.type,
                            cursor,
                            queryInfo.keyword,
                            queryInfo.callback)).sendToTarget();
        }
    }

    public void showOuterSearchResult(SearchType type, String keyword,
            ResultCallback callback) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "MSG_DO_SEARCH: context is null");
            return;
        }

        final ContentResolver resolver = context.getContentResolver();

        Cursor cursor = getSearchExecutor(type)
                .getOuterSearchResultCursor(resolver, keyword);
        // Outer results are delivered as a refresh with an empty keyword, so they skip the keyword
        // check and the expiry timer.
        if (cursor != null) {
            mUiHandler.removeMessages(UiHandler.MSG_CURSOR_READY);
            mUiHandler.obtainMessage(UiHandler.MSG_CURSOR_READY,
                    REFRESH_CURSOR,
                    0,
                    new ResultInfo(type,
                            cursor,
                            "",
                            callback)).sendToTarget();
        }
    }

    /**
     * Cancels a pending search. Useful when multiple searches are sequentially executed
     * withing a short period of time in order to reduce database access.
     */
    public void cancelSearch() {
        mHelperHandler.removeMessages(HelperHandler.MSG_DO_SEARCH);
        mUiHandler.removeMessages(UiHandler.MSG_CURSOR_READY);

        mLastQueryInfo = null;
    }

    /**
     * Gets the search history.
     * @param callback
     *            Full description in {@link ResultCallback}.
     */
    public void getSearchHistory(SearchType type, ResultCallback callback) {
        // Fetching history cancels any queued search.
        mHelperHandler.removeMessages(HelperHandler.MSG_DO_SEARCH);
        mHelperHandler.obtainMessage(HelperHandler.MSG_GET_HISTORY, new QueryInfo(type, null, null,
                callback)).sendToTarget();

    }

    private void doGetSearchHistory(QueryInfo histInfo) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "getSearchHistory: context is null");
            return;
        }

        String searchTag = getSearchExecutor(histInfo.type).getTag();
        Cursor cursor = getHistoryCursor(context.getContentResolver(), searchTag);

        String[] history = null;
        // history stays null when the provider returns no cursor, which the callback receives as
        // no results.
        if (cursor != null) {
            history = new String[cursor.getCount()];
            for (int i = 0; i < history.length; i++) {
                cursor.moveToNext();
                history[i] = cursor.getString(HISTORY_VALUE_COLUMN);
            }

            cursor.close();
        }

        mUiHandler.removeMessages(UiHandler.MSG_HISTORY_READY);
        mUiHandler.obtainMessage(UiHandler.MSG_HISTORY_READY, new HistoryInfo(history,
                histInfo.callback)).sendToTarget();
    }

    private Cursor getHistoryCursor(ContentResolver resolver, String tag) {
        return resolver.query(SearchDataContract.History.CONTENT_URI,
                HISTORY_PROJECTION,
                HISTORY_SELECTION,
                new String[] { tag },
                HISTORY_SORT_ORDER);
    }

    /**
     * Adds the last search term to the database.
     */
    public void updateSearchHistory() {
        // Skips empty keywords and the term stored last time, avoiding a duplicate write;
        // clearSearchHistory resets this so the same term can be stored again.
        if (mLastQueryInfo != null && !mLastQueryInfo.keyword.equals(mLastStoredHistory) &&
                !TextUtils.isEmpty(mLastQueryInfo.keyword)) {
            mLastStoredHistory = mLastQueryInfo.keyword;
            mHelperHandler.obtainMessage(HelperHandler.MSG_UPDATE_HISTORY, mLastQueryInfo)
                    .sendToTarget();
        }
    }

    private void doUpdateSearchHistory(SearchType type, String keyword) {
        if (DEBUG) Log.d(TAG, "doUpdateSearchHistory: keyword = " + keyword);
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "doUpdateSearchHistory: context is null");
            return;
        }

        final ContentResolver resolver = context.getContentResolver();
        String tag = getSearchExecutor(type).getTag();

        // Deleting an existing copy first and then inserting puts a repeated term on top, since
        // history is read newest first by _id.
        int deleted = resolver.delete(SearchDataContract.History.CONTENT_URI,
                HISTORY_DELETE_SELECTION,
                new String[] { tag, keyword });

        ContentValues values = new ContentValues(2);
        values.put("tag", tag);
        values.put("value", keyword);

        resolver.insert(SearchDataContract.History.CONTENT_URI, values);
        if (DEBUG) Log.d(TAG, "doUpdateSearchHistory: added  "
                + SearchDataContract.History.CONTENT_URI);

        // Trimming runs only when the keyword was new (nothing deleted), since re-adding an
        // existing term keeps the row count unchanged; the cursor is newest first, so positions
        // count-1 down to HISTORY_SIZE are the oldest rows. Example: 12 rows removes positions 11
        // and 10, leaving 10.
        if (deleted == 0) {
            Cursor cursor = getHistoryCursor(resolver, tag);
            if (cursor != null) {
                int count = cursor.getCount();
                // Each pass deletes by value rather than by row, so one delete removes every row
                // sharing that tag and value.
                for (int i = 1; i <= count - HISTORY_SIZE; i++) {
                    if (cursor.moveToPosition(count - i)) {
                        String removedValue = cursor.getString(HISTORY_VALUE_COLUMN);

                        int rows = resolver.delete(SearchDataContract.History.CONTENT_URI,
                                HISTORY_DELETE_SELECTION, new String[] { tag, removedValue });
                        if (DEBUG) Log.d(TAG, "doUpdateSearchHistory: removed " + removedValue
                                + ", rows = " + rows);
                    }
                }

                cursor.close();
            }
        }
    }

    /**
     * Clears all search history.
     */
    public void clearSearchHistory(SearchType type) {
        if (DEBUG) Log.d(TAG, "clearSearchHistory");
        mLastStoredHistory = null;
        mHelperHandler.removeMessages(HelperHandler.MSG_CLEAR_HISTORY);
        mHelperHandler.obtainMessage(HelperHandler.MSG_CLEAR_HISTORY, type).sendToTarget();
    }

    /**
     * Clear VOD cursors
     */
    public void closeVODCursor() {
        SearchExecutorVod.getInstance().closeVODCursor();
    }

    private void doClearSearchHistory(SearchType type) {
        if (DEBUG) Log.d(TAG, "doClearSearchHistory");
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "doClearSearchHistory: context is null");
            return;
        }

        final ContentResolver resolver = context.getContentResolver();
        String tag = getSearchExecutor(type).getTag();

        int rows = resolver.delete(SearchDataContract.History.CONTENT_URI,
                HISTORY_SELECTION, new String[] { tag });
        if (DEBUG) Log.d(TAG, "doClearSearchHistory, rows = " + rows);
    }

    /**
     * Removes a search value from history.
     * @param value
     *            The value to remove.
     */
    public void removeFromHistory(SearchType type, String value) {
        if (DEBUG) Log.d(TAG, "removeFromHistory: " + value);
        // The enum is sent as its ordinal in arg1 and turned back with values() on the helper
        // thread.
        mHelperHandler.obtainMessage(HelperHandler.MSG_REMOVE_FROM_HISTORY, type.ordinal(),
                0, value).sendToTarget();
    }

    private void doRemoveFromHistory(SearchType type, String value) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "doRemoveFromHistory: context is null");
            return;
        }

        final ContentResolver resolver = context.getContentResolver();
        String tag = getSearchExecutor(type).getTag();

        int rows = resolver.delete(SearchDataContract.History.CONTENT_URI,
                HISTORY_DELETE_SELECTION, new String[] { tag, value });
        if (DEBUG) Log.d(TAG, "doRemoveFromHistory, rows = " + rows);
    }

    /**
     * Re-runs the latest query as a refresh; nothing happens after cancelSearch because
     * mLastQueryInfo is null.
     */
    private void refreshSearchResults() {
        if (DEBUG) Log.d(TAG, "refreshSearchResults: cursor changed, obtir new cursor");
        if (mLastQueryInfo != null) {
            doSearch(mLastQueryInfo, REFRESH_CURSOR);
        }
    }

    /**
     * Synchronized because executors are created lazily and are requested from both the caller's
     * thread and the helper thread.
     */
    private synchronized SearchExecutor getSearchExecutor(SearchType type) {
        switch(type) {
            case MEDIA:
                if (mSearchExecutorMedia == null) {
                    mSearchExecutorMedia = new SearchExecutorMedia();
                }
                return mSearchExecutorMedia;

            case EPG:
                if (mSearchExecutorEpg == null) {
                    mSearchExecutorEpg = new SearchExecutorEpg();
                }
                return mSearchExecutorEpg;

            case VOD:
                if (mSearchExecutorVod == null) {
                    mSearchExecutorVod = SearchExecutorVod.getInstance();
                }
                return mSearchExecutorVod;
        }

        return null; // shouldn't reach
    }
}

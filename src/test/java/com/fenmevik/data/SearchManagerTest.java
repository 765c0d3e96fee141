/*
 * Runs SearchManager against provider rows inserted by the test. search hands a cursor to the
 * Results callback, which copies one column into a list that await waits for on the main looper;
 * getSearchHistory works the same way through onSearchHistoryReady. The manager comes from
 * getInstance before each test and is destroyed after it, and a keyword enters the history when
 * updateSearchHistory is called after its search.
 */
package com.fenmevik.data;

import static com.fenmevik.data.DataTestUtil.*;
import static org.junit.Assert.*;

import android.database.Cursor;

import com.fenmevik.data.SearchManager.SearchType;
import com.fenmevik.data.standin.DataHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** SearchManager searches media, EPG and VOD by keyword and keeps the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchManagerTest {

    private SearchManager manager;

    /** Keeps what SearchManager hands to its callback: result titles, or the history. */
    private static final class Results implements SearchManager.ResultCallback {
        /**
         * Both results start null, which is what await checks for; a callback that never fires
         * leaves them null.
         */
        final AtomicReference<List<String>> titles = new AtomicReference<>();
        final AtomicReference<String[]> history = new AtomicReference<>();
        /**
         * The column whose values are collected from each result row; it is null for a
         * history-only callback, where the cursor method is not used.
         */
        private final String mColumn;

        Results(String column) {
            mColumn = column;
        }

        @Override
        public void onSearchHistoryReady(String[] values) {
            history.set(values);
        }

        @Override
        public void onSearchResultsReady(Cursor cursor, String keyword) {
            final List<String> list = new ArrayList<>();
            // moveToNext starts before the first row, so every row is read. An empty cursor yields
            // an empty list rather than null, which still ends the wait.
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndexOrThrow(mColumn)));
            }
            titles.set(list);
        }

        @Override
        public void onRefreshSearchResults(Cursor cursor, String keyword) {
        }
    }

    @Before
    public void setUp() {
        DataHost.install();
        manager = SearchManager.getInstance(context());
    }

    @After
    public void tearDown() {
        manager.destroy();
    }

    private List<String> search(SearchType type, String keyword, String selection, String column)
            throws InterruptedException {
        final Results results = new Results(column);
        manager.search(type, keyword, selection, results);
        return await(results.titles);
    }

    private List<String> history(SearchType type) throws InterruptedException {
        final Results results = new Results(null);
        manager.getSearchHistory(type, results);
        // If no history arrives, await returns null and Arrays.asList throws, failing the test.
        return Arrays.asList(await(results.history));
    }

    @Test
    public void searchesEachCollectionByKeywordAndKeepsTheHistory() throws Exception {
        // media: hidden, ignored and disconnected items are left out
        put(MediaDataContract.Media.CONTENT_URI, "title", "Morning Yoga", "media_type", 3);
        put(MediaDataContract.Media.CONTENT_URI, "title", "Hidden Yoga", "media_type", 3, "hidden", 1);
        put(MediaDataContract.Media.CONTENT_URI, "title", "Offline Yoga", "media_type", 3, "connected", 0);
        put(MediaDataContract.Media.CONTENT_URI, "title", "Cooking", "media_type", 3);
        // "yoga" matches titles in either case. Of the four rows, only the one that is neither
        // hidden nor marked disconnected and contains the word is returned.
        assertEquals(Arrays.asList("Morning Yoga"), search(SearchType.MEDIA, "yoga", null, "title"));
        put(MediaDataContract.Media.CONTENT_URI, "title", "Warrior's Way", "media_type", 3);
        // The quote in the keyword still finds the title.
        assertEquals(Arrays.asList("Warrior's Way"), search(SearchType.MEDIA, "warrior's", null, "title"));

        // EPG: events on air in the next two hours, on channels not hidden
        final long now = System.currentTimeMillis() / 1000;
        final long cctv = put(EpgDataContract.Channels.CONTENT_URI, "name", "CCTV", "number", "1");
        final long hidden = put(EpgDataContract.Channels.CONTENT_URI, "name", "Old", "is_hidden", 1);
        // Start times are in seconds. Yoga Now started 600 s ago and Yoga Soon starts in 3600 s,
        // so both are returned. Later Yoga at +10800 s is beyond the two hours, Yoga Past started
        // 7200 s ago, and Yoga Old is on a hidden channel.
        put(EpgDataContract.Events.CONTENT_URI, "channel_id", cctv, "title", "Later Yoga", "start_time", now + 3 * 3600, "duration", 30);
        put(EpgDataContract.Events.CONTENT_URI, "channel_id", cctv, "title", "Yoga Now", "start_time", now - 600, "duration", 30);
        put(EpgDataContract.Events.CONTENT_URI, "channel_id", cctv, "title", "Yoga Soon", "start_time", now + 3600, "duration", 30);
        put(EpgDataContract.Events.CONTENT_URI, "channel_id", cctv, "title", "Yoga Past", "start_time", now - 7200, "duration", 30);
        put(EpgDataContract.Events.CONTENT_URI, "channel_id", hidden, "title", "Yoga Old", "start_time", now, "duration", 30);
        assertEquals(Arrays.asList("Yoga Now", "Yoga Soon"), search(SearchType.EPG, "yoga", null, "title"));

        // VOD: the keyword in the names, within the category the selection gives
        put(VodDataContract.AUTHORITY_URI.buildUpon().appendPath("content").build(), "LabelText", "Yoga Flow", "category_id", "1");
        put(VodDataContract.AUTHORITY_URI.buildUpon().appendPath("content").build(), "LabelText", "Kids Yoga", "category_id", "2");
        assertEquals(Arrays.asList("Yoga Flow", "Kids Yoga"), search(SearchType.VOD, "yoga", null, "LabelText"));
        // The selection carries the category id: "2" keeps only Kids Yoga, while null searches
        // every category.
        assertEquals(Arrays.asList("Kids Yoga"), search(SearchType.VOD, "yoga", "2", "LabelText"));
        // No match gives an empty list, not an error.
        assertEquals(Arrays.asList(), search(SearchType.VOD, "tea", null, "LabelText"));
        manager.closeVODCursor();

        // history: newest first, a repeated term moves to the top, ten kept per collection
        for (String keyword : new String[] { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "c" }) {
            search(SearchType.MEDIA, keyword, null, "title");
            manager.updateSearchHistory();
        }
        // Twelve searches are recorded one by one. After k there are eleven distinct terms, so the
        // oldest, a, falls out of the ten kept. The second c then moves from its old place to the
        // top, giving c, k, j down to b.
        assertEquals(Arrays.asList("c", "k", "j", "i", "h", "g", "f", "e", "d", "b"), history(SearchType.MEDIA));
        // Histories are kept per collection, so EPG stays empty.
        assertEquals(Arrays.asList(), history(SearchType.EPG));
        manager.removeFromHistory(SearchType.MEDIA, "k");
        // Removing k leaves the rest in order and does not bring a back.
        assertEquals(Arrays.asList("c", "j", "i", "h", "g", "f", "e", "d", "b"), history(SearchType.MEDIA));
        manager.clearSearchHistory(SearchType.MEDIA);
        assertEquals(Arrays.asList(), history(SearchType.MEDIA));
    }
}

/*
 * Calls the static TaggingServiceHelper methods on rows inserted into the providers, then reads
 * the effects back with rows, which flattens a query into one string so each assertion compares a
 * single value. The synchronous methods return a row count or a boolean. The async ones deliver
 * their result to a callback on the main thread, which await drives; toggleWatchedAsync, which has
 * no callback, is polled through the database instead.
 */
package com.fenmevik.data;

import static com.fenmevik.data.DataTestUtil.*;
import static com.fenmevik.data.TaggingServiceHelper.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fenmevik.data.standin.DataHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

/** TaggingServiceHelper tags channels, events, VOD titles and media, sync and async. */
@RunWith(RobolectricTestRunner.class)
public class TaggingServiceHelperTest {

    private final Context ctx = context();

    @Before
    public void setUp() {
        DataHost.install();
    }

    /** The rows of a table matching a selection, each as its columns joined by "|". */
    private static String rows(Uri uri, String columns, String selection, String... args) {
        final StringBuilder sb = new StringBuilder();
        // Rows come ordered by _id, so the string follows insertion order.
        try (Cursor c = context().getContentResolver().query(uri, columns.split(","), selection, args, "_id")) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // The first column of a row gets ";" unless it opens the string, and later
                    // columns get "|". For example, rows (e1, 600, 50) and (e2, 60, 5) become
                    // "e1|600|50;e2|60|5", and no rows give "".
                    sb.append(i == 0 ? sb.length() == 0 ? "" : ";" : "|").append(c.getString(i));
                }
            }
        }
        return sb.toString();
    }

    private static Uri row(Uri table, long id) {
        return Uri.withAppendedPath(table, Long.toString(id));
    }

    @Test
    public void tagsChannelsEventsVodAndMedia() throws Exception {
        final long ch = put(EpgDataContract.Channels.CONTENT_URI, "name", "CCTV", "number", "5", "tuner_mode", 2);
        final long news = put(EpgDataContract.Events.CONTENT_URI, "channel_id", ch, "title", "News", "start_time", 1700000000);
        final long drama = put(EpgDataContract.Events.CONTENT_URI, "channel_id", ch, "title", "Drama", "series_id", "S1");
        final Uri newsRow = row(EpgDataContract.EventsChannels.CONTENT_URI, news);
        final Uri dramaRow = row(EpgDataContract.EventsChannels.CONTENT_URI, drama);

        // channels: favourite, scrambled, hidden (which drops the favourite)
        assertEquals(1, tagChannelFavorite(ctx, ch));
        assertEquals(ch + "|CCTV", rows(EpgDataContract.FavoriteChannels.CONTENT_URI, "channel_id,title", null));
        // The events view shows the channel's favourite flag on each of its events.
        assertEquals("1", rows(newsRow, "channel_is_favorite", null));
        // An id with no channel tags nothing and returns 0.
        assertEquals(0, tagChannelFavorite(ctx, 99));
        assertTrue(tagChannelScrambled(ctx, ch));
        tagChannelHidden(ctx, ch);
        assertEquals("1|1", rows(row(EpgDataContract.Channels.CONTENT_URI, ch), "is_scrambled,is_hidden", null));
        assertEquals("", rows(EpgDataContract.FavoriteChannels.CONTENT_URI, "channel_id", null));
        tagChannelNotHidden(ctx, ch);

        // events: a series favourite on the channel's tuner mode; a reminder by title and time of day
        assertEquals(1, tagEventFavorite(ctx, drama));
        // Drama's series id S1 becomes the target, and the last column is the channel's
        // tuner_mode, 2.
        assertEquals("S1|2|Drama|2", rows(EpgDataContract.FavoriteEvents.CONTENT_URI, "target,target_type,title,tuner_mode", null));
        assertEquals("1", rows(dramaRow, "is_favorite", null));
        assertEquals(1, tagEventNotFavorite(ctx, drama));
        assertEquals("0", rows(dramaRow, "is_favorite", null));
        assertEquals(0, tagEventFavorite(ctx, 99));
        assertEquals(1, setReminderForEvent(ctx, news));
        // The start time is in seconds, hence the ×1000. The expected HHmm uses the default time
        // zone, so the assertion holds only if the reminder uses the same zone.
        final String hhmm = new SimpleDateFormat("HHmm").format(new Date(1700000000L * 1000));
        // News has no series id, so the reminder's target is its title; the channel number 5 and
        // the channel id come from its channel.
        assertEquals("News|1|" + hhmm + "|5|" + ch, rows(EpgDataContract.ReminderEvents.CONTENT_URI,
                "target,target_type,time_of_day,channel_number,channel_id", null));
        // Because of the selection, rows returns "" unless the event now has a reminder id.
        assertNotEquals("", rows(newsRow, "reminder_id", "reminder_id IS NOT NULL"));
        assertEquals(1, deleteReminderForEvent(ctx, news));
        assertEquals(0, setReminderForEvent(ctx, 99));

        // VOD: favourite and watched share the title's row; positions per episode
        assertTrue(tagVodFavorite(ctx, "cloud", "Flow", "movie", "42", "p.jpg", "d", "app"));
        assertTrue(tagVodWatched(ctx, "cloud", "Flow", "movie", "42", "p.jpg", "d", "app"));
        assertTrue(tagVodNotFavorite(ctx, "cloud", "42"));
        // "date_watched > 0" is an expression column that yields 1: after the favourite is
        // removed, the row still holds the title and its watched date.
        assertEquals("Flow|0|1", rows(VodDataContract.Tagged.CONTENT_URI, "title,favorite,date_watched > 0", null));
        // Without a source, or (below) without an id, nothing is tagged and false comes back.
        assertFalse(tagVodFavorite(ctx, null, "Flow", "movie", "42", null, null, null));
        assertFalse(tagVodNotFavorite(ctx, "cloud", null));
        assertTrue(setVodPosition(ctx, "cloud", "42", "e1", 300, 25));
        // A second position for e1 replaces the first instead of adding a row.
        assertTrue(setVodPosition(ctx, "cloud", "42", "e1", 600, 50));
        assertTrue(setVodPosition(ctx, "cloud", "42", "e2", 60, 5));
        assertEquals("e1|600|50;e2|60|5", rows(VodDataContract.Positions.CONTENT_URI, "episode_id,last_position_info,last_percentage", null));

        // media: favourite, position, viewed counts, watched
        final long song = put(MediaDataContract.Media.CONTENT_URI, "title", "Song", "media_type", 1);
        final Uri songRow = MediaDataContract.Media.getItemUri(song);
        assertTrue(tagMediaFavorite(ctx, song));
        assertTrue(setMediaPosition(ctx, song, 120));
        assertTrue(tagMediaViewed(ctx, song));
        assertEquals("1|120|1|0", rows(songRow, "favorite,last_position,num_viewed,viewed", null));
        assertTrue(tagMediaViewedWatched(ctx, song, true));
        // Marking the media watched sets viewed, sets progress to 100 and counts a second view.
        assertEquals("1|100|2", rows(songRow, "viewed,progress,num_viewed", null));
        assertFalse(tagMediaFavorite(ctx, 99));

        // async: results come to the callback on the main thread
        final AtomicReference<Integer> switched = new AtomicReference<>();
        switchFavoriteChannelTag(ctx, ch, switched::set);
        // The first switch adds the channel's favourite and reports 1.
        assertEquals(1, (int) await(switched));
        assertEquals(String.valueOf(ch), rows(EpgDataContract.FavoriteChannels.CONTENT_URI, "channel_id", null));
        // Reset so that await waits for the second call's result instead of returning the first
        // one at once.
        switched.set(null);
        switchFavoriteChannelTag(ctx, ch, switched::set);
        assertEquals(1, (int) await(switched));
        assertEquals("", rows(EpgDataContract.FavoriteChannels.CONTENT_URI, "channel_id", null));
        final AtomicReference<Boolean> positioned = new AtomicReference<>();
        setMediaProgress(ctx, song, 40, positioned::set);
        assertTrue(await(positioned));
        toggleWatchedAsync(ctx, Long.toString(song)); // progress under 100: now watched
        // The toggle has no callback, so the progress column is polled for up to 500 × 10 ms.
        for (int i = 0; i < 500 && !rows(songRow, "progress", null).equals("100"); i++) {
            Thread.sleep(10);
        }
        // Starting from progress 40, the toggle set viewed, set progress to 100 and counted a
        // third view.
        assertEquals("1|100|3", rows(songRow, "viewed,progress,num_viewed", null));
    }
}

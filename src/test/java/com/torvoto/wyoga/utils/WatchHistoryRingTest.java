/*
 * Checks the bounded watch-history list in SharedPreferencesUtils. It writes Gson-serialized
 * VideoModel entries through putWatchHistory, reloads them with loadWatchHistory into the static
 * listWatchHistory, and reads the titles back in stored order.
 */
package com.torvoto.wyoga.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.ixdatia.datasdk.model.VideoModel;
import com.torvoto.wyoga.base.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The watch-history ring the album screen writes and the history screen reads. */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryRingTest {

    @Test
    public void aFullRingDropsTheOldestAndKeepsItsOrderThroughADelete() {
        int ring = SharedPreferencesUtils.WATCH_HISTORY_NUM;
        // Writes the limit plus two entries, so two must be dropped: with a limit N, the newest
        // entry t(N+1) comes first and t2 comes last, which shows t0 and t1 fell off.
        for (int i = 0; i < ring + 2; i++) {
            put("t" + i, i);
        }
        List<String> titles = titles();
        assertEquals(ring, titles.size());
        assertEquals("t" + (ring + 1), titles.get(0));
        assertEquals("t2", titles.get(ring - 1));
        // The delete JSON carries skipTime 0 while t7 was stored with 7, so when t7 is still in
        // the ring its removal shows that the match does not depend on the position, and the other
        // entries keep their order.
        SharedPreferencesUtils.deleteWatchHistory(json("t7", 0));
        titles.remove("t7");
        assertEquals(titles, titles());
    }

    private static void put(String title, long position) {
        SharedPreferencesUtils.putWatchHistory(json(title, position));
    }

    private static String json(String title, long position) {
        VideoModel video = new VideoModel();
        video.title = title;
        video.skipTime = position;
        return new Gson().toJson(video);
    }

    private static List<String> titles() {
        SharedPreferencesUtils.loadWatchHistory(GlobalApplication.getAppContext());
        List<String> titles = new ArrayList<>();
        for (String json : SharedPreferencesUtils.listWatchHistory) {
            titles.add(VideoModel.fromJson(json).title);
        }
        return titles;
    }
}

/*
 * Exercises the three list screens reached from the home screen: favourites, a tab's album list
 * and the watch history. State is prepared first, through the app's own API service for favourites
 * and through SharedPreferencesUtils for history. Then the home entry is clicked, and the started
 * intent is taken from nextStarted and built into a real activity with that same intent. The
 * opened screen is kept in one field so the After method can tear it down. Rows are reached by
 * scrolling to a position and waiting for its view, since a recycler only lays out rows in view.
 */
package com.torvoto.wyoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdatia.datasdk.HashMapFilterNull;
import com.ixdatia.datasdk.model.CollectionModel;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.model.VideoModel;
import com.ixdatia.datasdk.rxutils.RxHelper;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.torvoto.wyoga.adapter.HistoryAdapter;
import com.torvoto.wyoga.dialog.PregnantWomanAdialog;
import com.torvoto.wyoga.host.AppRun;
import com.torvoto.wyoga.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Favourites, a home tab's album list and the watch history, each opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class ListScreensTest extends AppRun {

    /**
     * The one screen a test builds itself; open and the full-history test overwrite it, so After
     * tears down at most one.
     */
    private ActivityController<? extends Activity> screen;

    @After
    public void closeScreen() {
        if (screen != null) {
            // Walks the screen through pause, stop and destroy in order; it is null when a test
            // opened only the home screen.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void favouritesFollowTheServerAndPageOn() {
        MainActivity main = boundUser();
        String uid = UserInfo.getInstance().id;
        // Six albums are collected in order, then 103 is removed, leaving five.
        for (int id : new int[]{101, 102, 103, 104, 105, 106}) {
            collect("toCollect", uid, id);
        }
        collect("toUnCollect", uid, 103);
        main.findViewById(R.id.ll_shoucang).performClick();
        TvRecyclerView list = open(CollectActivity.class).findViewById(R.id.rv_collect_list);
        // hasMoreData turns false once the last page has loaded; five entries in pages of four
        // take two pages.
        waitFor(() -> !list.hasMoreData());
        // newest first, over two pages of four
        assertEquals(List.of("肩颈理疗", "核心力量", "睡前放松", "零基础入门", "晨间唤醒瑜伽"), titles(list));
        item(list, 0).performClick();
        CollectionModel album = (CollectionModel) started(ReadyPlayActivity.class).getSerializableExtra("datas");
        // The first row is the newest collect, 106, and the album handed to the player screen
        // carries total 2.
        assertEquals(106, album.collection_id);
        assertEquals(2, album.total);
    }

    @Test
    public void noFavouritesShowTheEmptyText() {
        MainActivity main = boundUser();
        // boundUser cleared the favourites, so the screen hides the list and shows the empty text.
        main.findViewById(R.id.ll_shoucang).performClick();
        Activity activity = open(CollectActivity.class);
        View empty = activity.findViewById(R.id.tv_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_collect_list).getVisibility());
    }

    @Test
    public void aTabShowsItsAlbumsPagedAndOpensThem() {
        MainActivity main = openApp(launcherIntent());
        // Row 1 is the first tab; its screen lists that tab's albums.
        homeRow(main, 1).performClick();
        Activity activity = open(CollectionActivity.class);
        TvRecyclerView list = activity.findViewById(R.id.rv_collection_list);
        waitFor(() -> !list.hasMoreData());
        assertEquals("新手入门", ((TextView) activity.findViewById(R.id.tv_collection_title)).getText().toString());
        // All six albums are present once the list stops asking for more.
        assertEquals(List.of("零基础入门", "晨间唤醒瑜伽", "核心力量", "睡前放松", "肩颈理疗", "流瑜伽进阶"), titles(list));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        // Position 5 is scrolled into view before its click, which opens album 108.
        item(list, 5).performClick();
        assertEquals(108, ((CollectionModel) started(ReadyPlayActivity.class).getSerializableExtra("datas")).collection_id);
    }

    @Test
    public void aPregnancyAlbumOfATabShowsItsNoticeFirst() {
        MainActivity main = openApp(launcherIntent());
        homeRow(main, 2).performClick();
        TvRecyclerView list = open(CollectionActivity.class).findViewById(R.id.rv_collection_list);
        waitFor(() -> !list.hasMoreData());
        // The second album of tab 2 is a pregnancy album, so the click shows the notice and starts
        // no screen.
        item(list, 1).performClick();
        assertNull(nextStarted());
        PregnantWomanAdialog notice = (PregnantWomanAdialog) ShadowDialog.getLatestDialog();
        // DPAD_CENTER confirms the notice, and only then is the album screen started.
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(107, ((CollectionModel) started(ReadyPlayActivity.class).getSerializableExtra("datas")).collection_id);
    }

    @Test
    public void historyPlaysFromTheSavedPositionAndDeletesInDeleteMode() {
        // Four writes for three titles: the second write of 颈肩放松 replaces the first and moves it
        // to the front, so the list becomes 颈肩放松, 腹式呼吸, 拜日式, with 61000 as the saved position.
        watched("颈肩放松", 42000);
        watched("拜日式", 1000);
        watched("腹式呼吸", 5000);
        watched("颈肩放松", 61000);
        MainActivity main = boundUser();
        main.findViewById(R.id.ll_lxjl).performClick();
        Activity activity = open(HistoryActivity.class);
        TvRecyclerView list = activity.findViewById(R.id.rv_history_list);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(List.of("颈肩放松", "腹式呼吸", "拜日式"), titles(list));
        item(list, 0).performClick();
        Intent play = started(PlayerActivity.class);
        assertEquals("颈肩放松", ((VideoModel) play.getSerializableExtra("datas")).title);
        // The player gets the position from the newest write, 61000, not the 42000 written
        // earlier.
        assertEquals(61000, play.getLongExtra("skipTime", 0));
        // the menu key turns delete mode on: a click now deletes the entry, here and in the ring
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Waiting for the delete mark on row 1 ensures the adapter has rebound in delete mode
        // before the click.
        waitFor(() -> item(list, 1).findViewById(R.id.tv_delect).getVisibility() == View.VISIBLE);
        // Deleting 腹式呼吸 starts no screen and leaves two rows.
        item(list, 1).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(List.of("颈肩放松", "拜日式"), titles(list));
        // Reloading from prefs refills the static listWatchHistory, so the count shows the delete
        // was saved and not just removed from the adapter.
        SharedPreferencesUtils.loadWatchHistory(activity);
        assertEquals(2, SharedPreferencesUtils.listWatchHistory.size());
    }

    @Test
    public void aFullHistoryShowsEveryEntryNewestFirst() {
        // 31 entries with positions 0 to 30; all 31 must be listed, and 课程30, written last, must
        // come first.
        for (int i = 0; i < 31; i++) {
            watched("课程" + i, i);
        }
        // Built directly rather than from a home click, and kept in screen so After destroys it.
        screen = Robolectric.buildActivity(HistoryActivity.class).setup();
        TvRecyclerView list = screen.get().findViewById(R.id.rv_history_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(31, list.getAdapter().getItemCount());
        assertEquals("课程30", ((HistoryAdapter) list.getAdapter()).getItem(0).title);
    }

    /** A user bound to WeChat, as the home screen's login finds it. */
    private MainActivity boundUser() {
        // The device id is logged in on the server with an openid before the app starts, so the
        // app's own login finds a bound user.
        String diu = SharedPreferencesUtils.loadDeviceId(RuntimeEnvironment.getApplication());
        server.state().login(diu).openid = "wx-openid";
        MainActivity main = openApp(launcherIntent());
        waitFor(() -> "wx-openid".equals(UserInfo.getInstance().openid));
        // Favourites are cleared after the login so every test starts from none; a checked
        // exception from favourites is rethrown as a test failure.
        try {
            server.state().favourites(UserInfo.getInstance().id).clear();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return main;
    }

    /** What the album screen sends to collect or uncollect. */
    private static void collect(String call, String uid, int collectionId) {
        // The request map is built the way the app builds it; the call blocks until the first
        // response, and the response code must be 0.
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        map.put("collection_id", collectionId);
        map.put("uid", uid);
        // Only toCollect is matched by name; any other call string goes to toUnCollect.
        int code = ("toCollect".equals(call) ? RxHelper.apiService().toCollect(map) : RxHelper.apiService().toUnCollect(map))
                .blockingFirst().getCode();
        assertEquals(0, code);
    }

    /** What the album screen writes every 5 s while a course plays. */
    private static void watched(String title, long position) {
        // The entry is saved as the JSON of a VideoModel whose skipTime holds the position, the
        // form the history screen reads back.
        VideoModel video = new VideoModel();
        video.title = title;
        video.skipTime = position;
        SharedPreferencesUtils.putWatchHistory(new com.google.gson.Gson().toJson(video));
    }

    /** Opens the screen the app just started, with the intent it was given. */
    private Activity open(Class<? extends Activity> type) {
        // started asserts the intent targets this type, so a wrong screen fails here rather than
        // later.
        screen = Robolectric.buildActivity(type, started(type)).setup();
        return screen.get();
    }

    private static Intent started(Class<?> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View item(TvRecyclerView list, int position) {
        // scrollToPosition alone does not lay out the row; the wait lets layout run until
        // findViewByPosition returns it.
        list.scrollToPosition(position);
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> titles(TvRecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Each row is scrolled to in turn, so this works for lists longer than the screen, but it
        // leaves the list scrolled to the last row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) item(list, i).findViewById(R.id.tv_item_title)).getText().toString());
        }
        return titles;
    }
}

/*
 * Plays album 102 on a TV-sized screen against the stub backend, advancing the main looper's clock
 * to move the preview player and the full-screen PlayerActivity through episodes. Each test starts
 * with the device's server user unbound and without member days, and opens the album from home row
 * 6. It then checks what happens at an episode's end: free episodes play on, a members' episode
 * shows a notice or ends full screen, and paying resumes it. Other tests cover watch history,
 * collecting, result handoff from the player to the album, paging a long album and the page
 * buttons' shape.
 */
package com.torvoto.wyoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.model.VideoModel;
import com.ixdatia.server.ServerState;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.torvoto.wyoga.dialog.DetailsDialog;
import com.torvoto.wyoga.event.PayEventBus;
import com.torvoto.wyoga.host.AppRun;
import com.torvoto.wyoga.utils.SharedPreferencesUtils;
import com.torvoto.wyoga.widget.IjkVideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The album screen (home row 6 is album 102: four courses, the first free) and the full-screen player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class AlbumAndPlayerTest extends AppRun {

    /**
     * Controllers to tear down after each test; the album is always added first, which
     * screens.get(0) relies on.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Set by openAlbum; the history test reaches the history entry through it.
     */
    private MainActivity main;
    private ServerState.User user;

    @Before
    public void unboundNonMember() {
        // Every test starts with the device's server user unbound and with no member days.
        user = server.state().login(SharedPreferencesUtils.loadDeviceId(RuntimeEnvironment.getApplication()));
        user.openid = "";
        user.remaindays = 0;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void albumShowsEpisodesPlaysThePreviewAndWritesTheHistory() {
        // Bound on the server for this test only.
        user.openid = "wx-openid";
        Activity album = openAlbum();
        TvRecyclerView list = album.findViewById(R.id.rv_ready_list);
        assertEquals("零基础入门", text(album, R.id.tv_ready_title));
        assertEquals("视频列表（共4集）", text(album, R.id.tv_ready_list));
        assertEquals("1-4集", text(album, R.id.tv_ready_current));
        // Four items, matching the 共4集 in the count text.
        assertEquals(4, list.getAdapter().getItemCount());
        IjkVideoView preview = album.findViewById(R.id.player);
        waitFor(preview::isPlaying);
        // The cover picture is hidden once the preview plays.
        assertEquals(View.GONE, album.findViewById(R.id.rfl_ready_pic).getVisibility());
        // list loop moves on to episode 2, a members' one: it shows its notice, opening nothing
        idle(300);
        waitFor(() -> album.findViewById(R.id.ll_cant_play).getVisibility() == View.VISIBLE);
        // In the preview, reaching a members' episode opens no screen, unlike clicking it in the
        // next test.
        assertEquals(null, nextStarted());
        // A few more seconds pass before the history is loaded and checked.
        idle(6);
        SharedPreferencesUtils.loadWatchHistory(album);
        // One entry, episode 1, saved at least 295000 ms in.
        assertEquals(1, SharedPreferencesUtils.listWatchHistory.size());
        VideoModel saved = VideoModel.fromJson(SharedPreferencesUtils.listWatchHistory.get(0));
        assertEquals("腹式呼吸", saved.title);
        assertTrue(saved.skipTime >= 295000);
        // the history screen has it, and plays it full screen from there
        main.findViewById(R.id.ll_lxjl).performClick();
        ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class, nextStarted()).setup();
        screens.add(history);
        TvRecyclerView historyList = history.get().findViewById(R.id.rv_history_list);
        waitFor(() -> historyList.getChildCount() == 1);
        // Clicking the history entry plays it full screen from the saved position, so the player
        // starts at 295 s or later.
        historyList.getChildAt(0).performClick();
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, nextStarted()).setup();
        screens.add(player);
        com.ixdatia.libijk.core.IjkVideoView video = player.get().findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        assertEquals("腹式呼吸", text(player.get(), R.id.tv_play_title));
        assertTrue(video.getCurrentPosition() >= 295000);
        // loop mode, and "more" shows the whole description
        album.findViewById(R.id.rl_ready_loop_mode).performClick();
        assertEquals("单集循环", text(album, R.id.tv_ready_loop_mode));
        album.findViewById(R.id.tv_ckgd).performClick();
        assertEquals("从呼吸到基础体式，一步一步学。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DetailsDialog);
    }

    @Test
    public void anUnwatchableEpisodeOffersMembershipAndPayingPlaysItThenTheListGoesOn() {
        Activity album = openAlbum();
        TvRecyclerView list = album.findViewById(R.id.rv_ready_list);
        IjkVideoView preview = album.findViewById(R.id.player);
        waitFor(preview::isPlaying);
        // Clicking a members' episode, unlike reaching it in the loop, also starts
        // NewMineActivity.
        item(list, 1).performClick();
        waitFor(() -> album.findViewById(R.id.ll_cant_play).getVisibility() == View.VISIBLE);
        assertEquals(NewMineActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the membership screen's paid order: the rights are read again and episode 2 plays
        user.remaindays = 30;
        // The pay event makes the album read the rights again; with 30 days now on the server, the
        // notice hides and episode 2 plays.
        EventBus.getDefault().post(new PayEventBus(7));
        waitFor(() -> album.findViewById(R.id.ll_cant_play).getVisibility() == View.GONE && preview.isPlaying());
        // list loop: at its end episode 3 follows
        idle(541);
        // playingMark 2 is episode 3, counted from 0.
        waitFor(() -> playingMark(list) == 2);
        waitFor(preview::isPlaying);
    }

    @Test
    public void collectNeedsABoundAccountThenTogglesOnTheServer() throws Exception {
        Activity album = openAlbum();
        // The collect button may not be visible at first, so the test waits for it.
        waitFor(() -> album.findViewById(R.id.rl_ready_collect).getVisibility() == View.VISIBLE);
        album.findViewById(R.id.rl_ready_collect).performClick();
        // While unbound, a click gives a toast and starts the WeChat login screen.
        assertEquals("请先绑定微信", ShadowToast.getTextOfLatestToast());
        assertEquals(WXLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Only UserInfo's openid is set; the server record keeps an empty openid, and collecting
        // still reaches the server.
        UserInfo.getInstance().openid = "wx-openid";
        album.findViewById(R.id.rl_ready_collect).performClick();
        waitFor(() -> "取消收藏".equals(text(album, R.id.tv_ready_collect)));
        // Album 102 is in this user's favourites now; the next click removes it again.
        assertTrue(server.state().favourites(user.id).contains(102));
        album.findViewById(R.id.rl_ready_collect).performClick();
        waitFor(() -> "加入收藏".equals(text(album, R.id.tv_ready_collect)));
        assertTrue(server.state().favourites(user.id).isEmpty());
    }

    @Test
    public void fullScreenPlaysAndComesBackToTheSameEpisodeAndPosition() {
        user.remaindays = 30;
        Activity album = openAlbum();
        IjkVideoView preview = album.findViewById(R.id.player);
        waitFor(preview::isPlaying);
        // the preview's list loop has moved on to episode 2 when full screen opens
        idle(300);
        waitFor(preview::isPlaying);
        // 3 s into episode 2, so the full-screen player should start at 3000 ms or later.
        idle(3);
        album.findViewById(R.id.ll_quanping).performClick();
        Intent request = nextStarted();
        // Stops the album as the system would when the player covers it, so it can be resumed
        // later.
        screens.get(0).pause().stop();
        // The intent carries the loop mode as looper, 2 here, and episode 2 as videoindex 1,
        // counted from 0.
        assertEquals(2, request.getIntExtra("looper", 0));
        assertEquals(1, request.getIntExtra("videoindex", -1));
        // Not added to screens, because this test destroys it itself.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, request).setup();
        com.ixdatia.libijk.core.IjkVideoView video = player.get().findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        assertEquals("山式与树式", text(player.get(), R.id.tv_play_title));
        assertTrue(video.getCurrentPosition() >= 3000);
        // at the end, list mode moves on to episode 3
        idle(540);
        // Episode 3 takes over in the full-screen player.
        waitFor(() -> "猫牛式".equals(text(player.get(), R.id.tv_play_title)));
        waitFor(video::isPlaying);
        // 20 s into episode 3.
        idle(20);
        // the overlay: each press seeks 10 s, also once the key has brought the hidden overlay back
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT}) {
            long before = video.getCurrentPosition();
            player.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            shadowOf(Looper.getMainLooper()).idle();
            // RIGHT, RIGHT, LEFT moves the position from 20 s to 30 s, 40 s and back to 30 s; each
            // step must be exactly ±10000 ms.
            assertEquals(key == KeyEvent.KEYCODE_DPAD_RIGHT ? 10000 : -10000, video.getCurrentPosition() - before);
        }
        // the time label follows
        idle(1);
        // After one more second the position is about 31 s, so the label reads 00:3x; episode 3 is
        // 08:00 long.
        assertTrue(text(player.get(), R.id.tv_play_time).startsWith("00:3"));
        assertEquals("08:00", text(player.get(), R.id.tv_total_time));
        // Back returns RESULT_PLAYED with the episode index, 2 for episode 3, and the position as
        // skipTime.
        player.get().onBackPressed();
        Intent result = shadowOf(player.get()).getResultIntent();
        assertEquals(PlayerActivity.RESULT_PLAYED, shadowOf(player.get()).getResultCode());
        assertEquals(2, result.getIntExtra("videoindex", -1));
        long position = result.getLongExtra("skipTime", 0);
        player.pause().stop().destroy();
        // The player's clock must be stopped once it is destroyed.
        assertTrue(clockStopped(player.get()));
        // back on the album screen: episode 3 is selected and plays on from there
        shadowOf(album).receiveResult(request, PlayerActivity.RESULT_PLAYED, result);
        screens.get(0).start().resume();
        TvRecyclerView list = album.findViewById(R.id.rv_ready_list);
        waitFor(() -> playingMark(list) == 2 && preview.isPlaying());
        // The preview resumes at or after the position the player handed back.
        assertTrue(preview.getCurrentPosition() >= position);
    }

    @Test
    public void fullScreenListModeEndsAtAMembersEpisodeAndHandsBackItsStart() {
        Activity album = openAlbum();
        waitFor(((IjkVideoView) album.findViewById(R.id.player))::isPlaying);
        album.findViewById(R.id.ll_quanping).performClick();
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, nextStarted()).setup();
        screens.add(player);
        waitFor(((com.ixdatia.libijk.core.IjkVideoView) player.get().findViewById(R.id.video_view))::isPlaying);
        // episode 1 ends; episode 2 is for members
        idle(300);
        // A non-member's list mode cannot go on to episode 2, so the player finishes itself.
        waitFor(player.get()::isFinishing);
        Intent result = shadowOf(player.get()).getResultIntent();
        assertEquals(PlayerActivity.RESULT_PLAYED, shadowOf(player.get()).getResultCode());
        // It hands back episode 2, videoindex 1, with skipTime 0, its start.
        assertEquals(1, result.getIntExtra("videoindex", -1));
        assertEquals(0, result.getLongExtra("skipTime", -1));
    }

    @Test
    public void theNextPageButtonReachesTheLastEpisodesOfALongAlbum() throws Exception {
        // The catalog is the stub's live data for album 102, so added courses reach the app; the
        // finally block trims it back to four.
        JsonArray courses = server.catalog().album(102).getAsJsonArray("courses");
        for (int i = 5; i <= 63; i++) {
            // Copies the fourth course for each i from 5 to 63, so i = 51 lands at index 50 with
            // id 10251 and title 第51集.
            JsonObject course = courses.get(3).getAsJsonObject().deepCopy();
            course.addProperty("course_id", String.valueOf(10200 + i));
            course.addProperty("title", "第" + i + "集");
            courses.add(course);
        }
        try {
            Activity album = openAlbum();
            album.findViewById(R.id.tv_ready_next).performClick();
            // One press on next goes from the first page to the one ending at episode 63.
            assertEquals("51-63集", text(album, R.id.tv_ready_current));
            TvRecyclerView list = album.findViewById(R.id.rv_ready_list);
            waitFor(() -> list.getAdapter().getItemCount() == 63);
            // Position 50 is episode 51, shown with its one-based number before the title.
            assertEquals("51. 第51集", ((TextView) item(list, 50).findViewById(R.id.tv_item_title)).getText().toString());
        } finally {
            // Removes the added courses whatever the outcome, so other tests see four episodes.
            while (courses.size() > 4) {
                courses.remove(4);
            }
        }
    }

    @Test
    public void pageButtonsDrawTheirStyledShape() {
        TextView next = openAlbum().findViewById(R.id.tv_ready_next);
        GradientDrawable shape = (GradientDrawable) next.getBackground();
        assertEquals(Color.WHITE, shape.getColor().getDefaultColor());
        // 16 dp converted to pixels with the screen density, to within 0.01.
        assertEquals(16 * next.getResources().getDisplayMetrics().density, shape.getCornerRadius(), 0.01);
        next.requestFocus();
        // Focus swaps the background for another GradientDrawable with the focused colour.
        assertEquals(0xFFFF813F, ((GradientDrawable) next.getBackground()).getColor().getDefaultColor());
    }

    /** Opens album 102 from the home page. */
    private Activity openAlbum() {
        // Opens a fresh main screen each time; row 6 of the home page is album 102.
        main = openApp(launcherIntent());
        homeRow(main, 6).performClick();
        ActivityController<ReadyPlayActivity> album = Robolectric.buildActivity(ReadyPlayActivity.class, nextStarted()).setup();
        screens.add(album);
        TvRecyclerView list = album.get().findViewById(R.id.rv_ready_list);
        // Waits for the list's adapter and at least one laid-out item before the album is used.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return album.get();
    }

    /**
     * Reads PlayerActivity.mController and its isStop field by reflection; a missing field becomes
     * an AssertionError, so the test fails instead of passing.
     */
    private static boolean clockStopped(PlayerActivity player) {
        try {
            java.lang.reflect.Field controller = PlayerActivity.class.getDeclaredField("mController");
            controller.setAccessible(true);
            java.lang.reflect.Field stop = PlayerController.class.getDeclaredField("isStop");
            stop.setAccessible(true);
            return stop.getBoolean(controller.get(player));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The episode marked as playing. */
    private static int playingMark(TvRecyclerView list) {
        // Goes through every position via item, scrolling to each, and returns the first whose
        // playing mark is visible, or -1 if there is none.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (item(list, i).findViewById(R.id.tv_item_playing).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    private static View item(TvRecyclerView list, int position) {
        // Scrolls first because only laid-out positions have views, then waits until the layout
        // manager has one for the position.
        list.scrollToPosition(position);
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the app's clock run on by this many seconds. */
    private static void idle(int seconds) {
        // idleFor runs every main-looper task due within the span, so the players advance as if
        // that much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}

/*
 * Starts the app from its launcher intent and checks the home page MainFragment builds from the
 * server's getHomeData. It covers the application class, the channel, the row count and the
 * content of known rows. Clicks on rows, tabs and the banner are checked through the intent
 * nextStarted returns. A pregnancy album must show a notice before anything starts. One test
 * empties the catalog's recommend array in place and restores it in finally, so later tests see
 * the full home page.
 */
package com.torvoto.wyoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.ixdatia.datasdk.model.CollectionModel;
import com.ixdatia.datasdk.model.HomeModel;
import com.torvoto.wyoga.base.GlobalApplication;
import com.torvoto.wyoga.dialog.PregnantWomanAdialog;
import com.torvoto.wyoga.host.AppRun;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The app starts from its launcher and shows the home page built from getHomeData. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class StartAndHomeTest extends AppRun {

    @Test
    public void startsFromManifestAndShowsTheServersHomePage() {
        MainActivity activity = openApp(launcherIntent());
        assertTrue(activity.getApplication() instanceof GlobalApplication);
        // A launcher start leaves the channel at tv; the pay tests set this static field to other
        // channels.
        assertEquals("tv", GlobalApplication.umeng_channel);
        // top block, 4 tabs, then a title and the albums of each of the 2 sections
        assertEquals(14, homeFragment(activity).mRecyclerView.getAdapter().getItemCount());
        Banner<?, ?> banner = homeRow(activity, 0).findViewById(R.id.banner);
        // getRealCount counts the banner's own items, without the copies a looping banner adds.
        assertEquals(3, banner.getRealCount());
        RecyclerView roll = homeRow(activity, 0).findViewById(R.id.list);
        assertEquals("晨间唤醒", ((TextView) roll.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Row 5 follows the top block and four tabs; the second title at row 10 leaves rows 6 to 9
        // for four albums and 11 to 13 for three, 14 rows in all.
        assertEquals("热门课程", ((TextView) homeRow(activity, 5)).getText().toString());
        assertEquals("孕产瑜伽", ((TextView) homeRow(activity, 10)).getText().toString());
    }

    @Test
    public void itemsAndTabsOpenTheirScreens() {
        MainActivity activity = openApp(launcherIntent());
        // Row 6 is the first album of the first section.
        homeRow(activity, 6).performClick();
        assertEquals(102, ((CollectionModel) albumIntent().getSerializableExtra("datas")).collection_id);
        // a tab without a collection id opens its list, one with an id opens that album
        homeRow(activity, 1).performClick();
        Intent tab = nextStarted();
        assertEquals(CollectionActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("beginner", ((HomeModel.TabBean) tab.getSerializableExtra("tab")).getId());
        // Row 4, the last tab, carries a collection id and so opens album 108 directly.
        homeRow(activity, 4).performClick();
        assertEquals(108, ((CollectionModel) albumIntent().getSerializableExtra("datas")).collection_id);
        // The banner click opens the first recommended album, 101.
        homeRow(activity, 0).findViewById(R.id.rl_banner).performClick();
        assertEquals(101, ((CollectionModel) albumIntent().getSerializableExtra("datas")).collection_id);
    }

    @Test
    public void theBannerOfAHomePageWithoutRecommendationsOpensNothing() {
        JsonArray recommend = server.catalog().home().getAsJsonArray("recommend");
        JsonArray saved = recommend.deepCopy();
        // Emptying the JsonArray in place makes getHomeData serve no recommendations; the copy is
        // added back in finally.
        while (recommend.size() > 0) {
            recommend.remove(0);
        }
        try {
            MainActivity activity = openApp(launcherIntent());
            homeRow(activity, 0).findViewById(R.id.rl_banner).performClick();
            // With nothing to open, the banner click starts no screen.
            assertNull(nextStarted());
        } finally {
            recommend.addAll(saved);
        }
    }

    @Test
    public void aPregnancyAlbumShowsItsNoticeFirst() {
        MainActivity activity = openApp(launcherIntent());
        // Row 11, the first album of the pregnancy section, shows the notice instead of starting a
        // screen.
        homeRow(activity, 11).performClick();
        assertNull(nextStarted());
        PregnantWomanAdialog notice = (PregnantWomanAdialog) ShadowDialog.getLatestDialog();
        // DPAD_CENTER confirms the notice, which then starts album 103.
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(103, ((CollectionModel) albumIntent().getSerializableExtra("datas")).collection_id);
    }

    private static Intent albumIntent() {
        Intent intent = nextStarted();
        assertEquals(ReadyPlayActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

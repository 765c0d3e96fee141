/*
 * Drives the Back key on the home screen in a TV-sized landscape configuration. When
 * recommendations have loaded, Back opens MainExitNewDialog: its covers start the album screen,
 * and a second Back shows the same dialog again. When getExitRecommend fails, the plain
 * ExitNewDialog is used instead. A VIEW intent with type=1 makes Back finish the activity with no
 * dialog at all. pressBack waits until either a dialog exists or the activity is finishing, which
 * lets the tests read the latest dialog right after it.
 */
package com.torvoto.wyoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatia.datasdk.model.CollectionModel;
import com.ixdatia.server.AppServer;
import com.torvoto.wyoga.base.GlobalApplication;
import com.torvoto.wyoga.dialog.ExitNewDialog;
import com.torvoto.wyoga.dialog.MainExitNewDialog;
import com.torvoto.wyoga.host.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Back shows an exit dialog (its cancel ends the process, so tests press only
 * commit), and a deep link of type 1 makes Back close the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class ExitAndDeepLinkTest extends AppRun {

    @Test
    public void backShowsTheRecommendationsAndOneOpensItsAlbum() {
        MainActivity activity = openApp(launcherIntent());
        // Back is pressed only once exitDatas is filled, since before that the plain dialog could
        // be chosen; the field is read by reflection.
        waitFor(() -> ReflectionHelpers.getField(activity, "exitDatas") != null);
        pressBack(activity);
        MainExitNewDialog dialog = (MainExitNewDialog) ShadowDialog.getLatestDialog();
        // The recycler id names a container; the RecyclerView holding the covers is its first
        // child.
        RecyclerView covers = (RecyclerView) ((ViewGroup) dialog.findViewById(R.id.recycler)).getChildAt(0);
        // The covers appear only after the adapter binds the recommendations, so the test waits
        // for all three.
        waitFor(() -> covers.getChildCount() == 3);
        covers.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        Intent album = nextStarted();
        assertEquals(ReadyPlayActivity.class.getName(), album.getComponent().getClassName());
        // The first cover carries album 104 from the server's recommendations.
        assertEquals(104, ((CollectionModel) album.getSerializableExtra("datas")).collection_id);
        pressBack(activity);
        // The dialog is shown again after returning from the album, as the same instance.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.commit).performClick();
        assertFalse(dialog.isShowing());
        // Commit only closes the dialog; the activity keeps running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutRecommendationsBackShowsThePlainDialog() {
        // Any error from getExitRecommend leaves no recommendations, which selects the plain
        // dialog; the original endpoint is restored in finally.
        AppServer.Endpoint recommend = server.handle("getExitRecommend", q -> {
            throw new AppServer.ApiError(1, "暂无推荐");
        });
        try {
            MainActivity activity = openApp(launcherIntent());
            pressBack(activity);
            ExitNewDialog dialog = (ExitNewDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.commit).performClick();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
        } finally {
            server.handle("getExitRecommend", recommend);
        }
    }

    @Test
    public void aDeepLinkOfType1MakesBackCloseTheApp() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wyoga://open?type=1"));
        link.setClassName(GlobalApplication.getAppContext(), MainActivity.class.getName());
        MainActivity activity = openApp(link);
        pressBack(activity);
        assertTrue(activity.isFinishing());
        // The deep link path skips the exit dialogs entirely.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Either outcome ends the wait; without the finishing check, the deep link test would wait
        // for a dialog that never appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null || activity.isFinishing());
    }
}

/*
 * Hosts HomeFragment in a small FragmentHostActivity subclass and checks the page it builds from
 * the test server's answer: the item count of its RecyclerView, a section title, an album
 * subtitle, and the album that two different clicks pass to ReadyPlayActivity. row scrolls to a
 * position and waits until the layout manager has a view for it, because RecyclerView creates
 * views only for rows it has laid out. album takes the next started intent and unpacks its
 * serialized CollectionModel. The test destroys the host itself and then runs the main looper one
 * more second.
 */
package com.torvoto.wyoga.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatia.datasdk.model.CollectionModel;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.ReadyPlayActivity;
import com.torvoto.wyoga.base.FragmentHostActivity;
import com.torvoto.wyoga.host.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The older home page: nothing in the app hosts HomeFragment, so this test does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class HomeFragmentTest extends AppRun {

    /**
     * Public and static so Robolectric can create it from its class; newFragment supplies the
     * fragment that is later found under R.id.content.
     */
    public static class HomeHost extends FragmentHostActivity {
        @Override
        protected Fragment newFragment() {
            return HomeFragment.newInstance();
        }
    }

    @Test
    public void buildsItsPageFromTheServerAndOpensAnAlbum() {
        ActivityController<HomeHost> host = Robolectric.buildActivity(HomeHost.class).setup();
        // Stored in AppRun's controller field while the host is live, and cleared once the test
        // has destroyed the host itself.
        controller = host;
        HomeFragment home = (HomeFragment) host.get().getSupportFragmentManager().findFragmentById(R.id.content);
        waitFor(() -> home.rcHomeList.getAdapter() != null);
        // header, 4 tabs, then a title and the albums of each of the 2 sections (empty slots skipped)
        assertEquals(14, home.rcHomeList.getAdapter().getItemCount());
        // With 14 rows as 1 header plus 4 tabs plus the section rows, position 5 is the first
        // section's title and position 6 is that section's first album.
        assertEquals("热门课程", ((TextView) row(home, 5).findViewById(R.id.tv_home_title)).getText().toString());
        View item = row(home, 6);
        assertEquals("零基础入门", ((TextView) item.findViewById(R.id.tv_home_subtitle)).getText().toString());
        // The album's frame and the header's round frame both start ReadyPlayActivity, and the ids
        // 102 and 108 show that they pass different albums.
        item.findViewById(R.id.fl_home_item).performClick();
        assertEquals(102, album().collection_id);
        row(home, 0).findViewById(R.id.round_framelayout_new).performClick();
        assertEquals(108, album().collection_id);
        // leaving the page before its delayed focus request runs must not crash
        host.pause().stop().destroy();
        controller = null;
        // Advancing the main looper by a second runs any focus request that was still delayed,
        // which is where a crash on the destroyed page would show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View row(HomeFragment home, int position) {
        RecyclerView list = home.rcHomeList;
        list.scrollToPosition(position);
        // findViewByPosition gives null for a row that has not been laid out yet, so the loop
        // polls until the scroll has produced the view.
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static CollectionModel album() {
        Intent intent = nextStarted();
        assertEquals(ReadyPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The album travels as a serializable extra under the key datas; if the extra is missing,
        // this returns null.
        return (CollectionModel) intent.getSerializableExtra("datas");
    }
}

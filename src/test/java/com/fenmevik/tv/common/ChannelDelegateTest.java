/*
 * Tests the ATV and DTV channel delegates against a Robolectric shadow of the native channel
 * table, with shared preferences holding the current channel, order, masks and labels. The ATV
 * test edits a list, reloads it with invalidate to show what survives, then empties the native
 * table to show an update it refuses. The DTV test numbers channels by LCN and keeps favourite
 * lists. The LCN switch is set through a static call on AbstractChannelDelegate, so lcnOff turns
 * it off after every test to keep it from carrying into others.
 */
package com.fenmevik.tv.common;

import static com.fenmevik.tv.common.AbstractChannelDelegate.ALL_CHANNELS_FILTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenmevik.tv.atv.AtvChannelDelegate;
import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelDelegate;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.service.handlers.ShadowTvNative;
import com.fenmevik.tv.service.handlers.TvNative;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTvNative.class)
public class ChannelDelegateTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void lcnOff() {
        AbstractChannelDelegate.setsLcnAsChannelNumber(false);
    }

    @Test
    public void atvChannelListKeptByTheNativeTableAndPreferences() {
        // The ATV delegate is a shared instance, so it is given the test context before use.
        AtvChannelDelegate atv = AtvChannelDelegate.getInstance();
        atv.setContext(ctx);
        AtvChannelInfo one = atv(1, 48250), two = atv(2, 55250), three = atv(3, 62250);
        assertTrue(atv.append(Arrays.asList(one, two, three)));
        // Appending gives each channel a positive id, rising in list order.
        assertTrue(one.getChannelId() > 0 && two.getChannelId() > one.getChannelId());

        // Selecting channel 2 returns that same object and saves its number as current under the
        // ATV preference key, which loadCurrentChannel reads back.
        assertSame(two, atv.selectChannel(ctx, AbstractChannelDelegate.PREF_KEY_CURR_ATV_CHANNEL, 2));
        assertEquals(2, atv.loadCurrentChannel(ctx, AbstractChannelDelegate.PREF_KEY_CURR_ATV_CHANNEL));
        // Channel 3 is moved to the front of the list.
        assertEquals(2, atv.moveChannel(3, 0));
        assertEquals("", atv.renameChannel(1, "News"));
        assertEquals(1, atv.setSkipChannel(1, true));
        // Stepping down from the current channel 2 lands on channel 3.
        assertSame(three, atv.nextChannelDown(ALL_CHANNELS_FILTER));
        assertEquals(-1, atv.deleteChannel(2)); // the current channel stays
        // Channel 1 is not current, so it can be deleted. It is only marked, since the reload
        // below still finds it.
        assertEquals(1, atv.deleteChannel(1));
        assertEquals(-1, atv.moveChannel(3, 2)); // only two channels are left to place among
        // A number with no channel gives null.
        assertNull(atv.renameChannel(9, "None"));

        // reloaded from the native table, with the saved order, masks and labels
        atv.invalidate(false);
        // The reload keeps the moved order, 3 before 2, and leaves deleted channel 1 out of the
        // list, while getChannelInfo still finds it with its flags and label.
        assertEquals(Arrays.asList(3, 2), numbers(atv.getChannelList(ALL_CHANNELS_FILTER)));
        AtvChannelInfo reloaded = atv.getChannelInfo(1);
        assertTrue(reloaded.isDeleted() && reloaded.isSkipped());
        assertEquals("News", reloaded.getChannelLabel());

        // the native table refuses an update of a channel it no longer holds: the label is kept
        TvNative.atv_cleanChannelStorage_native();
        assertNull(atv.renameChannel(3, "Sport"));
        assertEquals("", atv.getChannelInfo(3).getChannelLabel());
        // clean empties the list, so no channel counts under any filter.
        assertTrue(atv.clean());
        assertEquals(0, atv.getChannelCount(ALL_CHANNELS_FILTER));
    }

    @Test
    public void dtvChannelsNumberedByLcnWithFavouriteLists() {
        // The instance initializer gives this delegate the DTV preference keys under which it
        // keeps its user data, labels, last subtitle and last audio track.
        DtvChannelDelegate dtv = new DtvChannelDelegate() {
            {
                mPrefKeyChannelsUserdata = PREF_KEY_CHANNELS_USERDATA_DTV;
                mPrefKeyPrefixChannelCustomLabel = PREF_KEY_CHANNEL_LABEL_PREFIX_DTV;
                mPrefKeyPrefixChannelLastSubtitle = PREF_KEY_CHANNEL_LAST_SUBTITLE_PREFIX_DTV;
                mPrefKeyPrefixChannelLastAudioTrack = PREF_KEY_CHANNEL_LAST_AUDIOTRACK_PREFIX_DTV;
            }
        };
        dtv.prepare(ctx);
        // From here on, channel numbers come from the LCN instead of the order of appending.
        dtv.updateLcnAsChannelNumber(true);
        assertTrue(dtv.append(Arrays.asList(dtv(5), dtv(5), dtv(9))));
        dtv.invalidate(false);
        // a repeated LCN gets the next number after the highest one
        assertEquals(Arrays.asList(5, 10, 9), numbers(dtv.getChannelList(ALL_CHANNELS_FILTER)));

        int list = dtv.createFavoriteChannelList();
        assertEquals(0, dtv.addChannelToFavoriteChannelList(list, 10));
        // Adding fails with -1 for a channel number that does not exist, 77, and for a list id
        // that was never created.
        assertEquals(-1, dtv.addChannelToFavoriteChannelList(list, 77));
        assertEquals(-1, dtv.addChannelToFavoriteChannelList(list + 1, 9));
        assertEquals(Arrays.asList(10), numbers(dtv.getFavoriteChannelList(list)));
        assertEquals(2, dtv.updateFavourites(9, true));
        // Deleting channel 10 also takes it off the favourite list, which is left empty.
        assertEquals(1, dtv.deleteChannel(10));
        assertTrue(dtv.getFavoriteChannelList(list).isEmpty());

        assertTrue(dtv.clean());
        // clean removes the favourite lists as well, so none are returned at all.
        assertNull(dtv.getAllFavoriteChannelLists());
        assertEquals(0, dtv.getChannelCount(ALL_CHANNELS_FILTER));
    }

    /**
     * Builds an unsaved ATV channel with only its frequency and number set.
     */
    private static AtvChannelInfo atv(int number, int frequency) {
        AtvChannelInfo info = new AtvChannelInfo(0, 0, 0, frequency);
        info.setChannelNumber(number);
        return info;
    }

    /**
     * Builds a DTV channel with the given LCN and service type 1.
     */
    private static DtvChannelInfo dtv(int lcn) {
        DtvChannelInfo info = new DtvChannelInfo();
        info.setLogicalChannelNumber(lcn);
        info.setServiceType(1);
        return info;
    }

    /**
     * Maps channels to their numbers so that lists can be compared by value and order.
     */
    private static List<Integer> numbers(List<? extends AbstractChannelInfo> channels) {
        List<Integer> numbers = new ArrayList<>();
        for (AbstractChannelInfo info : channels) {
            numbers.add(info.getChannelNumber());
        }
        return numbers;
    }
}

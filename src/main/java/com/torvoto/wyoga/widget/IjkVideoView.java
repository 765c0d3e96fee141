/*
 * Adapts the ijk-based player view to the calls the app makes of a library VideoView. setUrl
 * stores a cleaned URL. start sets that URL as the video path only when the library reports
 * nothing usable open, then plays. replay may seek before calling start. onPlayStateChanged passes
 * each state to every registered listener in registration order.
 */
package com.torvoto.wyoga.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The album screen's preview player, on the player library's IjkVideoView: setUrl then start()
 * opens and plays the URL ("ijkhttphook:" is the ijk player's protocol prefix, dropped here),
 * replay(true) plays it again from the start, and each play state (3 playing, 5 completed,
 * 7 buffered, ...) goes to the state listeners.
 */
public class IjkVideoView extends com.ixdatia.libijk.core.IjkVideoView {

    private static final String HOOK_PREFIX = "ijkhttphook:";

    /**
     * Listeners are kept in the order they were added. Duplicates are not filtered, so a listener
     * added twice hears each state twice.
     */
    private final List<VideoView.OnStateChangeListener> mStateListeners = new ArrayList<>();
    /**
     * Stays null until setUrl is called; until then start only calls super.start and opens
     * nothing.
     */
    private String mUrl;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The platform player picks its decoders itself, hardware ones where the device has them. */
    public void setEnableMediaCodec(boolean enable) {
    }

    /** The platform player streams without a local cache. */
    public void setIsCache(boolean isCache) {
    }

    /** The picture fills the view (3: stretched to it), the only scale the app asks for. */
    public void setScreenScaleType(int screenScaleType) {
    }

    public void addOnStateChangeListener(VideoView.OnStateChangeListener listener) {
        mStateListeners.add(listener);
    }

    /** The URL start() plays. */
    public void setUrl(String url) {
        // For example, "ijkhttphook:clip.mp4" becomes "clip.mp4". Null and unprefixed URLs are
        // stored exactly as given.
        mUrl = url != null && url.startsWith(HOOK_PREFIX) ? url.substring(HOOK_PREFIX.length()) : url;
    }

    /** Opens the URL set when nothing is open, then plays (or resumes). */
    @Override
    public void start() {
        int state = getCurrentState();
        // Idle or error means no usable video is open, so the path is set again. A paused or
        // playing video is left alone and super.start resumes it.
        if ((state == STATE_IDLE || state == STATE_ERROR) && mUrl != null) {
            setVideoPath(mUrl);
        }
        super.start();
    }

    /** Plays the current video again, from the start when resetPosition is set. */
    public void replay(boolean resetPosition) {
        if (resetPosition) {
            // Seeking before start makes a paused or completed video begin at 0 ms instead of
            // where it stopped.
            seekTo(0);
        }
        start();
    }

    public void seekTo(long msec) {
        // Narrows the position to int for the underlying seekTo(int). Positions up to
        // Integer.MAX_VALUE ms fit.
        seekTo((int) msec);
    }

    @Override
    protected void onPlayStateChanged(int state) {
        // Iterates over a copy, so a listener that adds another listener during dispatch does not
        // break the loop.
        for (VideoView.OnStateChangeListener listener : new ArrayList<>(mStateListeners)) {
            listener.onPlayStateChanged(state);
        }
    }
}

/*
 * Stand-in for the dkplayer library's VideoView (com.dueeeke dkplayer, not served): only the
 * listener type its callers name. The album screen's player, widget.IjkVideoView, is the app's
 * own and reports its play states (3 playing, 5 completed, 7 buffered) through this listener.
 */
package com.dueeeke.videoplayer.player;

public final class VideoView {

    private VideoView() {
    }

    /** Told each play state the player enters. */
    public interface OnStateChangeListener {
        /**
         * dkplayer's listener also declares onPlayerStateChanged(int); this stub's declares only
         * this method.
         */
        void onPlayStateChanged(int playState);
    }

    /** A listener that does nothing until a caller overrides it. */
    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayStateChanged(int playState) {
        }
    }
}

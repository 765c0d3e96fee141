/*
 * Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk ijkplayer-java, not served; it loads
 * native libraries): the player type and the listener interfaces its callers name. The player
 * library's IjkVideoView (com.ixdatia.libijk.core) implements it over android.media.MediaPlayer.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    /**
     * Declares only reset, unlike ijkplayer's IMediaPlayer, which also declares start, pause,
     * seekTo and release.
     */
    void reset();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}

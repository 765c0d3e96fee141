/*
 * Gives one view a guarded handle on the shared SinglePlayer instance, using its own surface as
 * the key. Nearly every control and getter acts only when the shared player's surface equals this
 * delegate's surface. A delegate whose surface has been replaced elsewhere therefore neither
 * drives nor reads playback, and its getters return 0 or false. A url given before any surface
 * exists is held and played once the surface is set. pause records the position that resumePlay
 * later hands to markResume before replaying the last url.
 */
package com.torvoto.wyoga.player

import android.view.Surface

import com.owen.tvrecyclerview.utils.Loger

class MediaPlayerDelegate {
    /**
     * 暂停期间记录的播放进度,单位毫秒
     */
    var pausePosition = 0L
        /**
         * Updated only by pause while this delegate's surface matches the player's; resumePlay
         * passes it to markResume.
         */
        private set

    private val TAG = "MediaPlayerDelegate"
    /**等待设置 surface 后播放的地址 */
    private var reservedPlayUrl: String? = null

    /**
     * 设置播放的 surface
     */
    var surface: Surface? = null
        set(value) {
            // The shared player gets the new surface before a held url is played, then the url is
            // cleared so it plays only once; the backing field is written last.
            SinglePlayer.inst().setSurface(value)
            if (reservedPlayUrl != null) {
                SinglePlayer.inst().playWithoutCache(reservedPlayUrl!!)
                reservedPlayUrl = null
            }
            field = value
        }

    /**
     * 是否已准备完毕
     */
    fun isPrepared() : Boolean{
        return SinglePlayer.inst().isPrepared()
    }
    fun isInPlaybackState(): Boolean{
        val state = SinglePlayer.inst().getState()
        // 状态 4 与 -1 视为不在可播放状态
        return state.state != 4 && state.state != -1
    }
    /**
     * 当前播放位置
     */
    fun getCurrentPosition(): Long = if (SinglePlayer.inst().getSurface() == surface) SinglePlayer.inst().getPlayPosition() else 0L

    /**
     * 播放总时长
     */
    fun getDuration(): Long = if (SinglePlayer.inst().getSurface() == surface) SinglePlayer.inst().getDuration() else 0L

    /**
     * 播放的进度
     */
    fun getCurrentProgress(): Int {
        // Returns a whole percentage: a position of 30000 ms in a 120000 ms video gives 30000 /
        // 120000 × 100 = 25, and toInt truncates any fraction. A zero duration, which getDuration
        // also returns when another surface owns the player, yields 0 instead of dividing.
        val duration = getDuration()
        if (duration == 0L) {
            return 0
        }
        return (getCurrentPosition().toFloat() / duration * 100).toInt()
    }

    /**
     * 设置播放的速度
     */
    fun setSpeed(speed: Float) {
        if (SinglePlayer.inst().getSurface() == surface) SinglePlayer.inst().setSpeed(speed)
    }

    fun setResumePosition(position: Long) {
        if (SinglePlayer.inst().getSurface() == surface) SinglePlayer.inst().markResume(position)
    }

    /**
     * Unlike most methods here, this is not guarded by the surface check: it turns looping off
     * and, when a surface is present, hands that surface to the shared player before playing.
     */
    fun setVideoPath(url: String) {
        Loger.i(" setVideoPath $url")
        SinglePlayer.inst().setLooping(false)
        if (surface != null) {
            SinglePlayer.inst().setSurface(surface)
            SinglePlayer.inst().playWithoutCache(url)
        } else {
            // With no surface yet the url is only held; the surface setter plays it later.
            reservedPlayUrl = url
        }
        // Recorded in both branches, so resumePlay replays this url even if it was only held.
        currentUrl = url
    }

    /** 当前播放的视频地址 */
    private var currentUrl = ""

    /**
     * player is playing
     */
    fun isPlaying(): Boolean {
        Loger.i("isPlaying " + SinglePlayer.inst().isPlaying()  + "surface " + (SinglePlayer.inst()
            .getSurface() == surface)
        )
        Loger.i("surface " + surface + " SinglePlayer.inst().surface " + SinglePlayer.inst().getSurface())
        return if (SinglePlayer.inst().getSurface() == surface) SinglePlayer.inst().isPlaying() else false
    }


    /**
     * player start
     */
    fun start() {
        if (SinglePlayer.inst().getSurface() == surface)
            SinglePlayer.inst().start()
    }

    fun reset() {
        if (SinglePlayer.inst().getSurface() == surface) {
            SinglePlayer.inst().setLooping(false)
            SinglePlayer.inst().reset()
        }
    }

    fun pause() {
        if (SinglePlayer.inst().getSurface() == surface) {
            SinglePlayer.inst().pause()
            // The position is read after pausing and kept for resumePlay.
            pausePosition = SinglePlayer.inst().getPlayPosition()
        }
    }

    fun setVolume(value: Float) {
        if (SinglePlayer.inst().getSurface() == surface)
            SinglePlayer.inst().setVolume(value)
    }

    fun setLooping(value: Boolean) {
        if (SinglePlayer.inst().getSurface() == surface)
            SinglePlayer.inst().setLooping(value)
    }

    /**
     * Not guarded by the surface check: it hands this delegate's surface to the shared player,
     * marks the paused position for resume, then replays currentUrl.
     */
    fun resumePlay() {
        SinglePlayer.inst().setLooping(false)
        SinglePlayer.inst().setSurface(surface)
        SinglePlayer.inst().markResume(pausePosition)
        SinglePlayer.inst().playWithoutCache(currentUrl)
    }

    /**
     * 当前 surface 是否为播放器正在使用的 surface
     */
    fun isPlayerValid(): Boolean {
        return SinglePlayer.inst().getSurface() == surface
    }


    /**
     * 设置进度
     */
    fun seekTo(progress: Long) {
        if (SinglePlayer.inst().getSurface() == surface) {
            Loger.i(" seekTo ")
            SinglePlayer.inst().seekTo(progress)
        }
    }

    fun pureSeekTo(progress: Long) {
        if (SinglePlayer.inst().getSurface() == surface) {
            Loger.i(" pureSeekTo ")
            SinglePlayer.inst().pureSeekTo(progress)
        }
    }

}

/*
 * Wraps one shared video player in a process-wide singleton and turns play, pause, stop and reset
 * requests into actions that run in order on a dedicated thread. Callers set a Surface first, then
 * call playWithCache or playWithoutCache. The queued action resets the player, attaches that
 * Surface and starts an asynchronous prepare. Player callbacks arrive through playStateListener,
 * which updates currentState and pushes it to playerStateSubject, while size, rotation and
 * buffering-percent events go only to playerInfoSubject. The fields playOnPrepared, reservedSeek,
 * looping and isMute are shared by queued actions, callbacks and direct calls, and they decide
 * what happens once preparation finishes.
 */
package com.torvoto.wyoga.player

import android.media.MediaPlayer
import android.os.Looper
import android.util.Log
import android.view.Surface
import com.torvoto.wyoga.base.GlobalApplication
import com.torvoto.wyoga.utils.Check
import com.owen.tvrecyclerview.utils.Loger
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.util.concurrent.LinkedBlockingDeque
import tv.danmaku.ijk.media.player.IMediaPlayer

class SinglePlayer private constructor() {
    private val playerStateSubject: PublishSubject<PlayerStateData> = PublishSubject.create<PlayerStateData>()

    private val playerInfoSubject: PublishSubject<PlayerStateData> = PublishSubject.create<PlayerStateData>()
    /**
     * Starts at the same state code that onCompletion sets, so getState before any playback
     * reports what a finished player reports.
     */
    private var currentState: PlayerStateData = PlayerStateData.ofState(8)
    /**
     * Set true by every asyncPrepare and cleared by a pause that runs before preparation
     * completes; onPrepared reads it to decide whether to start.
     */
    private var playOnPrepared: Boolean = true
    /**
     * Holds pending player actions; producers clear it before putting a new request, so stale work
     * such as an older play request never runs.
     */
    private val blockingQueue = LinkedBlockingDeque<() -> Unit>()
    private var ijkPlayer: IVideoPlayer = IjkPlayerWrapper()
    private var surface: Surface? = null
    var isBuffering = false
        private set
        get
    private var isMute = false
    /**
     * Holds a position requested by seekTo before the player was prepared; 0 means none, so a seek
     * to 0 cannot be reserved.
     */
    private var reservedSeek = 0L
    private var looping = false
    private val playStateListener = object : PlayStateListener {
        override fun onVideoRotationChanged(extra: Int) {
            sendInfo(PlayerStateData.ofState(2, extra))
        }

        override fun onVideoSizeChanged(width: Int, height: Int, sarNum: Int, sarDen: Int) {
            sendInfo(PlayerStateData.ofState(0, PlayerVideoSize(width, height, sarNum, sarDen)))
        }

        override fun onBufferingUpdate(percent: Int) {
            sendInfo(PlayerStateData.ofState(1, percent))
        }

        // Applies any reserved seek before starting, so playback begins at the requested position;
        // e.g. seekTo(5000) during preparation leads to ijkPlayer.seekTo(5000) here, and
        // reservedSeek goes back to 0.
        override fun onPrepared() {
            setState(PlayerStateData.ofState(1))
            if (reservedSeek != 0L) {
                ijkPlayer.seekTo(reservedSeek)
                reservedSeek = 0L
            }
            if (playOnPrepared) start()
        }

        override fun onRender() {
            isBuffering = false
            Loger.d("onRender")
            setState(PlayerStateData.ofState(2))
        }

        override fun onBuffering(tmpIsBuffering: Boolean) {
            isBuffering = tmpIsBuffering
            Loger.d("onBuffering : tmpIsBuffering-> $tmpIsBuffering")
            setState(PlayerStateData.ofState(3, tmpIsBuffering))
        }

        override fun onError(player: IMediaPlayer, what: Int, extra: Int) {
            Loger.d("onError what:$what,extra:$extra")
            setState(PlayerStateData.ofState(4, Pair(what, extra)))
        }

        override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int) {
            Loger.d("onError what:$what,extra:$extra")
            setState(PlayerStateData.ofState(4, Pair(what, extra)))
        }

        // With looping on, the player rewinds and restarts right after the completion state is
        // emitted, so observers see that state once per loop.
        override fun onCompletion() {
            Loger.d("onCompletion - $looping")
            setState(PlayerStateData.ofState(8))
            if (looping) {
                seekTo(0)
                start()
            }
        }

        override fun onVideoSeekRenderingStart() {
            Loger.d("onVideoSeekRenderingStart")
        }
    }

    // Runs queued player actions one after another on a dedicated thread
    private val bgThread: Thread = Thread(Runnable {
        // take() blocks until an action arrives, so the thread waits without spinning; the loop
        // has no exit.
        while (true) {
            blockingQueue.take().invoke()
        }
    }, "playerHT")

    companion object {
        private const val TAG = "SinglePlayer"

        private val sInst: SinglePlayer by lazy {
            SinglePlayer()
        }

        @JvmStatic
        fun inst(): SinglePlayer {
            return sInst
        }

    }

    /**
     * 状态更新
     */
    fun observePlayerState(): Observable<PlayerStateData> {
        // hide() exposes the subject only as an Observable, so callers cannot push states
        // themselves.
        return playerStateSubject.hide()
    }

    fun observePlayerInfo(): Observable<PlayerStateData> {
        return playerInfoSubject.hide()
    }

    init {
        ijkPlayer.setPlayStateListener(playStateListener)
        bgThread.priority = Thread.MAX_PRIORITY
        bgThread.start()
    }


    fun getState(): PlayerStateData {
        return currentState;
    }

    fun isPrepared(): Boolean {
        return ijkPlayer.isPrepared()
    }


    private fun asyncPrepare(url: String, accurateSeek: Boolean = true): Boolean {
        try {
            if (!Check.checkUrl(url)) {
                Log.d(TAG, "error url:$url")
                return false
            }
            // Set again on every prepare, so a pause from an earlier request cannot suppress the
            // auto-start of this one.
            playOnPrepared = true
            isBuffering = true
            ijkPlayer.setEnableAccurateSeek(accurateSeek)
            ijkPlayer.prepareAsync(GlobalApplication.getAppContext(), url)
            doSetMute()
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    fun getProgress(): Float {
        // Before preparation, getPlayPosition returns 0 and getDuration returns 1, so progress is
        // 0/1 = 0f rather than a division by zero.
        return getPlayPosition().toFloat() / getDuration()
    }

    fun getPlayPosition(): Long {
        if (ijkPlayer.isPrepared()) return ijkPlayer.currentPosition
        return 0L
    }

    fun getDuration(): Long {
        if (ijkPlayer.isPrepared()) return ijkPlayer.duration
        return 1L
    }


    fun playWithCache(originalUrl: String, a_key: String?) {
        if (!Check.checkUrl(originalUrl)) {
            return
        }
        val url = a_key ?: originalUrl
        // Dropping queued actions lets the newest play request replace any that have not run yet.
        blockingQueue.clear()
        blockingQueue.put {
            // Runs on the worker thread, so reset() takes its non-main branch and resets the
            // player synchronously.
            reset()
            // A missing surface drops the request after reset; later queued actions still run.
            ijkPlayer.setSurface(getSurface() ?: return@put)
            asyncPrepare(originalUrl)
            setState(PlayerStateData.ofState(0, originalUrl))
        }
    }

    fun playWithoutCache(originalUrl: String, accurateSeek: Boolean = true) {
        if (!Check.checkUrl(originalUrl)) {
            return
        }
        Loger.d("url:$originalUrl")
        blockingQueue.clear()
        blockingQueue.put {
            reset()
            if (getSurface() == null) return@put
            ijkPlayer.setSurface(getSurface() ?: throw NullPointerException())
            asyncPrepare(originalUrl, accurateSeek)

            setState(PlayerStateData.ofState(0, originalUrl))
        }
    }


    fun start() {
        Loger.d("start")
        if (ijkPlayer.isPrepared()) {
            try {
                ijkPlayer.start()
                setState(PlayerStateData.ofState(6))
            } catch (e: Exception) {

            }
        }
    }

    fun pause() {
        Loger.d("pause")
        blockingQueue.put {
            // Queued after a play request, this runs after asyncPrepare has set playOnPrepared, so
            // clearing the flag here stops onPrepared from auto-starting.
            if (!ijkPlayer.isPlaying() && !ijkPlayer.isPrepared()) {
                playOnPrepared = false
                return@put
            }
            ijkPlayer.pause()
            setState(PlayerStateData.ofState(7))
        }
    }

    private fun setState(state: PlayerStateData) {
        // currentState is updated before emitting, so a subscriber that calls getState sees the
        // new value.
        currentState = state;
        playerStateSubject.onNext(currentState)
    }

    private fun sendInfo(info: PlayerStateData) {
        playerInfoSubject.onNext(info)
    }

    fun isPlaying(): Boolean {
        if (ijkPlayer.isPrepared())
            return ijkPlayer.isPlaying()
        return false
    }

    fun stop() {
        blockingQueue.clear()
        blockingQueue.put {
            if (ijkPlayer.isPrepared()) {
                ijkPlayer.stop()
            }
        }

    }

    fun seekTo(timeMs: Long) {
        if (ijkPlayer.isPrepared()) {
            ijkPlayer.seekTo(timeMs)
        } else {
            // Kept until onPrepared applies it; a later call overwrites an earlier one.
            reservedSeek = timeMs
        }
    }

    /**
     * Unlike seekTo, a call made before preparation is simply dropped.
     */
    fun pureSeekTo(timeMs: Long) {
        if (ijkPlayer.isPrepared()) {
            ijkPlayer.seekTo(timeMs)
        }
    }

    fun reset() {
        // From the main thread, the reset is queued behind a cleared queue and the state is
        // emitted at once; any other thread, including the worker, resets the player directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            blockingQueue.clear()
            blockingQueue.put {
                if (ijkPlayer.isPrepared()) {
                    ijkPlayer.reset()
                }
            }
            setState(PlayerStateData.ofState(-1))
        } else {
            ijkPlayer.reset()
        }
    }

    /**
     * 标记恢复播放的位置
     */
    fun markResume(position: Long) {
        ijkPlayer.markResume(position)
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
    }

    fun setSpeed(speed: Float) {
        ijkPlayer.setSpeed(speed)
    }

    fun setSurface(surface: Surface?) {
        this.surface = surface
    }

    fun setMute(isMute: Boolean) {
        this.isMute = isMute
        // Applies at once to the current source; asyncPrepare applies the flag again for each new
        // source.
        doSetMute();
    }

    fun setVolume(value: Float) {
        ijkPlayer.setVolume(value, value)
    }

    private fun doSetMute() {
        if (isMute) ijkPlayer.setVolume(0f, 0f) else ijkPlayer.setVolume(1f, 1f)
    }

    fun getSurface(): Surface? {
        return surface
    }
}

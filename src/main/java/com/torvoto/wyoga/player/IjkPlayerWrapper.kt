/*
 * Adapts an IjkMediaPlayer to the IVideoPlayer interface. Construction creates the native player,
 * silences its logging, routes each ijk callback to the current PlayStateListener and applies a
 * first set of options. prepareAsync then sets the data source, applies the options again so that
 * later accurate-seek and resume settings are included, and starts asynchronous preparation. The
 * prepared flag is raised only by the ijk prepared callback and lowered by stop and reset.
 * markResume and pause share the resume flag and position that initIjkParams reads to choose a
 * start offset, so markResume must come before prepareAsync for the offset to apply.
 */
package com.torvoto.wyoga.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.view.Surface

import com.torvoto.wyoga.utils.NumberUtil

import java.io.IOException

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/******************************************
 * * 类描述：IjkPlayerWrapper ijk包装类
 ******************************************/
class IjkPlayerWrapper @JvmOverloads constructor(
    /** 是否为硬件解码  */
    private val hardwareDecode: Boolean = false
) : IVideoPlayer {
    /** 是否精确seek  */
    private var accurateSeek = false

    /**
     * Written by the ijk prepared callback and by stop, reset and setPrepared; volatile so a
     * change made on one thread is seen by later isPrepared calls on another.
     */
    @Volatile
    private var prepared = false

    /**
     * 是否为恢复播放
     */
    private var mFromResume = false
    /**
     * Start offset in milliseconds recorded by markResume; initIjkParams uses it as seek-at-start
     * only while mFromResume is set and the value is zero or more.
     */
    private var position: Long = 0
    /**
     * Wall-clock milliseconds taken right after the last prepareAsync call returned; it stays 0
     * until prepareAsync has run once.
     */
    var prepareStartTime: Long = 0
    private val playerImpl: IjkMediaPlayer
    /**
     * Starts as a no-op listener so callbacks arriving before setPlayStateListener have a target;
     * each ijk callback forwards to whichever listener is current at that moment.
     */
    private var playStateListener: PlayStateListener = PlayStateListener.Empty()

    /**
     * ijk的seek后开始渲染的信息码
     */
    private val MEDIA_INFO_VIDEO_SEEK_RENDERING_START = 10008
    /************************************************************ Getter  */
    /**
     * 获取当前的时长
     */
    override fun getDuration(): Long = playerImpl.duration // 获取播放时长

    /**
     * 获取正在播放
     */
    override fun isPlaying(): Boolean {
        return playerImpl.isPlaying
    }

    /**
     * 是否已经初始化播放完毕
     */
    override fun isPrepared(): Boolean {
        return prepared
    }

    /**
     * 设置是否已准备完毕
     */
    override fun setPrepared(isPrepared: Boolean) {
        prepared = isPrepared
    }
    /**
     * 已经播放的位置
     */
    override fun getCurrentPosition(): Long = playerImpl.currentPosition

    /** 设置Ijk事件回调  */
    private fun setupListeners() {
        // 视频解码器的相关监听
        playerImpl.setOnCompletionListener(object : IMediaPlayer.OnCompletionListener {
            override fun onCompletion(player: IMediaPlayer) {
                playStateListener.onCompletion()
            }
        })
        playerImpl.setOnPreparedListener(object : IMediaPlayer.OnPreparedListener {
            override fun onPrepared(iMediaPlayer: IMediaPlayer) {
                // The flag is raised before the listener runs, so isPrepared already returns true
                // inside onPrepared.
                prepared = true
                playStateListener.onPrepared()
            }
        })
        playerImpl.setOnErrorListener(object : IMediaPlayer.OnErrorListener {
            override fun onError(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
                playStateListener.onError(iMediaPlayer, what, extra)
                // Returning true reports the error as handled, which under the MediaPlayer-style
                // contract keeps it from being followed by a completion callback.
                return true
            }
        })
        playerImpl.setOnVideoSizeChangedListener(object : IMediaPlayer.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(
                iMediaPlayer: IMediaPlayer, width: Int, height: Int,
                sarNum: Int, sarDen: Int
            ) {
                playStateListener.onVideoSizeChanged(width, height, sarNum, sarDen)
            }
        })
        //播放的信息
        playerImpl.setOnInfoListener(object : IMediaPlayer.OnInfoListener {
            override fun onInfo(iMediaPlayer: IMediaPlayer, playInfoType: Int, ijkExtraMsg: Int): Boolean{
                // The three android MediaPlayer codes go through mapCode to their IMediaPlayer
                // values before comparing; the seek-rendering and rotation codes are compared
                // directly, and any other info type is ignored.
                if (playInfoType == mapCode(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)) {
                    // 视频开始渲染
                    playStateListener.onRender()
                } else if (playInfoType == mapCode(MediaPlayer.MEDIA_INFO_BUFFERING_START)) {
                    // 开始缓冲
                    playStateListener.onBuffering(true)
                } else if (playInfoType == mapCode(MediaPlayer.MEDIA_INFO_BUFFERING_END)) {
                    // 缓冲结束
                    playStateListener.onBuffering(false)
                } else if (playInfoType == MEDIA_INFO_VIDEO_SEEK_RENDERING_START) {
                    playStateListener.onVideoSeekRenderingStart()
                } else if (playInfoType == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                    playStateListener.onVideoRotationChanged(ijkExtraMsg)
                }
                return false
            }
        })
        //播放的进度
        playerImpl.setOnBufferingUpdateListener(object : IMediaPlayer.OnBufferingUpdateListener {
            override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, percent: Int){
                playStateListener.onBufferingUpdate(percent)
            }
        })
    }

    /**
     * 设置播放状态监听器
     * @param listener
     */
    override fun setPlayStateListener(listener: PlayStateListener) {
        playStateListener = listener
    }

    /**
     * 设置播放的界面
     */
    override fun setSurface(surface: Surface?) {
        playerImpl.setSurface(surface)
    }

    /**
     * 设置开启音量
     */
    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        // Each channel passes through NumberUtil.clamp with bounds 0.0 and 1.0 before it reaches
        // ijk.
        playerImpl.setVolume(
            NumberUtil.clamp(leftVolume, 0.0f, 1.0f), NumberUtil.clamp(
                rightVolume, 0.0f, 1.0f
            )
        )
    }

    /**
     * 停止播放器
     */
    override fun stop() {
        // The flag is cleared before stopping, so it is false even when playerImpl.stop throws and
        // the exception is swallowed.
        try {
            setPrepared(false)
            playerImpl.stop()
        } catch (e: Exception) {
            //ignore
        }
    }

    /**
     * 暂停播放
     */
    override fun pause() {
        playerImpl.pause()
        // Clears the resume flag, so a later prepareAsync without a new markResume sets no
        // seek-at-start offset.
        mFromResume = false
    }

    /**
     * 释放自留资源
     */
    override fun release() {
        playerImpl.release()
    }

    /**
     * 重置
     */
    override fun reset() {
        setPrepared(false)
        playerImpl.reset()
    }

    /**
     * 开始播放
     */
    override fun start() {
        playerImpl.start()
    }

    /**
     * 设置为是否是恢复播放
     */
    override fun markResume(position: Long) {
        // Only stores the flag and offset; they take effect at the next initIjkParams, which
        // prepareAsync runs before preparing.
        mFromResume = true
        this.position = position
    }

    /**
     * 标记是否循环播放
     */
    override fun setLooping(looping: Boolean) {
        playerImpl.isLooping = looping
    }

    override fun seekTo(timeMs: Long) {
        playerImpl.seekTo(timeMs)
    }

    /**
     * 设置是否精确seek
     * @param enable 是否精确seek
     */
    override fun setEnableAccurateSeek(enable: Boolean) {
        accurateSeek = enable
    }
    /**
     * 设置数据源并异步准备
     */
    @Throws(
        IOException::class,
        IllegalArgumentException::class,
        SecurityException::class,
        IllegalStateException::class
    )
    override fun prepareAsync(context: Context, uri: String?) {
        var uri = uri
        // A uri starting with http, which includes https, gets the ijkhttphook: prefix; a null uri
        // skips the check and goes to Uri.parse unchanged.
        if (uri != null && uri.startsWith("http")) {
            uri = "ijkhttphook:$uri"
        }
        playerImpl.setDataSource(context, Uri.parse(uri))
        // Options are applied after the data source is set and before preparing, so the current
        // accurateSeek and resume values are used for this source.
        initIjkParams()
        playerImpl.prepareAsync()
        prepareStartTime = System.currentTimeMillis()
    }

    /**
     * 编码转换
     */
    fun mapCode(mediaPlayerCode: Int): Int {
        // Maps only rendering start, buffering start and buffering end; any other code throws
        // IllegalArgumentException, so callers must pass one of these three.
        return when (mediaPlayerCode) {
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START ->
                IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
            MediaPlayer.MEDIA_INFO_BUFFERING_START ->
                IMediaPlayer.MEDIA_INFO_BUFFERING_START
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                IMediaPlayer.MEDIA_INFO_BUFFERING_END
            }
            else -> {
                throw IllegalArgumentException("code not supported")
            }
        }
    }
    /**
     * 初始化ijk参数
     */
    fun initIjkParams(){
        // start-on-prepared is set to 0 below, so preparation alone does not begin playback and
        // start must be called afterwards.
        playerImpl.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast_prepared", 1)
        if (hardwareDecode) {
            playerImpl.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
        }
        playerImpl.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0)
        playerImpl.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek",
            if (accurateSeek) 1 else 0
        )

        // 以下几个set用于提升性能
        playerImpl.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1) // 用于跳帧避免卡顿
        playerImpl.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "async-init-decoder", 1
        ) // 开启异步初始化解码器
        playerImpl.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "video-mime-type", "video/avc"
        ) // 播放h264格式

        // Both conditions must hold: with mFromResume false or a negative position, this call sets
        // no seek-at-start option.
        if(mFromResume){
            if (position >= 0) {
                playerImpl.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", position) //设置起始位置
            }
        }
        // 关闭opensles
        playerImpl.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0)

        // 断线重连
        playerImpl.setOption(
            IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "reconnect", 1
        )
        // The RV32 overlay format is requested only on API level 26 (O) and above; older devices
        // keep ijk's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // RV32 像素格式
            playerImpl.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "overlay-format", IjkMediaPlayer.SDL_FCC_RV32
            )
        }
    }

    /**
     * 设置播放速度
     */
    override fun setSpeed(speed: Float) {
        playerImpl.setSpeed(speed)
    }

    /**************************************************************************************/
    /**
     * init the IjkPlayerWrapper
     */
    init {
        // playerImpl is assigned here rather than at its declaration, and it must exist before
        // setupListeners and initIjkParams, which both use it.
        playerImpl = IjkMediaPlayer()
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT)
        setupListeners()
        // This first pass sees accurateSeek false and no resume flag; prepareAsync reapplies the
        // options with the values current at that time.
        initIjkParams()
    }
}

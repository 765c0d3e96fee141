/*
 * Declares the operations a video player must offer: asynchronous preparation from a context and
 * uri, playback controls, seeking, speed, volume, looping, the rendering surface, state queries
 * and a listener for playback events. isPrepared and setPrepared expose a flag that the
 * implementation keeps alongside its asynchronous preparation. markResume and
 * setEnableAccurateSeek record settings rather than acting at once, so in IjkPlayerWrapper they
 * only apply if set before prepareAsync.
 */
package com.torvoto.wyoga.player

import android.content.Context
import android.view.Surface

/**
 * 播放器接口
 * */
interface IVideoPlayer {
    /**
     * The codes sit in a companion object, so callers read them as
     * IVideoPlayer.ErrorCode.IJK_LOOP_END_ERROR and so on.
     */
    interface ErrorCode {
        companion object {
            /**
             * 循环结束错误
             */
            val IJK_LOOP_END_ERROR = -1000

            /**
             * 硬解码输入数据错误
             */
            val IJK_HW_INPUT_ERROR = -2000

            /**
             * 格式错误
             */
            val IJK_FORMAT_ERROR = -3000
        }
    }

    /**
     * 获取视频播放时长
     */
    fun getDuration(): Long

    /**
     * 是否在播放中
     */
    fun isPlaying(): Boolean

    /**
     * 是否已经初始化完毕可以开始播放了
     */
    fun isPrepared(): Boolean

    /**
     * 设置是否已准备完毕
     */
    fun setPrepared(isPrepared: Boolean)

    /**
     * 获取当前播放进度
     */
    fun getCurrentPosition(): Long

    /**
     * 设置状态监听器
     */
    fun setPlayStateListener(listener: PlayStateListener)

    /**
     * 设置渲染目标
     */
    fun setSurface(surface: Surface?)

    /**
     * 设置数据源并异步准备
     */
    fun prepareAsync(context: Context, uri: String?)

    /**
     * 停止播放
     */
    fun stop()

    /**
     * 暂停
     */
    fun pause()

    /**
     * 释放自留资源
     */
    fun release()

    /**
     * 重置
     */
    fun reset()

    /**
     * 开始播放
     */
    fun start()

    /**
     * 标记恢复播放
     */
    fun markResume(position: Long)

    /**
     * 标记是否循环播放
     */
    fun setLooping(looping: Boolean)

    /**
     * 设置音量
     */
    fun setVolume(leftVolume: Float, rightVolume: Float)

    /**
     * 跳转到指定位置
     */
    fun seekTo(timeMs: Long)
    /**
     * 设置播放速度
     */
    fun setSpeed(speed : Float)
    /**
     * 设置是否精确seek
     */
    fun setEnableAccurateSeek(enable: Boolean)
}

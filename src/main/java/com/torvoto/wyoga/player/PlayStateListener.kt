package com.torvoto.wyoga.player

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Ijk的播放事件监听器
 * */
interface PlayStateListener {
    /**
     * 播放错误
     */
    fun onError(mediaPlayer: android.media.MediaPlayer, what: Int, extra: Int)
    /**
     * There are two overloads so that errors from either an android MediaPlayer or an ijk
     * IMediaPlayer can be delivered.
     */
    fun onError(mediaPlayer: IMediaPlayer, what: Int, extra: Int)

    /**
     * 已经播放完成了
     */
    fun onCompletion()

    /**
     * 准备完成
     */
    fun onPrepared()

    /**
     * 可以渲染当 第一帧
     * 视频开始渲染
     */
    fun onRender()

    /**
     * 视频 缓存 长度 变更
     * @param percent - 0-100 int值
     */
    fun onBufferingUpdate(percent: Int)

    /**
     * 视频 开始缓冲
     * @param on - true 为开始缓冲 false 为结束
     */
    fun onBuffering(on: Boolean)

    /**
     * 视频 seek 开始渲染
     */
    fun onVideoSeekRenderingStart()

    /**
     * 视频宽高改变的时候
     */
    fun onVideoSizeChanged(width: Int, height: Int, sarNum: Int, sarDen: Int)

    /**
     * 视频 旋转角度回调
     *
     * @param rotation - 旋转角度
     */
    fun onVideoRotationChanged(rotation: Int)

    /**
     *  直接继承,并不一定要全部实现
     *  没有任何操作的
     */
    class Empty : PlayStateListener {
        // Every callback here is empty, so a subclass only needs to override the events it cares
        // about.
        override fun onError(mediaPlayer: android.media.MediaPlayer, what: Int, extra: Int) {

        }

        override fun onError(mediaPlayer: IMediaPlayer, what: Int, extra: Int) {

        }

        override fun onCompletion() {

        }

        override fun onPrepared() {

        }

        override fun onRender() {

        }

        override fun onBufferingUpdate(percent: Int) {

        }

        override fun onBuffering(on: Boolean) {

        }

        override fun onVideoSeekRenderingStart() {

        }

        override fun onVideoRotationChanged(rotation: Int) {
        }

        override fun onVideoSizeChanged(width: Int, height: Int, sarNum: Int, sarDen: Int) {

        }
    }
}

/*
 * Declares a single no-argument callback, onPrepared, for signalling that preparation finished.
 */
package com.torvoto.wyoga.player

/**
 * 播放器准备完成回调
 * */
interface IPlayerPrepared {
    fun onPrepared()
}

/*
 * Callbacks a play source receives from the player; the error callback gets the IMediaPlayer
 * together with the what and extra codes it reported.
 */
package com.torvoto.wyoga.utils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * What a play source is told by the player it drives: buffering starts and ends, and errors
 * (true when the error was handled).
 */
public interface IChooseSource {

    void onBufferStart();

    void onBufferEnd();

    boolean onPlayError(IMediaPlayer mp, int what, int extra);
}

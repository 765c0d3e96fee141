/*
 * Fixed player configuration: each getter returns a constant rather than reading stored
 * preferences, so changing behaviour means editing or overriding a method. The defaults pick the
 * Ijk player, keep hardware decoding and OpenSL ES off, and allow surface views, texture views and
 * background play.
 */
package com.ixdatia.libijk.controller;

public class Settings {
    public static final int TYPE_MEDIA_NET = 1;
    public static final int TYPE_MEDIA_LOCAL = 2;

    public final static int PV_PLAYER__AndroidMediaPlayer = 1;
    public final static int PV_PLAYER__IjkMediaPlayer = 2;
    public final static int PV_PLAYER__IjkExoMediaPlayer = 3;


    public boolean getEnableDetachedSurfaceTextureView() {
        return false;
    }

    public boolean getEnableBackgroundPlay() {
        return true;
    }

    public boolean getUsingOpenSLES() {
        return false;
    }

    /**
     * Null means this class chooses no pixel format.
     */
    public String getPixelFormat() {
        return null;
    }

    public boolean getUsingMediaDataSource() {
        return false;
    }

    public boolean getUsingMediaCodec() {
        return false;
    }

    public boolean getUsingMediaCodecAutoRotate() {
        return true;
    }

    public boolean getMediaCodecHandleResolutionChange() {
        return true;
    }

    /**
     * Returns 2, one of the three PV_PLAYER__ codes above.
     */
    public int getPlayer() {
        return PV_PLAYER__IjkMediaPlayer;
    }
    public boolean getEnableNoView() {
        return false;
    }

    public boolean getEnableSurfaceView() {
        return true;
    }

    public boolean getEnableTextureView() {
        return true;
    }
}

/*
 * Settings subclass whose single override returns the base class's own value.
 */
package com.ixdatia.libijk.controller;

public class SettingsLocal extends Settings {
    @Override
    public boolean getEnableDetachedSurfaceTextureView() {
        return false;
    }
}

/*
 * Single-method callback that carries the new PIP window state as an int.
 */
package com.fenmevik.tv.common;

/**
 * Told when the PIP window state changes.
 */
public interface IPipWindowStateChangeListener {
    void onPipWindowStateChanged(int pipWindowState);
}

/*
 * One callback per key press, carrying the raw key code as an int.
 */
package com.dravazo.manager;

/**
 * Local key listener of KeyCodeManagerService; called on its handler thread with each key code
 * the "KeyCodeService" reports down.
 */
public interface KeyCodeListener {
    void onKeyCodeDown(int keycode);
}

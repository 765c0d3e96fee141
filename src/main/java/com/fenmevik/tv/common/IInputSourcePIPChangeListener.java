/*
 * Single-method callback that carries the PIP source status as an int.
 */
package com.fenmevik.tv.common;

/**
 * Told the status of the PIP source when it changes.
 */
public interface IInputSourcePIPChangeListener {
    void onPIPSourceStatusChanged(int status);
}

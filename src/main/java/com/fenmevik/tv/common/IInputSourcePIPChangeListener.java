package com.fenmevik.tv.common;

/**
 * Told when the status of the PIP source changes.
 */
public interface IInputSourcePIPChangeListener {
    void onPIPSourceStatusChanged(int sourceId);
}

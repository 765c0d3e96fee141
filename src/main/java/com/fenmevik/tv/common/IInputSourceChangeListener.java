/*
 * Callback with three events, each naming the input source by int id; the status or signal
 * presence comes with it.
 */
package com.fenmevik.tv.common;

/**
 * Told when the current input source, its status or a source's signal changes.
 */
public interface IInputSourceChangeListener {
    void onCurrentInputSourceChanged(int sourceId);

    void onCurrentInputSourceStatusChanged(int sourceId, int status);

    void onInputSourceSignalDetected(int sourceId, boolean hasSignal);
}

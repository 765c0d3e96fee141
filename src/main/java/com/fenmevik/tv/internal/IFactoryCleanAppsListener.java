/*
 * Callback for a cleanup run that reports progress as an int, an error per package with its code,
 * and completion.
 */
package com.fenmevik.tv.internal;

/**
 * Told the progress of FactoryManager's clearing of application data and packages.
 */
public interface IFactoryCleanAppsListener {
    void notifyProgress(int progress);

    void notifyError(String packageName, int errorCode);

    void notifyCompleted();
}

/*
 * Owner of in-flight disposables: observers add one on subscription and remove it on data, error
 * or completion, while dispose is left for the owner to call.
 */
package com.ixdatia.datasdk.rxutils;

import io.reactivex.disposables.Disposable;

public interface InterfaceBase {
    void dispose();

    void addDisposable(Disposable disposable);

    void removeDisposable(Disposable disposable);
}

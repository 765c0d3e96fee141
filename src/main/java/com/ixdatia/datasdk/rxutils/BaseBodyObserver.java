/*
 * RxJava observer for responses whose body is the payload itself rather than a BaseModel envelope.
 * Each onNext item goes straight to the callback's onSuccess with an empty EntityBody and no code
 * checks. Subscription, errors and completion are delegated to BaseObserver, which runs the
 * onPreExecute hook, tracks the disposable and maps errors to codes.
 */
package com.ixdatia.datasdk.rxutils;

import android.util.Log;

import io.reactivex.disposables.Disposable;

public abstract class BaseBodyObserver<T> extends BaseObserver implements IBaseBodyObserver<T> {

    public BaseBodyObserver() {
        super();
    }

    /**
     * Stores the owner used for disposable tracking; the no-argument constructor leaves it null,
     * which turns tracking off.
     */
    public BaseBodyObserver(InterfaceBase mInterfaceBase) {
        super();
        this.mInterfaceBase = mInterfaceBase;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Log.i(TAG, "onSubscribe");
        onCallSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        Log.i(TAG, "onNext");
        if (mInterfaceBase != null) {
            // The disposable is untracked before onSuccess runs, and onCallComplete removes it
            // once more afterwards.
            mInterfaceBase.removeDisposable(mDisposable);
        }
        try {
            if (mTRxCallback != null) {
                mTRxCallback.onSuccess(t, new CallbackListener.EntityBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable e) {
        // Unlike BaseModelObserver, no log is written; classifying the error into code -2 or -3
        // happens in onCallError.
        onCallError(e);
    }

    @Override
    public void onComplete() {
        Log.i(TAG, "onComplete");
        onCallComplete();
    }
}

/*
 * RxJava observer for responses wrapped in BaseModel. It unwraps the envelope in onNext and
 * chooses one callback based on the server code. Subscription, errors and completion reuse
 * BaseObserver's shared handling. Every callback call sits in its own try/catch, so an exception
 * from app code is printed rather than propagated out of the observer.
 */
package com.ixdatia.datasdk.rxutils;

import android.util.Log;

import com.ixdatia.datasdk.model.BaseModel;

import io.reactivex.disposables.Disposable;

public abstract class BaseModelObserver<T> extends BaseObserver implements IBaseModelObserver<T> {

    public BaseModelObserver() {
        super();
    }

    /**
     * Keeps the owner for disposable tracking; the no-argument constructor leaves it null, so add
     * and remove calls are skipped.
     */
    public BaseModelObserver(InterfaceBase mInterfaceBase) {
        super();
        this.mInterfaceBase = mInterfaceBase;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Log.i(TAG, "onSubscribe");
        onCallSubscribe(d);
    }

    /**
     * Routes by server code: 0 goes to onSuccess, 1 goes to onFailure with the server message, and
     * 2 goes to onLoginInvalid. Any other code becomes -1 with a generic retry message.
     */
    @Override
    public void onNext(BaseModel<T> data) {
        Log.i(TAG, "onNext");
        if (mInterfaceBase != null) {
            // The disposable is untracked as soon as a response arrives, before any callback runs.
            mInterfaceBase.removeDisposable(mDisposable);
        }
        // A null envelope is reported the same way as an unrecognized code, as -1 with the retry
        // message, and onSuccess is never reached.
        if (data == null) {
            data = new BaseModel<>();
            data.setCode(CODE_UNKNOWN_ERROR);
            data.setMsg("请求出错，请重试");
            try {
                if (mTRxCallback != null) {
                    mTRxCallback.onFailure(data.getMsg(), data.getCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Codes are compared with BaseObserver's constants, so 0, 1 and 2 are the only server
        // codes passed on unchanged.
        if (data.getCode() == CODE_SUCCESS) {
            try {
                if (mTRxCallback != null) {
                    // The message and paging fields travel beside the payload. For example, code 0
                    // with endid "42" and pagesize 20 calls onSuccess(datas, body) where body has
                    // endid "42" and pageSize 20.
                    CallbackListener.EntityBody entityBody = new CallbackListener.EntityBody();
                    entityBody.setEndid(data.getEndid());
                    entityBody.setMsg(data.getMsg());
                    entityBody.setPageSize(data.getPagesize());
                    mTRxCallback.onSuccess(data.getDatas(), entityBody);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (data.getCode() == CODE_SERVERS_ERROR) {
            try {
                if (mTRxCallback != null) {
                    mTRxCallback.onFailure(data.getMsg(), data.getCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (data.getCode() == CODE_TOKEN_INVALID_ERROR) {
            try {
                if (mTRxCallback != null) {
                    mTRxCallback.onLoginInvalid(data.getMsg(), data.getCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // For example, a server code of 5 reaches onFailure as -1, and the server's
                // message is discarded.
                data.setCode(CODE_UNKNOWN_ERROR);
                data.setMsg("请求出错，请重试");
                if (mTRxCallback != null) {
                    mTRxCallback.onFailure(data.getMsg(), data.getCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onError(Throwable e) {
        // Logs only the message; onCallError then classifies the throwable as a network failure
        // (-2) or another failure (-3).
        Log.i(TAG, "onError:" + e.getMessage());
        onCallError(e);
    }

    @Override
    public void onComplete() {
        Log.i(TAG, "onComplete");
        onCallComplete();
    }
}

/*
 * Shared state and helpers behind BaseModelObserver and BaseBodyObserver: the result codes, the
 * callback to notify, the optional InterfaceBase owner and the current Disposable. onCallSubscribe
 * must run first, because it stores the Disposable that onCallError and onCallComplete later pass
 * to removeDisposable. Errors are mapped to code -2 for connection, timeout, network and
 * unknown-host exceptions, and to -3 for everything else.
 */
package com.ixdatia.datasdk.rxutils;

import android.accounts.NetworkErrorException;

import com.ixdatia.datasdk.model.BaseModel;

import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * T only types mTRxCallback; both subclasses extend this class as a raw type.
 */
public abstract class BaseObserver<T> {
    /**
     * Taken from BaseBodyObserver, so logs from both observer kinds share one tag.
     */
    protected static final String TAG = BaseBodyObserver.class.getSimpleName();
    //状态码
    protected static final int CODE_SUCCESS = 0;
    protected static final int CODE_SERVERS_ERROR = 1;
    protected static final int CODE_TOKEN_INVALID_ERROR = 2;
    protected static final int CODE_UNKNOWN_ERROR = -1;
    /**
     * 0, 1 and 2 arrive in BaseModel responses. -1 is produced by BaseModelObserver, and -2 and -3
     * only by onCallError.
     */
    protected static final int CODE_NETWORK_ERROR = -2;
    protected static final int CODE_OTHER_ERROR = -3;

    protected RxCallback<T> mTRxCallback;
    /**
     * Optional owner that collects in-flight disposables; when it is null, every add and remove
     * call is skipped.
     */
    protected InterfaceBase mInterfaceBase;
    /**
     * Set only by onCallSubscribe and never cleared, so every later removal passes this same
     * object.
     */
    protected Disposable mDisposable;

    public void onCallSubscribe(Disposable d) {
        try {
            if (mTRxCallback != null) {
                // onPreExecute runs before the disposable is stored or registered; if it throws,
                // the exception is printed and setup continues.
                mTRxCallback.onPreExecute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDisposable = d;
        addDisposable();
    }

    private void addDisposable() {
        if (mInterfaceBase != null) {
            mInterfaceBase.addDisposable(mDisposable);
        }
    }

    public void onCallError(Throwable e) {
        if (mInterfaceBase != null) {
            mInterfaceBase.removeDisposable(mDisposable);
        }
        BaseModel data = new BaseModel();
        try {
            // Only these four types count as network failures. UnknownHostException gives -2 with
            // the check-network message, while a parse or HTTP exception gives -3 with
            // e.getMessage(), which may be null.
            if (e instanceof ConnectException
                    || e instanceof TimeoutException
                    || e instanceof NetworkErrorException
                    || e instanceof UnknownHostException) {
                data.setCode(CODE_NETWORK_ERROR);
                data.setMsg("网络连接失败，请检查网络设置");
                if (mTRxCallback != null) {
                    mTRxCallback.onFailure(data.getMsg(), data.getCode());
                }
            } else {
                data.setCode(CODE_OTHER_ERROR);
                data.setMsg(e.getMessage());
                if (mTRxCallback != null) {
                    mTRxCallback.onFailure(data.getMsg(), data.getCode());
                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    public void onCallComplete() {
        if (mInterfaceBase != null) {
            mInterfaceBase.removeDisposable(mDisposable);
        }
    }

    /**
     * Set this before subscribing; otherwise onPreExecute is skipped for that request.
     */
    public void setTRxCallback(RxCallback<T> TRxCallback) {
        mTRxCallback = TRxCallback;
    }
}

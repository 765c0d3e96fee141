/*
 * Base callback with empty defaults for onPreExecute and onLoginInvalid, so subclasses only have
 * to implement onSuccess and onFailure.
 */
package com.ixdatia.datasdk.rxutils;

public abstract class RxCallback<T> implements CallbackListener<T> {
    @Override
    public void onPreExecute() {

    }

    @Override
    public void onLoginInvalid(String message, int code) {

    }

}

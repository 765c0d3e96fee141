/*
 * Callback that receives a Bundle on success, or a message and numeric code on failure.
 */
package com.zalmevik.hitvgame.sdk.callback;

import android.os.Bundle;

/**
 * Result of login, sign-on info, customer info, pay and bind phone.
 */
public interface GameCallBack {

    void onSuccess(Bundle bundle);

    void onFailure(String message, int code);
}

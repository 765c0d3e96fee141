/*
 * Reacts to account broadcasts by refreshing the token on a new thread and then notifying the
 * account-change listener held in Global. A logout broadcast first clears the sign-on flag, and
 * other actions leave it as it is.
 */
package com.zalmevik.hitvgame.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvgame.sdk.service.PayLog;
import com.zalmevik.hitvgame.sdk.service.TokenManager;

/**
 * <p/>
 * 功能描述：盈播账户信息广播接收器，接收到账户信息变化后重新获取新的tokenid
 */

public class AccountReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.zalmevik.hitv.hicloud.account.LOGOUT".equals(intent.getAction())) {
            Global.signonFlag = 0;
        }
        PayLog.i(Global.TAG, "AccountReceiver ::change!!! ");
        // The refresh runs off the main thread, where onReceive is called. The listener is
        // notified on that worker thread only after getToken returns.
        new Thread() {
            @Override
            public void run() {
                TokenManager.getToken();
                if (Global.accountChangeLisenner != null) {
                    Global.accountChangeLisenner.onAccountChange("GameAccount change " + Global.signonFlag);
                }
            }
        }.start();
    }
}

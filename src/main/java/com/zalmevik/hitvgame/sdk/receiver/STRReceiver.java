/*
 * Refreshes the token through BackTask whenever a screen-on or panel-on broadcast arrives, and
 * ignores every other action.
 */
package com.zalmevik.hitvgame.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalmevik.hitvgame.sdk.service.BackTask;
import com.zalmevik.hitvgame.sdk.service.PayLog;
import com.zalmevik.hitvgame.sdk.service.TokenManager;

public class STRReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String receivedStr = intent.getAction();
        PayLog.i("STRReceiver", "received str = " + receivedStr);
        // TextUtils.equals tolerates a null action, which simply matches neither string and starts
        // no refresh.
        if(TextUtils.equals(receivedStr, "android.intent.action.SCREEN_ON") || TextUtils.equals(receivedStr, "android.intent.action.ACTION_PANEL_ON") ){
            new BackTask() {
                @Override
                protected void doInBackGround() {
                    TokenManager.getToken();
                }
            }.execute();
        }

    }
}

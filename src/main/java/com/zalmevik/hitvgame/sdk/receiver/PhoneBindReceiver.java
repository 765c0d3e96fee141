/*
 * Turns a security-result broadcast into a call on the phone-binding callback held in Global. It
 * does nothing when the action differs or no callback is registered.
 */
package com.zalmevik.hitvgame.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvgame.sdk.service.BackTask;
import com.zalmevik.hitvgame.sdk.service.PayLog;
import com.zalmevik.hitvgame.sdk.service.TokenManager;

public class PhoneBindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.zalmevik.hitv.hicloud.account.SECURITY".equals(intent.getAction())) {
            String secResult = intent.getStringExtra("Result");
            PayLog.d(Global.TAG, "PhoneBindReceiver ::" + secResult);
            if (Global.bindPhoneCallBack != null) {
                // TextUtils.equals is null-safe, so a missing Result extra counts as a failure and
                // reports code 999.
                if (TextUtils.equals("SUCCESS", secResult)) {

                    Bundle result = new Bundle();
                    result.putString("Result", "SUCCESS");
                    // Customer info is refreshed through BackTask, and onSuccess is called
                    // straight away without waiting for that refresh to finish.
                    new BackTask() {
                        @Override
                        protected void doInBackGround() {
                            TokenManager.getCustomerInfo();
                        }
                    }.execute();
                    Global.bindPhoneCallBack.onSuccess(result);
                } else
                    Global.bindPhoneCallBack.onFailure("FAIL", 999);
            }
        }
    }
}

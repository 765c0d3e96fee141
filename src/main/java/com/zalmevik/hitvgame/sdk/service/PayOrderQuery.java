/*
 * Supplies the poll interval in seconds. It fetches the poll policy from the payment service until
 * one fetch succeeds, and shares the result through Global and SharedPreferences in the same way
 * as the poller.
 */
package com.zalmevik.hitvgame.sdk.service;

import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvganme.sdk.net.PaymentDao;
import com.zalmevik.hitvganme.sdk.net.PollPolicyReply;

import java.util.HashMap;

/**
 * <p/>
 * 功能描述：轮询管理类
 */

public class PayOrderQuery {


    //内部轮询
    public int getInternal() {
        // Any exception from the fetch falls back to whatever Global.mSInterval already holds.
        int interval;
        try {
            PayLog.i(Global.TAG, "start checkpollresultThread!!!!!!!!!");
            if (!Global.mSIsPolicyDone) {
                getPollPolicy();
            }
            interval = Global.mSInterval;
        } catch (Exception e) {
            e.printStackTrace();
            interval = Global.mSInterval;
            PayLog.i(Global.TAG, "getInternal Exception ");
        }
        // No cached or Constants defaults are loaded here, so a failed fetch leaves
        // Global.mSInterval unchanged. A value of 0 or less, for example after such a failure,
        // becomes 5.
        if (interval <= 0) {
            interval = 5;
        }
        return interval;
    }

    /**
     * Accepts a reply only when it is non-null, has no error info and has result code "0".
     * getInternal ignores the returned value and reads Global itself.
     */
    private int getPollPolicy() {
        HashMap<String, String> reqParam = new HashMap<String, String>();
        PollPolicyReply mPollPolicyReply = PaymentDao.getInstance().pollPolicyQuery(reqParam);
        if (mPollPolicyReply != null
                && mPollPolicyReply.getErrorInfo() == null
                && "0".equals(mPollPolicyReply.getResultCode())) {
            int delay = mPollPolicyReply.getDelay();
            int interval = mPollPolicyReply.getInterval();
            int maxTimes = mPollPolicyReply.getMaxTimes();

            Global.mSDelay = delay;
            Global.mSInterval = interval;
            Global.mSMaxTimes = maxTimes;
            Global.mSIsPolicyDone = true; // 是否已经获取到正确的轮询机制
            CacheManager.setIntValue(Global.sdkApp, Constants.SPR_HOST_INTERVAL, interval);
            CacheManager.setIntValue(Global.sdkApp, Constants.SPR_HOST_DELAY, delay);
            CacheManager.setIntValue(Global.sdkApp, Constants.SPR_HOST_MAXTIMES, maxTimes);
        }

        return Global.mSInterval;
    }

}

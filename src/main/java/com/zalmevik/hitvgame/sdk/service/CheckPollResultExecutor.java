/*
 * Polls the payment service for an order's status until it is paid, fails or runs out of attempts,
 * and reports the outcome through a GamePayCallBack. Calling start() runs run() on this thread,
 * which takes the poll policy from Global, from the server or from saved defaults, and then fires
 * the first query. Each query runs on its own short-lived thread, stores its reply in
 * mPollOrderQueryResult and posts CHECK_PAY_RESULT_RESULT to a main-looper handler. That handler
 * either reports an outcome or posts CHECK_PAY_RESULT after the interval to query again.
 * stopPoll() sets a flag and clears queued messages to end the cycle.
 */
package com.zalmevik.hitvgame.sdk.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.hitvgame.sdk.callback.GamePayCallBack;
import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvganme.sdk.net.PaymentDao;
import com.zalmevik.hitvganme.sdk.net.PollPolicyReply;

import java.util.HashMap;

/**
 * <p/>
 * 功能描述：轮询管理类
 */

public class CheckPollResultExecutor extends Thread {
    private final String TAG = CheckPollResultExecutor.class.getSimpleName();
    private String mTradeNo;
    private String mSubTradeNo;
    /**
     * Reply handed from the query thread to the handler. Each query overwrites it, and it is read
     * only after the matching CHECK_PAY_RESULT_RESULT message arrives.
     */
    private PayStatusBean mPollOrderQueryResult;
    private PollPolicyReply mPollPolicyReply;
    /**
     * Poll policy values, with interval in seconds. These initial values are replaced before the
     * first query, either by setDefaultPolicy or by the values in Global.
     */
    private int delay = 5;
    private int interval = 3;
    private int maxTimes = 50;
    /**
     * Counts failed or unusable replies across every error branch below and is never reset. Errors
     * of different kinds therefore add up toward the same limit.
     */
    private int wrongNum = 0;
    /**
     * Counts replies that show the order still waiting or awaiting a QR scan; it is compared with
     * maxTimes.
     */
    private int pollNum = 0;
    private int mFlowType;
    private String pollArriveMaxText = "未查询到支付结果，是否继续等待";
    /**
     * Set by stopPoll. Once it is true, both message kinds are ignored, so no further query
     * starts.
     */
    private boolean mStopHandler;
    private static final int CHECK_PAY_RESULT = 1001;
    private static final int CHECK_PAY_RESULT_RESULT = 1002;
    private GamePayCallBack mCallBack;
    private Intent intent;
    /**
     * Runs every poll step on the main thread. When the network is missing, it reports 10006 and
     * posts nothing more, so polling ends there.
     */
    private Handler cHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!PayUtil.isNetworkAvailable(Global.sdkApp)) {
                if (mCallBack != null)
                    mCallBack.onFailure("net is not available", 10006);
                return;
            }
            switch (msg.what) {
                case CHECK_PAY_RESULT:
                    PayLog.d(TAG, "mStopHandler = " + mStopHandler);
                    if (!mStopHandler) {
                        PayLog.d(TAG, "CHECK_PAY_RESULT===");
                        checkPayResult();
                    }
                    break;
                case CHECK_PAY_RESULT_RESULT:
                    if (!mStopHandler) {
                        if (mPollOrderQueryResult != null) {
                            PayLog.d(TAG, "mPollOrderQueryResult ="
                                    + mPollOrderQueryResult.toString());
                            // A reply carrying errordesc counts as an error. Once wrongNum exceeds
                            // 5 it reports 10005; before that it retries after interval seconds,
                            // for example 3 × 1000 = 3000 ms.
                            if (mPollOrderQueryResult.errordesc != null) {
                                PayLog.d(TAG, "mPollOrderQueryResult.getErrorInfo() != null:"
                                        + mPollOrderQueryResult.errordesc);
                                wrongNum++;
                                if (wrongNum > 5) {
                                    if (mCallBack != null) {
                                        mCallBack.onFailure("pay fail:" + mPollOrderQueryResult.errordesc, 10005);
                                    }
                                    return;
                                } else {
                                    cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, interval * 1000);
                                }
                            } else {
                                // resultCode 0 means the query itself succeeded. The order status
                                // then decides between paid, still pending and failed.
                                if (mPollOrderQueryResult.isSuccess()) {
                                    if (mPollOrderQueryResult.isPaySuccess()) {
                                        if (mCallBack != null) {
                                            mCallBack.onSuccess("pay success", 10000);
                                        }
                                    } else {
                                        // A QR-scan status also calls onQRScan on every such
                                        // reply. With maxTimes 50, the 51st pending reply makes
                                        // pollNum 51 and reports 10003 instead of polling again.
                                        if (mPollOrderQueryResult.isWait() || mPollOrderQueryResult.isQrScan()) {
                                            if(mPollOrderQueryResult.isQrScan() && mCallBack != null)
                                                mCallBack.onQRScan("qr sacn", 10004);
                                            pollNum++;
                                            if (pollNum > maxTimes) {
                                                if (mCallBack != null) {
                                                    mCallBack.onNoResulte("no resulte please retry ", 10003);
                                                }
                                                return;
                                            }
                                            cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, interval * 1000);
                                        } else {
                                            // Any other order status counts as an error. It is
                                            // allowed up to maxTimes rather than 5 before 10005 is
                                            // reported with the server's status text.
                                            wrongNum++;
                                            if (wrongNum > maxTimes) {
                                                if (mCallBack != null) {
                                                    mCallBack.onFailure("pay error:" + mPollOrderQueryResult.tradeStatusDesc, 10005);
                                                }
                                            } else {
                                                cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, interval * 1000);
                                            }

                                        }
                                    }
                                } else {
                                    // A non-zero resultCode counts as an error. After more than
                                    // five errors, the network is checked again to choose between
                                    // 10006 and 10005.
                                    wrongNum++;
                                    if (wrongNum > 5) {
                                        if (!PayUtil.isNetworkAvailable(Global.sdkApp)) {
                                            if (mCallBack != null) {
                                                mCallBack.onFailure("pay error net unconnect", 10006);
                                            }
                                        } else {
                                            if (mCallBack != null) {
                                                mCallBack.onFailure("pay error query result error", 10005);
                                            }
                                        }

                                    } else {
                                        cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, interval * 1000);
                                    }
                                }
                            }
                        } else {
                            // A null reply is counted like the other errors. Past five errors it
                            // reports 10006 when offline, otherwise 10007.
                            if (!mStopHandler) {
                                PayLog.d(TAG, "mPollOrderQueryResult == null");
                                wrongNum++;
                                if (wrongNum > 5) {
                                    if (!PayUtil.isNetworkAvailable(Global.sdkApp)) {
                                        if (mCallBack != null) {
                                            mCallBack.onFailure("pay error net unconnect", 10006);
                                        }

                                    } else {
                                        if (mCallBack != null) {
                                            mCallBack.onFailure("pay error result is null", 10007);
                                        }
                                    }
                                } else {
                                    cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, interval * 1000);
                                }
                            }
                        }
                    }

                    break;
            }
        }
    };

    private PaymentDao mPaymentDao;
    /**
     * The flow type selects which status query checkPayResult uses. The callback receives every
     * outcome, and both counters start at zero.
     */
    public CheckPollResultExecutor(int mFlowType, String outTradeNo, String subTradeNo, GamePayCallBack mCallBack) {
        this.mFlowType = mFlowType;
        this.mTradeNo = outTradeNo;
        this.mSubTradeNo = subTradeNo;
        mStopHandler = false;
        wrongNum = 0;
        pollNum = 0;
        this.mCallBack = mCallBack;
        mPaymentDao = PaymentDao.getInstance();
        // The Intent carries both trade numbers and the flow type as extras and is kept in a
        // field.
        intent = new Intent("com.zalmevik.pay.result");
        intent.putExtra("outTradeNo", mTradeNo);
        intent.putExtra("subTradeNo", subTradeNo);
        intent.putExtra("flowType", mFlowType);
    }

    /**
     * Sets the flag before removing queued messages. A query thread that is already running can
     * still post its result, and the flag then makes the handler ignore it.
     */
    public void stopPoll() {
        mStopHandler = true;
        cHandler.removeMessages(CHECK_PAY_RESULT);
        cHandler.removeMessages(CHECK_PAY_RESULT_RESULT);
    }

    private void checkPayResult() {

        PayLog.d(TAG, "start to checkPayResult!!!!" + mTradeNo);
        // Each query gets a new thread, so the status call never runs on the main looper that the
        // handler uses.
        new Thread() {
            @Override
            public void run() {
                super.run();
                    HashMap<String,String> reqParam = new HashMap<String, String>();
                    // flow type 3 queries by both trade numbers
                    if (mFlowType == 3) {
                        reqParam.put("outTradeNo",mTradeNo);
                        reqParam.put("subTradeNo",mSubTradeNo);
                        mPollOrderQueryResult = mPaymentDao.autoTradeStatusQuery(reqParam);
                    } else {
                        reqParam.put("outTradeNo",mTradeNo);
                        mPollOrderQueryResult = mPaymentDao.tradeStatusQuery(reqParam);
                    }
                // Posting here, rather than handling the reply on this thread, moves the counters
                // and callbacks onto the main thread.
                cHandler.sendEmptyMessage(CHECK_PAY_RESULT_RESULT);
            }
        }.start();
    }

    /**
     * When a policy has already been fetched in this process, run uses the shared Global values
     * and queries at once. Otherwise getPollPolicy loads a policy first, on this thread.
     */
    @Override
    public void run() {
        PayLog.i(Global.TAG, "start checkpollresultThread!!!!!!!!!");
        if (!Global.mSIsPolicyDone) {
            getPollPolicy();
        } else {
            delay = Global.mSDelay;
            interval =  Global.mSInterval;
            maxTimes =  Global.mSMaxTimes;
            checkPayResult();
        }
    }

    /**
     * Loads defaults first, so a failed or rejected policy query still leaves usable values. A
     * reply is accepted only when it is non-null, has no error info and has result code "0". It is
     * then copied to Global, which marks the policy done for later pollers, and saved for later
     * runs of setDefaultPolicy. The first query starts whether or not the fetch succeeded.
     */
    private void getPollPolicy(){
        setDefaultPolicy();
        HashMap<String,String> reqParam = new HashMap<String, String>();
        mPollPolicyReply = mPaymentDao.pollPolicyQuery(reqParam);
        if (mPollPolicyReply != null
                && mPollPolicyReply.getErrorInfo() == null
                && "0".equals(mPollPolicyReply.getResultCode())) {
            delay = mPollPolicyReply.getDelay();
            interval = mPollPolicyReply.getInterval();
            maxTimes = mPollPolicyReply.getMaxTimes();

            Global.mSDelay = delay;
            Global.mSInterval = interval;
            Global.mSMaxTimes = maxTimes;
            Global.mSIsPolicyDone = true; // 是否已经获取到正确的轮询机制
            CacheManager.setIntValue(Global.sdkApp, Constants.SPR_HOST_INTERVAL, interval);
            CacheManager.setIntValue(Global.sdkApp, Constants.SPR_HOST_DELAY, delay);
            CacheManager.setIntValue(Global.sdkApp, Constants.SPR_HOST_MAXTIMES, maxTimes);
        }
        checkPayResult();
    }


    /**
     * A stored interval of 0, which is also what getIntValue returns when nothing is stored, means
     * no saved policy, so the Constants defaults are used. Otherwise all three saved values are
     * read, each falling back to its Constants default.
     */
    private void setDefaultPolicy() {
        if (CacheManager.getIntValue(Global.sdkApp, Constants.SPR_HOST_INTERVAL, 0) == 0) {
            interval = Constants.interval;
            delay = Constants.delay;
            maxTimes = Constants.maxTimes;
        } else {
            interval = CacheManager.getIntValue(Global.sdkApp, Constants.SPR_HOST_INTERVAL, Constants.interval);
            delay = CacheManager.getIntValue(Global.sdkApp, Constants.SPR_HOST_DELAY, Constants.delay);
            maxTimes = CacheManager.getIntValue(Global.sdkApp, Constants.SPR_HOST_MAXTIMES, Constants.maxTimes);
        }
        PayLog.d(Global.TAG, "interval=" + interval
                + "delay=" + delay
                + "maxTimes=" + maxTimes);
    }
}

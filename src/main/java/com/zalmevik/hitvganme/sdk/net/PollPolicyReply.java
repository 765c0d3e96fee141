/*
 * Carries the server's polling plan: an initial delay, the interval between polls and the maximum
 * poll count, plus result code and server signature, with error details in the ChcaDataReply base.
 * PollPolicyResultParser fills it, using 5, 3 and 50 when the server omits the three numbers. It
 * leaves them 0 when resultCode is not "0".
 */
package com.zalmevik.hitvganme.sdk.net;

public class PollPolicyReply extends ChcaDataReply{


    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -143618675003460548L;
    /**
     * 开始轮询时间
     */
    private int delay;

    /**
     * 轮询间隔时间
     */
    private int interval;
    /**
     * 最大轮询次数
     */
    private int maxTimes;
    /**
     * 查询结果码
     */
    private String resultCode;
    /**
     * 服务器返回签名
     */
    private String signatureServer;

    public int getDelay() {
        return delay;
    }
    public void setDelay(int delay) {
        this.delay = delay;
    }
    public String getResultCode() {
        return resultCode;
    }
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
    public int getInterval() {
        return interval;
    }
    public int getMaxTimes() {
        return maxTimes;
    }
    public void setInterval(int interval) {
        this.interval = interval;
    }
    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }
    public String getSignatureServer() {
        return signatureServer;
    }
    public void setSignatureServer(String signatureServer) {
        this.signatureServer = signatureServer;
    }

		}

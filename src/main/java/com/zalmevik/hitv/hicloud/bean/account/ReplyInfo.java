/*
 * Holds the result code and error that CustomerInfo, AdPicReplyInfo and the domain replies
 * inherit, so one getReply() check serves them all.
 */
package com.zalmevik.hitv.hicloud.bean.account;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

/**
 * A cloud reply: its result code (0 is success) and, on failure, the error.
 */
public class ReplyInfo {

    /**
     * Defaults to 0 when never set, which is the same value as success.
     */
    private int reply;
    private ErrorInfo error;

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public ErrorInfo getError() {
        return error;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }
}

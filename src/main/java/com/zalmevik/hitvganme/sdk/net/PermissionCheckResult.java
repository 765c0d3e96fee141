/*
 * Adds a result code and a result message, both text, to ChcaDataReply's error field.
 */
package com.zalmevik.hitvganme.sdk.net;

/**
 * Answer of the pay-permission check.
 */
public class PermissionCheckResult extends ChcaDataReply {

    /**
     * Each Serializable subclass declares its own version ID for its own fields.
     */
    private static final long serialVersionUID = 1L;

    private String resultCode;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}

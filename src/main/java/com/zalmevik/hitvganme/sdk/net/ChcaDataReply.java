/*
 * Base of the pay-cloud replies, carrying an ErrorInfo. It is Serializable so subclasses such as
 * PermissionCheckResult can be passed whole.
 */
package com.zalmevik.hitvganme.sdk.net;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.Serializable;

/**
 * A pay-cloud reply; the error is set when the cloud refused.
 */
public class ChcaDataReply implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply carries no error.
     */
    private ErrorInfo errorInfo;

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }
}

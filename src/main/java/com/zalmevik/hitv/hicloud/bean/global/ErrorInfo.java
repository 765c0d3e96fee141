/*
 * Describes a failed cloud call by a code and a name, both text. It is Serializable so it can
 * travel inside serializable replies such as ChcaDataReply.
 */
package com.zalmevik.hitv.hicloud.bean.global;

import java.io.Serializable;

public class ErrorInfo implements Serializable {

    /**
     * Fixed, so instances serialized with these fields can still be read back.
     */
    private static final long serialVersionUID = 1L;

    private String errorCode;
    private String errorName;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }
}

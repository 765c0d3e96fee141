/*
 * Checked exception for a failed request, carrying an error code beside the message and cause.
 */
package com.ju.lib.datacommunication.network.http.core;

/**
 * A request that failed: the code is one of HiHttpClient's ERROR_* values.
 */
public class HttpException extends Exception {

    private final int mCode;

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        // Puts the code before the message and leaves out the class's package and the cause.
        return "HttpException(" + mCode + "): " + getMessage();
    }
}

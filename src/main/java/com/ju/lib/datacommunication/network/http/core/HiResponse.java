/*
 * One finished reply: the status code, the reason text, and the whole body together with the
 * charset used to decode it.
 */
package com.ju.lib.datacommunication.network.http.core;

import java.nio.charset.Charset;

/**
 * A reply read in full: status and body.
 */
public class HiResponse {

    private final int mCode;
    private final String mMessage;
    private final Body mBody;

    public HiResponse(int code, String message, byte[] body, Charset charset) {
        mCode = code;
        mMessage = message;
        mBody = new Body(body, charset);
    }

    public boolean isSuccessful() {
        // Only 2xx codes count; every 3xx, 4xx and 5xx reply is unsuccessful.
        return mCode >= 200 && mCode < 300;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public Body getBody() {
        return mBody;
    }

    public static class Body {
        private final byte[] mBytes;
        private final Charset mCharset;

        Body(byte[] bytes, Charset charset) {
            mBytes = bytes;
            mCharset = charset;
        }

        public byte[] bytes() {
            return mBytes;
        }

        public String string() {
            // Decodes again on every call; the stack passes UTF-8 when the reply names no charset.
            return new String(mBytes, mCharset);
        }
    }
}

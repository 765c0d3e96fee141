/*
 * Parses the JSON poll-policy reply into a PollPolicyReply; PaymentDao.pollPolicyQuery passes it
 * the raw body, or an empty string after a failed request.
 */
package com.zalmevik.hitvganme.sdk.net;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PollPolicyResultParser {

    /**
     * 解析json
     * <p/>
     *
     * @param jsonStr
     * @return
     */
    public static PollPolicyReply parse(String jsonStr) {
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(jsonStr))
            return null;
        PollPolicyReply retq = null;
        JSONObject json;
        JSONObject responseJSON;
        try {
            json = new JSONObject(jsonStr);
            // A missing response object throws JSONException, which is caught below, so the method
            // returns null.
            responseJSON = json.getJSONObject("response");
            if (responseJSON != null) {
                retq = new PollPolicyReply();
                retq.setResultCode(responseJSON.optString("resultCode"));
                // A non-zero or missing resultCode fills only the ErrorInfo; delay, interval and
                // maxTimes stay 0.
                if (!"0".equals(retq.getResultCode())) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(responseJSON.optString("errorCode"));
                    errorInfo.setErrorName(responseJSON.optString("errordesc"));
                    retq.setErrorInfo(errorInfo);
                } else {
                    // Fallbacks apply when a key is absent or not convertible to a number.
                    // Example: {"response":{"resultCode":"0","interval":10}} gives delay 5,
                    // interval 10 and maxTimes 50.
                    retq.setDelay(responseJSON.optInt("delay", 5));
                    retq.setInterval(responseJSON.optInt("interval",3));
                    retq.setMaxTimes(responseJSON.optInt("maxTimes", 50));
                    // signatureServer is read from the top-level object, not from response.
                    retq.setSignatureServer(json.optString("signatureServer"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retq;
    }
}

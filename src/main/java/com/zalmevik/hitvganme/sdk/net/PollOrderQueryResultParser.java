/*
 * Turns a JSON order-poll reply into a PollOrderQueryResult, reading its fields from the nested
 * response object.
 */
package com.zalmevik.hitvganme.sdk.net;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PollOrderQueryResultParser {

	/**
	 * 解析json
	 * 
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static PollOrderQueryResult parse(String jsonStr) {
		 if (TextUtils.isEmpty(jsonStr))
	            return null;
		  PollOrderQueryResult retq  = null;
	        JSONObject json;
	        JSONObject responseJSON;
	        try {
	            json = new JSONObject(jsonStr);
	            // getJSONObject throws when response is missing, so that input, like malformed
	            // JSON, ends in the catch and yields null.
	            responseJSON = json.getJSONObject("response");
	            if (responseJSON != null) {
	            	retq = new PollOrderQueryResult();
	            	retq.setResultCode(responseJSON.optString("resultCode"));

	            	// Any resultCode other than "0", a missing one included, records errorCode and
	            	// errordesc as an ErrorInfo and leaves orderStatus null.
	            	if(!"0".equals(retq.getResultCode())){
	            		ErrorInfo errorInfo = new ErrorInfo();
	            		errorInfo.setErrorCode(responseJSON.optString("errorCode"));
	            		errorInfo.setErrorName(responseJSON.optString("errordesc"));
	            		retq.setErrorInfo(errorInfo);
	            	}else{
	            		// payStatus true maps to "0" and false or absent maps to "1". The
	            		// signature is read from the top-level object, outside response.
	            		if (responseJSON.optBoolean("payStatus")){
	            			retq.setOrderStatus("0");
						}else{
							retq.setOrderStatus("1");
						}
	            		retq.setSignatureServer(json.optString("signatureServer"));
	            	}
	            }
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return  retq;
	    }
}

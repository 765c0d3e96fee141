/*
 * Parses an XML permission-check response into a PermissionCheckResult with a pull parser,
 * stopping at the closing response tag. resultCode and resultMsg are read only after a response
 * tag has opened. errorCode and errordesc are collected anywhere into one ErrorInfo, which is
 * attached when response closes. The result is created lazily, so the method returns null for
 * empty input or when no field was found.
 */
package com.zalmevik.hitvganme.sdk.net;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

public class PayPermissionCheckParser {
	public static PermissionCheckResult parse(String mResult) {
		PermissionCheckResult result = null;
		
	    if(TextUtils.isEmpty(mResult)) {
			return null;
		}
		XmlPullParser pullParser = null;
		InputStream in = null;
		// UTF-8 is a charset every Java platform must support, so this encoding step does not fail
		// in practice.
		try {
			in = new ByteArrayInputStream(mResult.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			pullParser.setInput(in, "UTF-8"); // 设置输入流 并指明编码方式
			boolean isFlagEnd = true;//是否继续循环
			boolean rspFlag = false;
			ErrorInfo mErrorInfo = null;
			String value = null; 
			
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT && isFlagEnd) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT: {
						break;
					}
					case XmlPullParser.START_TAG:{
						String element = pullParser.getName();
						// Tag names match case-insensitively, so "RESPONSE" or "errorDesc" are
						// accepted too.
						if (element.equalsIgnoreCase("response")) {
							rspFlag = true;
						} else if(element.equalsIgnoreCase("resultCode")) {
							if(rspFlag) {
								// nextText reads the element's text and moves to its END_TAG, so
								// the following next() continues after the element; an empty value
								// leaves the field unset.
								value = pullParser.nextText().trim();
								if (value != null && !value.equals("")) { 
									if(result == null){
										result = new PermissionCheckResult();
									}
									result.setResultCode(value);
								}}
						}else if(element.equalsIgnoreCase("resultMsg")) {
							if(rspFlag) {
								value = pullParser.nextText().trim();
								if (value != null && !value.equals("")) { 
									if(result == null){
										result = new PermissionCheckResult();
									}
									result.setResultMsg(value);
								}}
						}
						// 其他 errorCode errorDesc
						else if (element.equalsIgnoreCase("errorCode")) {
							// Error fields are not gated by rspFlag and are stored even when
							// empty.
							value = pullParser.nextText();
							String erroCode = "";
							if (value != null) {
								erroCode = value.trim();
							}
							if(mErrorInfo == null){
								mErrorInfo = new ErrorInfo();
							}
							mErrorInfo.setErrorCode(erroCode);
						
						}

						else if (element.equalsIgnoreCase("errordesc")) {
							value = pullParser.nextText();
							String errorDescribe = "";
							if (value != null) {
								errorDescribe = value.trim();
							} 
							if(mErrorInfo == null){
								mErrorInfo = new ErrorInfo();
							}	
							mErrorInfo.setErrorName(errorDescribe);
						}
						
						break;
					}
					case XmlPullParser.END_TAG: {
						String element = pullParser.getName();
						if (element.equalsIgnoreCase("response")) {
							if(mErrorInfo != null){
								if(result == null){
									result = new PermissionCheckResult();
								}
								result.setErrorInfo(mErrorInfo);
							}
							// Ends the loop at the first closing response, so anything after it is
							// ignored.
							isFlagEnd = false;
						}
						
						break;
					}
				}
				eventType = pullParser.next();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A parse exception is only logged, so fields read before it are still returned.
		return result;
	}
}

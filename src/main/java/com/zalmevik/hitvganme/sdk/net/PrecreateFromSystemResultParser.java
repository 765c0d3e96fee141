/*
 * Reads a pre-order XML reply with a pull parser into a PrecreateFromSystemResult. The result is
 * created only once a non-empty field or an error tag is found. Field tags count only after a
 * response start tag, while errorCode and errordesc are taken wherever they appear. The closing
 * response tag attaches any error and stops the walk, so later content is ignored. On a parse
 * failure the error is logged and whatever was gathered so far is returned, possibly null.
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

public class PrecreateFromSystemResultParser {

	/**
	 * 解析xml
	 * <p/>
	 *
	 * @param xml
	 * @return
	 */
	public static PrecreateFromSystemResult parse(String xml) {
		if (TextUtils.isEmpty(xml))
			return null;
		InputStream ins = null;
		try {
			// The string is encoded as UTF-8 bytes, the same encoding given to setInput below.
			ins = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		ErrorInfo errorInfo = null;
		boolean isQuery = false;
		PrecreateFromSystemResult retq = null;
		String nodeName;
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(ins, "UTF-8");
			int event = xmlPullParser.getEventType();
			boolean extracted = true;
			// extracted turns false at the closing response tag, ending the loop before
			// END_DOCUMENT is reached.
			while (event != XmlPullParser.END_DOCUMENT && extracted) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						nodeName = xmlPullParser.getName();
						// Once set, isQuery is never reset, so field tags after this point are
						// accepted.
						if (nodeName.equalsIgnoreCase("response")) {
							isQuery = true;
							break;
						} else if (nodeName.equalsIgnoreCase("errorCode")) {
							String cl = xmlPullParser.nextText();
							if (cl == null)
								cl = "";
							else
								cl = cl.trim();
							// One ErrorInfo is created lazily and shared by the errorCode and
							// errordesc tags, whichever comes first.
							if (errorInfo == null) {
								errorInfo = new ErrorInfo();
							}
							errorInfo.setErrorCode(cl);
						} else if (nodeName.equalsIgnoreCase("errordesc")) {
							String errorName = xmlPullParser.nextText();
							if (errorName == null)
								errorName = "";
							else
								errorName = errorName.trim();
							if (errorInfo == null)
								errorInfo = new ErrorInfo();

							errorInfo.setErrorName(errorName);
						}else if (isQuery) {
							if (nodeName.equalsIgnoreCase("payInfoId")) {
								String payInfoId = xmlPullParser.nextText().trim();
								if (payInfoId != null && !payInfoId.equals("")) {
									if (retq == null)
										retq = new PrecreateFromSystemResult();
									retq.setPayInfoId(payInfoId);
								}
							}else if (nodeName.equalsIgnoreCase("resultCode")) {
								String resultCode = xmlPullParser.nextText().trim();
								if (resultCode != null && !resultCode.equals("")) {
									if (retq == null)
										retq = new PrecreateFromSystemResult();
									retq.setResultCode(resultCode);
								}
							}else if (nodeName.equalsIgnoreCase("tradeStatus")) {
								String tradeStatus = xmlPullParser.nextText().trim();
								if (tradeStatus != null && !tradeStatus.equals("")) {
									if (retq == null)
										retq = new PrecreateFromSystemResult();
									retq.setTradeStatus(tradeStatus);
								}
							}else if (nodeName.equalsIgnoreCase("qr_code")) {
								String qrcode = xmlPullParser.nextText().trim();
								if (qrcode != null && !qrcode.equals("")) {
									if (retq == null)
										retq = new PrecreateFromSystemResult();
									retq.setQrcode(qrcode);
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						nodeName = xmlPullParser.getName();
						// Example: <response><errorCode>E1</errorCode></response> has no fields,
						// so the result is created here holding only the ErrorInfo. Without a
						// closing response tag, a collected error is never attached.
						if (nodeName.equalsIgnoreCase("response")) {
							if (errorInfo != null) {
								if (retq == null) {
									retq = new PrecreateFromSystemResult();
								}
								retq.setErrorInfo(errorInfo);
							}
							extracted = false;
						}
						break;
				}
				event = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in every case, including after a parse failure.
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return retq;
	}

}

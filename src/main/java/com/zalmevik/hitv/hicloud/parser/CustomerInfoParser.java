/*
 * Turns an XML account reply into a CustomerInfo by walking pull-parser events and filling one
 * field for each recognised start tag, matched case-insensitively on its local name. The response
 * tag creates the object, and a nonzero resultcode creates the ErrorInfo that later errorcode and
 * errordesc tags fill, so these tags must arrive in that order. Numeric, date and text conversions
 * go through the inherited getInt, getDate and getText helpers. Any exception while parsing is
 * printed and turns the whole result into null.
 */
package com.zalmevik.hitv.hicloud.parser;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CustomerInfoParser extends BaseParser{

	/**
	 * Returns null for empty input, for a document without a response element, and for any
	 * failure; otherwise it returns the object built from the response element.
	 */
	public static CustomerInfo parseCustomerInfo(String xmlData) throws IOException
	{
		if(TextUtils.isEmpty(xmlData))
			return null;
		
		try 
		{
			
			CustomerInfo customerInfo = null;
			ErrorInfo errorInfo = null;
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// Namespace awareness makes getName return the local name, so a prefixed tag such as
			// ns:name still matches the comparisons below.
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xmlData));
			int eventType = xpp.getEventType();
			String tagName;
			
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						tagName = xpp.getName();
						// A second response tag would replace the object and drop the fields read
						// so far, since every later setter writes to the newest instance.
						if(tagName.equalsIgnoreCase("response"))
						{
							customerInfo = new CustomerInfo();
						}
						else if(tagName.equalsIgnoreCase("resultcode"))
						{
							// nextText consumes the element's text and its end tag; an empty
							// resultcode leaves reply unset and creates no ErrorInfo.
							String resultCode = xpp.nextText();
							if(!SDKUtil.isEmpty(resultCode))
							{
								customerInfo.setReply(getInt(resultCode));
								// Only a nonzero code creates the ErrorInfo: 0 leaves error unset,
								// while a code such as 5 attaches an empty ErrorInfo for the
								// errorcode and errordesc tags that follow.
								if(customerInfo.getReply() != 0){
									errorInfo = new ErrorInfo();
									customerInfo.setError(errorInfo);
								}
							}
							
						}
						else if(tagName.equalsIgnoreCase("errorcode"))
						{
							// errorInfo is set only by a nonzero resultcode earlier in the
							// document; in any other order this line throws and the result becomes
							// null.
							errorInfo.setErrorCode(getText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("errordesc"))
						{
							errorInfo.setErrorName(getText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("loginname"))
						{
							customerInfo.setLoginName(getText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("devicename"))
						{
							customerInfo.setDeviceName(getText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("name"))
						{
							customerInfo.setName(getText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("sex"))
						{
							String sex = xpp.nextText();
							if(!SDKUtil.isEmpty(sex))
							{
								customerInfo.setGender(getInt(sex));
							}
						}
						else if(tagName.equalsIgnoreCase("email"))
						{
							customerInfo.setEmail(getText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("address"))
						{
							customerInfo.setAddress(getText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("zipcode"))
						{
							customerInfo.setZipCode(getText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("idtype"))
						{
							String idType =xpp.nextText();
							if(!SDKUtil.isEmpty(idType))
							{
								customerInfo.setIdType(getInt(idType));
							}
						}
						else if(tagName.equalsIgnoreCase("idnumber"))
						{
							customerInfo.setIdNumber(getText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("phone"))
						{
							customerInfo.setPhoneNumber(getText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("mobilephone"))
						{
							customerInfo.setMobilePhone(getText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("birthday"))
						{
							String birth = xpp.nextText();
							if(!SDKUtil.isEmpty(birth))
							{
								customerInfo.setBirth(getDate(birth));
							}
						}
						else if(tagName.equalsIgnoreCase("customerpicurl"))
						{
							customerInfo.setPicUrl(getText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("customerpicid"))
						{
							customerInfo.setPicId(getText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("nickname"))
						{
							customerInfo.setNickName(getText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("isusesubpin"))
						{
							// The flag is inverted: a value of 0 sets needOrderPassword to true,
							// and 1 sets it to false.
							customerInfo.setNeedOrderPassword(getInt(xpp.nextText() )== 0 ? true : false);
						}
						else if(tagName.equalsIgnoreCase("emailChecked")){
							// Only the exact text 1 counts as verified; 0, empty text or any other
							// value gives false.
							customerInfo.setEmailVerified("1".equalsIgnoreCase(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("mobilePhoneChecked")){
							customerInfo.setMobileVerified("1".equals(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("registType")){
							customerInfo.setRegisterType(getInt(xpp.nextText() ));
						}
						else if(tagName.equalsIgnoreCase("signatureServer")){
							customerInfo.setSignatureVerified(getText(xpp.nextText()));
						}
						
						break;
				}
				// After nextText the parser sits on the element's end tag, so next moves on to the
				// following event without rereading the text.
				eventType = xpp.next();
			}
			return customerInfo;
		} catch (Exception e) {
			 // The exception is printed and control falls through to the null return, so a partly
			 // built object is discarded.
			 e.printStackTrace();
		}
		return null;
	}
}

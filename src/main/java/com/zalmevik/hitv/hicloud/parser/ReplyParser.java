/*
 * Parses service replies into reply beans, using two XML readers for domain replies and two JSON
 * readers for general and advertising-picture replies. The XML readers walk pull-parser events,
 * match tags case-insensitively and create their bean at the response tag. They attach an
 * ErrorInfo only after a nonzero resultCode, and when an exception stops them they return whatever
 * was filled before it. The JSON readers create their bean before parsing, so malformed JSON
 * yields an empty bean, while empty input yields null. trimText turns null text into an empty
 * string for the XML readers.
 */
package com.zalmevik.hitv.hicloud.parser;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.basp.AdPicReplyInfo;
import com.zalmevik.hitv.hicloud.bean.basp.DomainListReplyInfo;
import com.zalmevik.hitv.hicloud.bean.basp.DomainReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.util.AddressUtil;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReplyParser
{
	/**
	 * Returns null for empty input, and also when no response tag was seen before the end or
	 * before an exception; otherwise it returns the bean with the reply code, the error details
	 * and the converted domain.
	 */
	public static DomainReplyInfo parseDomainReply(String xmlData) throws IOException
	{
		if(SDKUtil.isEmpty(xmlData)){
			return null;
		}
		
		// partially parsed result is still returned if parsing fails midway
		DomainReplyInfo domainReplyInfo = null;
		try {
			
			ErrorInfo errorInfo = null;
			    
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp;
			xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xmlData));
			int eventType = xpp.getEventType();
			String tagName;
			while (eventType != XmlPullParser.END_DOCUMENT)
			{ 
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						tagName = xpp.getName();
						
						if (tagName.equalsIgnoreCase("response"))
						{
							domainReplyInfo = new DomainReplyInfo();
						}
						else if(tagName.equalsIgnoreCase("resultCode"))
						{
							String resultCode = xpp.nextText();
							if(!SDKUtil.isEmpty(resultCode))
							{
								// A non-numeric code makes parseInt throw, which ends parsing and
								// returns the bean with only the earlier fields set.
								domainReplyInfo.setReply(Integer.parseInt(resultCode));
							}
							// Unlike the empty check above, this runs even for an empty
							// resultCode, so whatever reply the bean already holds decides whether
							// an ErrorInfo is attached.
							if(domainReplyInfo.getReply() != 0){
								errorInfo = new ErrorInfo();
								domainReplyInfo.setError(errorInfo);
							}
							
						}
						else if(tagName.equalsIgnoreCase("errorCode"))
						{
							// errorInfo exists only after a nonzero resultCode earlier in the
							// document; otherwise this throws and parsing stops with the fields
							// read so far.
							errorInfo.setErrorCode(trimText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("errorDesc"))
						{
							errorInfo.setErrorName(trimText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("domain"))
						{
							// Blank or whitespace-only domains are skipped, leaving the bean's
							// domain untouched.
							String domain = trimText(xpp.nextText());
							if(null != domain && !domain.equals(""))
							{
								domainReplyInfo.setDomain(AddressUtil.convert(domain));
							}
						}
						break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
		return domainReplyInfo;
	}
	
	/**
	 * Builds a map from each addressType to its list of converted addresses; for example, two
	 * addressInfo blocks typed a and b, each holding address elements, give {a: [...], b: [...]},
	 * which is attached to the bean when appServiceList closes.
	 */
	public static DomainListReplyInfo parseDomainListReply(String xmlData) throws IOException
	{
		if(SDKUtil.isEmpty(xmlData)){
			return null;
		}
			
		// partially parsed result is still returned if parsing fails midway
		DomainListReplyInfo domainListReplyInfo = null;
		try {
			
			ErrorInfo errorInfo = null;
			
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp;
			xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xmlData));
			int eventType = xpp.getEventType();
			String tagName;
			HashMap<String, List<String>> Domains = null;
			// addressType is not reset between addressInfo blocks, so a block without its own
			// addressType is stored under the previous block's key.
			String addressType = "";
			List<String> addressList = null;
			
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						tagName = xpp.getName();
						
						if (tagName.equalsIgnoreCase("response"))
						{
							domainListReplyInfo = new DomainListReplyInfo();
						}
						else if(tagName.equalsIgnoreCase("resultCode"))
						{
							String resultCode = xpp.nextText();
							if(!SDKUtil.isEmpty(resultCode))
							{
								domainListReplyInfo.setReply(Integer.parseInt(resultCode));
							}
							if(domainListReplyInfo.getReply() != 0){
								errorInfo = new ErrorInfo();
								domainListReplyInfo.setError(errorInfo);
							}
							
						}
						else if(tagName.equalsIgnoreCase("errorCode"))
						{
							errorInfo.setErrorCode(trimText(xpp.nextText()));
						}
						else if(tagName.equalsIgnoreCase("errorDesc"))
						{
							errorInfo.setErrorName(trimText(xpp.nextText()));
						}
		                else if (tagName.equalsIgnoreCase("appServiceList"))
		                {
		                    // Opening a new appServiceList starts a fresh map, dropping entries
		                    // collected under an earlier one.
		                    Domains = new HashMap<String, List<String>>();
		                }
		                else if(tagName.equalsIgnoreCase("addressType"))
		                {
		                	addressType = trimText(xpp.nextText());
		                }
		                else if(tagName.equalsIgnoreCase("addressList"))
		                {
		                	addressList = new ArrayList<String>();
		                }
		                else if(tagName.equalsIgnoreCase("address"))
		                {
		                	String address = trimText(xpp.nextText());
		                	if( null != address && !address.equals(""))
		                	{
		                		// An address outside any addressList still gets a list, created
		                		// here, so it is not lost.
		                		if(null == addressList)
		                		{
		                			addressList = new ArrayList<String>();
		                		}
		                		addressList.add(AddressUtil.convert(address));
		                	}
		                }
						
						break;
						
					case XmlPullParser.END_TAG:
						tagName = xpp.getName();
		                // Closing addressInfo files the collected list under the latest
		                // addressType; a repeated type replaces the earlier list, and clearing
		                // addressList keeps the next block's addresses separate.
		                if (tagName.equalsIgnoreCase("addressInfo"))
		                {
		                    if(null != addressList)
		                    {
		                    	if(null == Domains)
		                    	{
		                    		Domains = new HashMap<String, List<String>>();
		                    	}
		                    	Domains.put(addressType, addressList);
		                    	addressList = null;
		                    }
		                }
		                else if (tagName.equalsIgnoreCase("appServiceList"))
		                {
		                    if(null != Domains)
		                    {
		                    	// The map is attached even when no response tag opened a bean, by
		                    	// creating one here.
		                    	if(null == domainListReplyInfo)
		                    	{
		                    		domainListReplyInfo = new DomainListReplyInfo();
		                    	}
		                    	domainListReplyInfo.setDomainMap(Domains);
		                    }
		                }
						break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			  e.printStackTrace();
		}
		return domainListReplyInfo;
	}
	
    /**
     * Returns null only for empty input; malformed JSON is printed, and the fresh, unfilled bean
     * is returned as the result.
     */
    public static AdPicReplyInfo parseAdPicReply(String jString) throws IOException {
        AdPicReplyInfo reply = null;
        try
        {
        	if(!SDKUtil.isEmpty(jString)){
        		reply = new AdPicReplyInfo();
        		
        		JSONObject jsonObject = new JSONObject(jString);
        		if(jString.contains("response") && null != jsonObject.optJSONObject("response")){
        			// The wrapper is used only when response is an object member of the reply;
        			// otherwise the bare object is read as it is.
        			jsonObject = jsonObject.optJSONObject("response");
        		}
        		
        		// The opt getters fall back to defaults for missing keys, so an absent resultCode
        		// reads as 0 and absent strings read as empty text.
        		reply.setReply(jsonObject.optInt("resultCode"));
        		// A non-empty errorCode marks a failure reply: the error is attached, and
        		// pictureUrl and cacheTimeStamp are not read.
        		if(!SDKUtil.isEmpty(jsonObject.optString("errorCode"))){					
        			ErrorInfo errorInfo = new ErrorInfo();
        			errorInfo.setErrorCode(jsonObject.optString("errorCode"));
        			errorInfo.setErrorName(jsonObject.optString("errorDesc"));
        			reply.setError(errorInfo);
        		}
        		else
        		{
        			reply.setPictureUrl(jsonObject.optString("pictureUrl"));
        			reply.setCacheTimeStamp(jsonObject.optLong("cacheTimeStamp"));
        		}
        		
        		return reply;
        	}
        } catch (JSONException e) {
             e.printStackTrace();
        }
        return reply;
    }
    
    /**
     * Reads only resultCode and the optional error fields from a flat JSON object, with no
     * response wrapper handling; returns null for empty input and the unfilled bean when the JSON
     * is malformed.
     */
    public static ReplyInfo parseReply(String jString) throws IOException
    {
		ReplyInfo reply = null;
		try
		{
			if(!SDKUtil.isEmpty(jString))
			{
				reply = new ReplyInfo();
				
				JSONObject jsonObject = new JSONObject(jString);
				reply.setReply(jsonObject.optInt("resultCode"));
				// Both branches return the same bean, and the error is attached only when
				// errorCode is non-empty; for example, {resultCode:1} alone yields reply 1 with no
				// ErrorInfo.
				if(!SDKUtil.isEmpty(jsonObject.optString("errorCode")))
				{					
					ErrorInfo errorInfo = new ErrorInfo();
					errorInfo.setErrorCode(jsonObject.optString("errorCode"));
					errorInfo.setErrorName(jsonObject.optString("errorDesc"));
					reply.setError(errorInfo);
					return reply;
				}
				return reply;
			}
		} 
		catch (JSONException e)
		{
			 e.printStackTrace();
		}
    	    	
    	return reply;
    }
    
    /**
     * Null becomes an empty string so callers can compare against empty text without a null check.
     */
    private static String trimText(String s)
	{
		if (null == s) {
			return "";
		} else {
			return s.trim();
		}
	}
}

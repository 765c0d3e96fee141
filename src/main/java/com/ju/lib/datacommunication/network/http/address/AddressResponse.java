/*
 * Holds the result of a domain-address query and converts it between three forms: the XML the
 * server returns, the JSON kept in the local cache, and the object itself. parseXmlToObject reads
 * the server reply. parseToString turns a parsed object into JSON for storage, and
 * parseJsonToObject reads that JSON back, so these two share the same key constants and layout.
 * Every list entry pairs an addressType with a list of address strings. The XML reader converts
 * the timestamp from seconds to milliseconds, while the JSON form already holds milliseconds and
 * is read as-is.
 */
package com.ju.lib.datacommunication.network.http.address;

import android.text.TextUtils;
import android.util.Xml;

import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class AddressResponse {
	private static final String TAG = "AddressResponse";

	/**
	 * 协议结果码
	 */
	public int resultCode;

	/**
	 * 时间戳（毫秒）
	 */
	public long timeStampRet;

	/**
	 * 域名版本
	 */
	public String domainVersion;

	/**
	 * 返回内容
	 */
	public List<AddressInfo> appServiceList = new CopyOnWriteArrayList<AddressInfo>();

	/**
	 * Builds a one-line dump for logging: the scalar fields separated by semicolons, then each
	 * entry rendered by its own toString, all wrapped in braces.
	 */
	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("{");
		sBuffer.append("resultCode:").append(resultCode).append(";");
		sBuffer.append("timeStampRet:").append(timeStampRet).append(";");
		sBuffer.append("domainVersion:").append(domainVersion).append(";");
		sBuffer.append("appServiceList:");
		for (AddressInfo info : appServiceList) {
			sBuffer.append("addressInfo:")
					.append(info.toString()).append(";");
		}
		sBuffer.append("}");
		return sBuffer.toString();
	}

	// JSONTag
	private static final String sResultCode = "resultCode";

	private static final String sTimeStampRet = "timeStampRet";

	private static final String sDomainVersion = "domainVersion";

	private static final String sAppServiceList = "appServiceList";

	private static final String sAddressType = "addressType";

	private static final String sAddressList = "addressList";

	private static final String sAddress = "address";

	/**
	 * Reads the cached JSON form. An empty string, a non-zero resultCode and a missing or empty
	 * appServiceList array all give null, so callers see the same "no usable data" result for
	 * each. timeStampRet is read with getLong and throws when it is missing, unlike the optional
	 * fields.
	 */
	public static AddressResponse parseJsonToObject(String jsonResponse)
			throws Exception {
		if (jsonResponse == null || "".equals(jsonResponse)) {
			return null;
		}

		JSONObject jsonObject = new JSONObject(jsonResponse);

		int resultCode = jsonObject.optInt(sResultCode);
		// 判断协议返回是否正常 0为正常
		if (resultCode != 0) {
			return null;
		}
		AddressResponse addressResponse = new AddressResponse();
		addressResponse.resultCode = resultCode;
		addressResponse.domainVersion = jsonObject
				.optString(sDomainVersion);
		addressResponse.timeStampRet = jsonObject.getLong(sTimeStampRet);

		JSONArray apparray = jsonObject.optJSONArray(sAppServiceList);
		if (apparray == null || apparray.length() == 0) {
			return null;
		}
		List<AddressInfo> appServiceList = new CopyOnWriteArrayList<AddressInfo>();

		// Each array element becomes one AddressInfo; when addressList is missing the entry gets
		// an empty list rather than null.
		for (int i = 0; i < apparray.length(); i++) {
			AddressInfo addressObj = new AddressInfo();

			JSONObject appjson = apparray.getJSONObject(i);
			addressObj.addresstype = appjson.optString(sAddressType);
			JSONArray addrarray = appjson.optJSONArray(sAddressList);
			List<String> addressList = new ArrayList<String>();
			if (addrarray != null) {
				for (int j = 0; j < addrarray.length(); j++) {
					// An element that is not an object still adds an empty string, so the list
					// keeps one slot per array element.
					JSONObject addrObj = addrarray.optJSONObject(j);
					String addr = "";
					if (addrObj != null) {
						addr = addrObj.optString(sAddress);
						addressList.add(addr);
					} else {
						addressList.add(addr);
					}

				}
			}
			addressObj.addressList = addressList;
			appServiceList.add(addressObj);
		}
		addressResponse.appServiceList = appServiceList;
		return addressResponse;
	}


	/**
	 * Writes the layout that parseJsonToObject expects: each address is wrapped in an object under
	 * the address key. A null appServiceList or addressList is written as an empty array. Only a
	 * null argument returns null.
	 */
	public static String parseToString(AddressResponse addressResponse)
			throws Exception {
		if (addressResponse == null) {
			return null;
		}

		JSONObject jsonObject = new JSONObject();
		jsonObject.put(sResultCode, addressResponse.resultCode);
		jsonObject.put(sDomainVersion, addressResponse.domainVersion);
		jsonObject.put(sTimeStampRet, addressResponse.timeStampRet);

		JSONArray appArray = new JSONArray();
		List<AddressInfo> appList = addressResponse.appServiceList;
		if (appList != null) {
			for (AddressInfo addressInfo : appList) {
				JSONObject appJsonObject = new JSONObject();
				appJsonObject.put(sAddressType, addressInfo.addresstype);
				JSONArray addrArray = new JSONArray();

				//address
				if (addressInfo.addressList != null) {
					for (String addr : addressInfo.addressList) {
						JSONObject addrJsonObject = new JSONObject();
						addrJsonObject.put(sAddress, addr);
						addrArray.put(addrJsonObject);
					}
				}
				appJsonObject.put(sAddressList, addrArray);
				appArray.put(appJsonObject);
			}
		}

		jsonObject.put(sAppServiceList, appArray);

		return jsonObject.toString();
	}


	private static final String sResponseTag = "response";


	private static final String sAddressInfo = "addressInfo";

	/**
	 * Walks the server XML with a pull parser. An entry is built as its tags open and attached to
	 * its parent when they close. Any exception during parsing returns null. Otherwise the object
	 * is returned even with elements missing: resultCode stays 0, and appServiceList stays the
	 * empty default when no appServiceList element appears.
	 */
	public static AddressResponse parseXmlToObject(String xmlResponse) {
		if (TextUtils.isEmpty(xmlResponse)) {
			return null;
		}
		HttpLog.i(TAG, "addresslist back:" + xmlResponse);

		AddressResponse addressResponse = new AddressResponse();

		InputStream is = null;

		try {
			is = new ByteArrayInputStream(xmlResponse.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		//定义消息实体的变量
		AddressInfo addressInfo = null;
		// These hold the entry now being built; each is non-null only between its matching start
		// and end tags.
		List<AddressInfo> appServiceList = null;
		List<String> alist = null;

		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(is, "UTF-8");
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_DOCUMENT:
						// 文档开始
						break;
					case XmlPullParser.START_TAG:
						// 开始标签 <TAG></TAG>
						String tag = xmlPullParser.getName();
						// response, resultCode and timeStampRet match ignoring case; the remaining
						// tags must match exactly.
						if (tag.equalsIgnoreCase(sResponseTag)) {

						} else if (tag.equalsIgnoreCase(sResultCode)) {
							String resultcode = xmlPullParser.nextText();
							if (resultcode != null && !resultcode.equals("")) {
								// Integer.valueOf throws on non-numeric text, which ends parsing
								// with a null result.
								addressResponse.resultCode = Integer.valueOf(resultcode);
							}

						} else if (tag.equalsIgnoreCase(sTimeStampRet)) {
							String timestamp = xmlPullParser.nextText();
							if (timestamp != null && !timestamp.equals("")) {
								// The XML value is in seconds; multiplying by 1000 stores
								// milliseconds, e.g. 60 becomes 60000.
								addressResponse.timeStampRet = Long.valueOf(timestamp) * 1000;
							}
						} else if (tag.equals(sDomainVersion)) {
							String versiontag = xmlPullParser.nextText();
							if (versiontag != null && !versiontag.equals("")) {
								addressResponse.domainVersion = versiontag;
							}
						} else if (tag.equals(sAppServiceList)) {
							appServiceList = new ArrayList<AddressInfo>();

						} else if (tag.equals(sAddressInfo)) {
							addressInfo = new AddressInfo();

						} else if (tag.equals(sAddressType)) {
							// addressType is expected inside an addressInfo element; outside one,
							// addressInfo is null, and the resulting exception makes the method
							// return null.
							String typetag = xmlPullParser.nextText();
							if (typetag != null && !typetag.equals("")) {
								addressInfo.addresstype = typetag;
							}

						} else if (tag.equals(sAddressList)) {
							alist = new ArrayList<String>();
						} else if (tag.equals(sAddress)) {
							String addresstag = xmlPullParser.nextText();
							if (addresstag != null && !addresstag.equals("")) {
								// Empty address text is skipped, so unlike the JSON reader this
								// keeps no empty slots.
								alist.add(addresstag);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// 结束标签 </TAG>
						String endTag = xmlPullParser.getName();
						// Closing tags attach the finished child to its parent and clear the
						// variable, so the next sibling starts fresh.
						if (endTag.equals(sAddressList)) {
							addressInfo.addressList = alist;
							alist = null;
						} else if (endTag.equalsIgnoreCase(sAddressInfo)) {
							appServiceList.add(addressInfo);
							addressInfo = null;
						} else if (endTag.equalsIgnoreCase(sAppServiceList)) {
							addressResponse.appServiceList = appServiceList;
							appServiceList = null;
						}
						break;
					default:
						break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return addressResponse;

	}


}

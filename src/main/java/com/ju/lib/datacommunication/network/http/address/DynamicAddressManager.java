/*
 * Fetches the address table from the server and keeps a JSON copy in ADDRESS.json under the given
 * directory. getAddressFromRemote sends a signed query and parses the XML reply. When resultCode
 * is 0, it saves the result before returning it. getAddressLocal reads that file back. Addresses
 * are saved as received, before any decryption.
 */
package com.ju.lib.datacommunication.network.http.address;

import com.ju.lib.datacommunication.network.http.HttpManager;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.signature.HiCloudKey;
import com.ju.lib.datacommunication.network.http.core.signature.XmlSignature;
import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class DynamicAddressManager {

	private static final String TAG = "DynamicAddressManager";
	// 查询IP地址接口的host url
	public static final String DYNAMICHOST = "http://api-dynhost.vendor.example";
	// 本地缓存文件名
	private static final String FILE_NAME = "ADDRESS.json";
	private String mFilePath;
	private String mAppVersion;
	private String mDeviceId;

	public DynamicAddressManager(String filePath,String version,String machineID) {
		mFilePath = filePath + "/" +FILE_NAME;
		mAppVersion = version;
		mDeviceId = machineID;
	}

	/**
	 * The host can be overridden with the dynamic.address.host system property. The sign value is
	 * computed before it is added to the query, so it covers domainVersion and the common
	 * parameters only. An unsuccessful HTTP reply gives null, as does a body the XML parser
	 * rejects. A failed save is only logged, and the parsed result is still returned.
	 */
	public AddressResponse getAddressFromRemote(String version) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("domainVersion", version);
		setCommonParam(params);
		HiResponse response = HttpManager.getHttpApi()
				.get()
				.url(System.getProperty("dynamic.address.host", DYNAMICHOST) + "/pds/getAppPlatformDomainList")
				.addQueryParams(params)
				.addQueryParams("sign",
						HiCloudKey.encyptMapRSA(params, HiCloudKey.getPublicKey()))
				.signature(new XmlSignature()).execute();
		AddressResponse ar = null;
		if (response != null  && response.isSuccessful() && response.getBody() != null) {
			String filePath = response.getBody().string();
			HttpLog.i(TAG, "filepath:" + filePath);
			ar = AddressResponse.parseXmlToObject(filePath);
			if (ar != null && ar.resultCode == 0) {
				try {
					HttpLog.i(TAG, "filepath:" + mFilePath);
					saveAddressList(ar);
				} catch (Exception e) {
					HttpLog.i(TAG, "save file fail:"+ e.toString());
				}
			}
		}
		return ar;
	}


	private void saveAddressList(AddressResponse response) throws Exception {
		String contents = AddressResponse.parseToString(response);
		HttpLog.i(TAG, "save file content:" + contents);
		DynamicAddressTools.saveFile(contents, mFilePath);
		HttpLog.i(TAG, "save file success");
	}


	/**
	 * Throws FileNotFoundException when the cache file is absent, which the caller uses to start a
	 * remote fetch at once. An empty file gives null.
	 */
	public AddressResponse getAddressLocal() throws Exception {
		if (!DynamicAddressTools.isExists(mFilePath)) {
			throw new FileNotFoundException("file not found");
		}
		String contents = DynamicAddressTools.readFile(mFilePath);
		HttpLog.i(TAG, "read from file success:" + contents);
		AddressResponse ar = null;
		if (contents != null && !"".equals(contents)) {
			ar = AddressResponse.parseJsonToObject(contents);
		}

		HttpLog.i(TAG, "read from file success");
		return ar;
	}

	private void setCommonParam(Map<String, String> params) {
		params.put("appVersion", ""+mAppVersion);
		params.put("refAppKey", "YOUR_REF_APP_KEY");
		params.put("version", "7.4");
		// Seconds since the epoch, unlike the millisecond timestamps stored in AddressResponse.
		params.put("timeStamp", ""+System.currentTimeMillis() / 1000);
		params.put("format", "0");
		params.put("languageId", "0");
		params.put("sourceType", "1");
		params.put("deviceId", mDeviceId);
	}



}

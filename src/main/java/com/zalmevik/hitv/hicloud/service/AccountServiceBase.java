/*
 * Base for account requests: addCommonParams stamps a query map with shared fields from the
 * current HiSDKInfo, and buildUrl builds the host and operation prefix, then hands it with the map
 * to getSignUrl from ServiceBase for the final URL.
 */
package com.zalmevik.hitv.hicloud.service;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 接口：提供账户相关的API接口
 */
abstract class AccountServiceBase extends ServiceBase {

	protected AccountServiceBase(HiSDKInfo hiSDKInfo) {
		super(hiSDKInfo);
	}
	
	/**
	 * 加入通用参数：version ,timeStamp ,format ,languageId ,sourceType ,randStr
	 * @param urlParm
	 */
	protected HashMap<String, String> addCommonParams (HashMap<String, String> urlParm){
		HiSDKInfo hiSDKInfo = getHiSDKInfo();
		
		// Writes into the caller's map and returns that same object, replacing earlier values
		// under these keys; randStr is a new UUID on every call.
		urlParm.put("version", hiSDKInfo.getVersion());
		// Whole seconds: a clock of 12345678 ms gives "12345".
		urlParm.put("timeStamp", "" + System.currentTimeMillis() / 1000L);
		urlParm.put("format", String.valueOf(0));
		urlParm.put("languageId", hiSDKInfo.getLanguageId());
		urlParm.put("sourceType", "1");
		urlParm.put("randStr", UUID.randomUUID().toString());
		return urlParm;
	}
	
	/**
	 * 生成请求的http url（带签名）
	 * @param operation
	 * @param map
	 */
	protected String buildUrl(String operation, Map<String, String> map) {
		// A null or empty operation returns an empty string and skips getSignUrl.
		if (TextUtils.isEmpty(operation)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("http://");
		String domainName = getHiSDKInfo().getDomainName();
		if (!TextUtils.isEmpty(domainName)) {
			sb.append(domainName);
		} else {
			sb.append("api.hismarttv.com");
		}

        return getSignUrl(map, sb.append("/").append(operation).append("?"));
	}
}

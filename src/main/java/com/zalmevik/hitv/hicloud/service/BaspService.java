/*
 * Base for the Basp requests. The static getService hands back the shared BaspServiceImpl.
 * Subclasses fill a parameter map, add the common fields and pass it to buildUrl for the plain
 * query URL that is sent. Unlike the account base, buildUrl here appends the pairs itself rather
 * than calling getSignUrl, and addCommonParams also adds accessToken.
 */
package com.zalmevik.hitv.hicloud.service;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.basp.AdPicReplyInfo;
import com.zalmevik.hitv.hicloud.bean.basp.DomainListReplyInfo;
import com.zalmevik.hitv.hicloud.bean.basp.DomainReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.impl.BaspServiceImpl;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 接口：提供getAppAdPic等API接口
 */
public abstract class BaspService extends ServiceBase {

	protected BaspService(HiSDKInfo hiSDKInfo) {
		super(hiSDKInfo);
	}
	
	/**
	 * Always returns the single BaspServiceImpl instance; its getInstance shows how the passed
	 * HiSDKInfo is applied.
	 */
	public static BaspService getService(HiSDKInfo hiSDKInfo) {
		return BaspServiceImpl.getInstance(hiSDKInfo);
	}
	
	@Override
	protected void resetState() {
		super.resetState();
	}
	
	/**
	 * 生成请求的http url
	 * @param operation
	 * @param map
	 */
	protected String buildUrl(String operation, Map<String, String> map) {
		// A null or empty operation returns an empty string.
		if (TextUtils.isEmpty(operation)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("http://");
		String domainName = getHiSDKInfo().getDomainName();
		// Falls back to a built-in host when the configured domain name is null or empty.
		if (!TextUtils.isEmpty(domainName)){
			sb.append(domainName);
		} else {
			sb.append("api.hismarttv.com");
		}
		sb.append("/");
		sb.append(operation);
		sb.append("?");
		Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String val = entry.getValue();
			String result = SDKUtil.encodeParam(val);
			sb.append(key);
			sb.append("=");
			sb.append(result);
			sb.append("&");
		}
		
		return sb.toString();
	}
	
	/**
	 * 加入通用参数：accessToken,version ,timeStamp ,format ,languageId
	 * @param urlParm
	 */
	protected HashMap<String, String> addCommonParams (HashMap<String, String> urlParm){
		HiSDKInfo hiSDKInfo = getHiSDKInfo();
		// With no HiSDKInfo the map is returned untouched, without any common fields.
		if (hiSDKInfo == null){
			return urlParm;
		}
		
		// Writes into the caller's map and returns that same object, replacing earlier values
		// under these keys; timeStamp is in whole seconds.
		urlParm.put("accessToken", hiSDKInfo.getToken());
		urlParm.put("version", hiSDKInfo.getVersion());
		urlParm.put("timeStamp", "" + System.currentTimeMillis() / 1000L);
		urlParm.put("format", String.valueOf(0));
		urlParm.put("languageId", hiSDKInfo.getLanguageId());
		return urlParm;
	}
	
	/**
	 * 获取域名列表。
	 * @param appVersion
	 */
	public abstract DomainListReplyInfo getAppServiceDomainList(String appVersion);
	
	/**
	 * 设置内部变量domainListReplyInfo
	 * @param appVersion
	 */
	public abstract void setAppServiceDomainList(String appVersion);
	
	/**
	 * 设置内部变量domainListReplyInfo，请求中带上refAppKey。
	 * @param appVersion
	 * @param refAppKey
	 */
	public abstract void setAppServiceDomainList(String appVersion, String refAppKey);
	
	/**
	 * 获取域名列表。
	 * @param params
	 */
	public abstract DomainListReplyInfo getAppServiceDomainList(HashMap<String, String> params);
	
	/**
	 * 获取域名信息。
	 * @param appVersion
	 */
	@Deprecated
	public abstract DomainReplyInfo getAppServiceDomain(String appVersion);
	
	/**
	 * 获取广告返回。
	 * @param params
	 */
	public abstract AdPicReplyInfo getAppAdPic(HashMap<String, String> params);
	
	/**
	 * 获取通用信息。
	 * @param params
	 */
	public abstract ReplyInfo getCommonInfo(HashMap<String, String> params);
	
}

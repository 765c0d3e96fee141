/*
 * Public face of the account API: getService returns the shared HiCloudAccountServiceImpl. Callers
 * fetch customer info either with an explicit token or with the token of the current HiSDKInfo.
 */
package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.impl.HiCloudAccountServiceImpl;

/**
 * 接口：提供账户相关的API接口
 */
public abstract class HiCloudAccountService extends AccountServiceBase {

	protected HiCloudAccountService(HiSDKInfo hiSDKInfo) {
		super(hiSDKInfo);
	}
	
	public static HiCloudAccountService getService(HiSDKInfo hiSDKInfo) {
		return HiCloudAccountServiceImpl.getInstance(hiSDKInfo);
	}
	
	/**
	 * 获取用户信息
	 * @param token
	 */
	public abstract CustomerInfo getCustomerInfo(String token);
	
	/**
	 * 获取用户信息
	 */
	public abstract CustomerInfo getCustomerInfo();
}

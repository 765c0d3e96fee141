/*
 * Hands out the BASP and account services for an SDK info object by delegating to each service's
 * own getService, and holds two public static fields that other code can read and write as shared
 * domain state.
 */
package com.zalmevik.hitv.hicloud.factory;

import com.zalmevik.hitv.hicloud.bean.basp.DomainListReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.DomainToIPInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.BaspService;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;

import java.util.HashMap;

public class HiCloudServiceFactory {

	public static HashMap<String,DomainToIPInfo> domainToIPInfoMap;
	
	public static DomainListReplyInfo domainListReplyInfo;
	
	/**
	 * A null info yields null rather than a service, so callers must check the result.
	 */
	public static BaspService getBaspService(HiSDKInfo hiInfo){
		if(null == hiInfo)
			return null;
		
		return BaspService.getService(hiInfo);
	}
	
	public static HiCloudAccountService getAccountService(HiSDKInfo hiInfo){
		if(null == hiInfo)
			return null;
		
		return HiCloudAccountService.getService(hiInfo);
	}
}

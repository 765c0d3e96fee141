/*
 * Implements the account lookup as one shared instance. getCustomerInfo puts the token and a
 * queryType into a fresh map and adds the common fields from AccountServiceBase. It then lets
 * buildUrl produce the URL and parses the HttpClient response with CustomerInfoParser.
 */
package com.zalmevik.hitv.hicloud.service.impl;

import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.http.HttpClient;
import com.zalmevik.hitv.hicloud.parser.CustomerInfoParser;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;

import java.io.IOException;
import java.util.HashMap;

/**
 * 接口：提供账户相关的API接口
 */
public class HiCloudAccountServiceImpl extends HiCloudAccountService {

    private static HiCloudAccountService instance;

    private static String TOKEN_KEY = "accessToken";

    protected HiCloudAccountServiceImpl(HiSDKInfo hiSDKInfo) {
        super(hiSDKInfo);
    }

    /**
     * Only the first call passes its HiSDKInfo to the constructor, under the class lock with a
     * double null check; every later call hands it to refresh instead.
     */
    public static HiCloudAccountService getInstance(HiSDKInfo hiSDKInfo) {
        if (instance == null) {
            synchronized (HiCloudAccountServiceImpl.class) {
                if (instance == null) {
                    instance = new HiCloudAccountServiceImpl(hiSDKInfo);
                }
            }
        } else {
            instance.refresh(hiSDKInfo);
        }
        return instance;
    }

    /**
     * 根据传入的token获取用户信息
     *
     * @param token
     */
    @Override
    public CustomerInfo getCustomerInfo(String token) {
        HashMap<String, String> params = new HashMap<String, String>();

        // 1.设置参数
        // 1.1 token
        params.put(TOKEN_KEY, token);
        // 1.2 查询类型
        params.put("queryType", "1");

        // 2.设置公共参数
        addCommonParams(params);

        // 3.发送HTTP请求
        String url = buildUrl("cam/user/get_customer_info", params);
        String response = HttpClient.request(url, "UTF-8");

        try {
            return CustomerInfoParser.parseCustomerInfo(response);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null is returned when the parser throws IOException.
        return null;
    }

    @Override
    public CustomerInfo getCustomerInfo() {
        // Uses the token of the HiSDKInfo the instance currently holds.
        return getCustomerInfo(getHiSDKInfo().getToken());
    }

}

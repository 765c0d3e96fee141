/*
 * Implements the Basp requests as one process-wide instance. Each call builds a query map and adds
 * the token, version, seconds timestamp, format and language from the current HiSDKInfo. The
 * domain calls add these inline together with msgVersion, msgType and msgId; the ad and
 * common-info calls use addCommonParams. Every call then builds the URL with buildUrl, fetches it
 * with HttpClient and parses it with ReplyParser. The setAppServiceDomainList overloads store
 * their result in the static HiCloudServiceFactory.domainListReplyInfo. Every request returns null
 * when parsing throws IOException.
 */
package com.zalmevik.hitv.hicloud.service.impl;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.basp.AdPicReplyInfo;
import com.zalmevik.hitv.hicloud.bean.basp.DomainListReplyInfo;
import com.zalmevik.hitv.hicloud.bean.basp.DomainReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.http.HttpClient;
import com.zalmevik.hitv.hicloud.parser.ReplyParser;
import com.zalmevik.hitv.hicloud.service.BaspService;

import java.io.IOException;
import java.util.HashMap;

/**
 * BaspService的实现：提供域名列表、广告图片等API接口
 */

public class BaspServiceImpl extends BaspService {

    /**
     * Created lazily by getInstance and kept for the life of the class.
     */
    private static BaspService instance;

    protected BaspServiceImpl(HiSDKInfo hiSDKInfo) {
        super(hiSDKInfo);
    }

    /**
     * The first call constructs the instance under the class lock, using a double null check.
     * Later calls pass the new HiSDKInfo to refresh instead. Either way setHiSDKInfo runs
     * afterwards, so the instance holds the info from the most recent call.
     */
    public static BaspService getInstance(HiSDKInfo hiSDKInfo) {
        if (instance == null) {
            synchronized (BaspServiceImpl.class) {
                if (instance == null) {
                    instance = new BaspServiceImpl(hiSDKInfo);
                }
            }
        } else {
            instance.refresh(hiSDKInfo);
        }
        instance.setHiSDKInfo(hiSDKInfo);
        return instance;
    }

    @Override
    @Deprecated
    public DomainReplyInfo getAppServiceDomain(String appVersion) {
        // Assembled like the String overload of getAppServiceDomainList, differing only in the
        // pds/getAppServiceDomain operation and the domain parser.
        HashMap<String, String> params = new HashMap<String, String>();
        // 1.设置参数
        params.put("appVersion", appVersion);

        // 2.设置公共参数
        params.put("accessToken", getHiSDKInfo().getToken());

        // 设置basp协议参数
        params.put("msgVersion", "513"); // basp版本号
        params.put("msgType", "256");
        params.put("msgId", "66"); // 接口ID
        params.put("version", getHiSDKInfo().getVersion());
        params.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("format", String.valueOf(0));
        params.put("languageId", getHiSDKInfo().getLanguageId());

        // 3.发送HTTP请求
        String url = buildUrl("pds/getAppServiceDomain", params);

        String response = HttpClient.request(url, "UTF-8");
        try {
            return ReplyParser.parseDomainReply(response);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public DomainListReplyInfo getAppServiceDomainList(String appVersion) {
        HashMap<String, String> params = new HashMap<String, String>();
        // 1.设置参数
        params.put("appVersion", appVersion);

        // 2.设置公共参数
        params.put("accessToken", getHiSDKInfo().getToken());

        // 设置basp协议参数
        params.put("msgVersion", "513"); // basp版本号
        params.put("msgType", "256");
        params.put("msgId", "66"); // 接口ID
        // These are the fields addCommonParams would add, written inline after the msg fields.
        params.put("version", getHiSDKInfo().getVersion());
        params.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("format", String.valueOf(0));
        params.put("languageId", getHiSDKInfo().getLanguageId());

        // 3.发送HTTP请求
        String url = buildUrl("pds/getAppServiceList", params);

        String response = HttpClient.request(url, "UTF-8");
        try {
            return ReplyParser.parseDomainListReply(response);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public DomainListReplyInfo getAppServiceDomainList(HashMap<String, String> params) {
        // A null map is replaced with a new one; otherwise the caller's map is modified in place
        // and keeps the added fields after the call.
        if (params == null){
            params = new HashMap<String, String>();
        }
        // 2.设置公共参数
        params.put("accessToken", getHiSDKInfo().getToken());

        // 设置basp协议参数
        params.put("msgVersion", "513"); // basp版本号
        params.put("msgType", "256");
        params.put("msgId", "66"); // 接口ID
        params.put("version", getHiSDKInfo().getVersion());
        params.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("format", String.valueOf(0));
        params.put("languageId", getHiSDKInfo().getLanguageId());

        // 3.发送HTTP请求
        String url = buildUrl("pds/getAppServiceList", params);

        String response = HttpClient.request(url, "UTF-8");
        try {
            return ReplyParser.parseDomainListReply(response);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void setAppServiceDomainList(String appVersion) {
        // Overwrites the shared factory field on every call, including with null when parsing
        // fails.
        HiCloudServiceFactory.domainListReplyInfo = getAppServiceDomainList(appVersion);
    }

    @Override
    public void setAppServiceDomainList(String appVersion, String refAppKey) {
        // Routes through the map overload, so refAppKey travels with appVersion alongside the same
        // common and msg fields.
        HashMap<String, String> params = new HashMap<String, String>();
        // 1.设置参数
        params.put("appVersion", appVersion);
        params.put("refAppKey", refAppKey);
        HiCloudServiceFactory.domainListReplyInfo = getAppServiceDomainList(params);
    }

    @Override
    public AdPicReplyInfo getAppAdPic(HashMap<String, String> params) {
        // Mutates the caller's map, adding accessToken and the other common fields before the URL
        // is built.
        addCommonParams(params);

        // 3.发送HTTP请求
        String url = buildUrl("appstoreapi/appadversing/getAppAdPic", params);

        // Unlike the domain requests, this uses the four-argument HttpClient.request overload.
        String response = HttpClient.request(url, "UTF-8", true, 1);

        AdPicReplyInfo adPicReplyInfo = null;
        try {
            adPicReplyInfo = ReplyParser.parseAdPicReply(response);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return adPicReplyInfo;
    }

    @Override
    public ReplyInfo getCommonInfo(HashMap<String, String> params) {
        // Same flow as getAppAdPic, but the reply is read by the generic ReplyParser.parseReply
        // into a ReplyInfo.
        addCommonParams(params);

        // 3.发送HTTP请求
        String url = buildUrl("appstoreapi/appadversing/getCommonInfo", params);

        String response = HttpClient.request(url, "UTF-8", true, 1);

        ReplyInfo info = null;
        try {
            info = ReplyParser.parseReply(response);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

}

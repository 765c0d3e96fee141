/*
 * Base for cloud services. It holds the caller's HiSDKInfo and lets subclasses clear cached state
 * through resetState when that info is replaced. It also builds request URLs whose parameters are
 * in key order and end with an RSA sign.
 */
package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.ju.lib.datacommunication.network.http.core.signature.HiCloudKey;

import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the cloud services: the caller's HiSDKInfo and the signed request url.
 */
public abstract class ServiceBase {

    private HiSDKInfo mHiSDKInfo;

    protected ServiceBase(HiSDKInfo hiSDKInfo) {
        mHiSDKInfo = hiSDKInfo;
    }

    protected HiSDKInfo getHiSDKInfo() {
        return mHiSDKInfo;
    }

    public void setHiSDKInfo(HiSDKInfo hiSDKInfo) {
        mHiSDKInfo = hiSDKInfo;
    }

    /**
     * A new caller info (another token, domain) replaces the one held.
     */
    public void refresh(HiSDKInfo hiSDKInfo) {
        // Null and the very same instance are ignored, so resetState runs only when a different
        // object arrives.
        if (hiSDKInfo != null && hiSDKInfo != mHiSDKInfo) {
            mHiSDKInfo = hiSDKInfo;
            resetState();
        }
    }

    /**
     * Hook for subclasses to drop state tied to the old caller info; it does nothing here.
     */
    protected void resetState() {
    }

    /**
     * url + the parameters + "sign", the RSA sign of the parameters.
     */
    protected String getSignUrl(Map<String, String> params, StringBuilder url) {
        // The TreeMap sorts the keys. With url "base?" and params {b=2, a="x y"}, this gives
        // "base?a=x+y&b=2&". The url must already end where the first parameter belongs.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            url.append(e.getKey()).append('=').append(SDKUtil.encodeParam(e.getValue())).append('&');
        }
        // The sign is computed from the params map as passed in, using HiCloudKey's public key.
        String sign = HiCloudKey.encyptMapRSA(params, HiCloudKey.getPublicKey());
        // The sign comes last and ends the URL, for example "base?a=x+y&b=2&sign=..." with the
        // sign value encoded.
        return url.append("sign=").append(SDKUtil.encodeParam(sign)).toString();
    }
}

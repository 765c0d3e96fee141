/*
 * A flat mapping of WeChat's token reply, with public fields and a few getters. An error reply
 * leaves the token fields null and expires_in at 0.
 */
package com.ixdatia.datasdk.model;

/**
 * Reply of the WeChat OAuth token call (sns/oauth2/access_token); on an error only errcode and
 * errmsg are set.
 */
public class WXAccessTokenModel {

    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    /**
     * An int, so it reads 0 on a successful reply, where the field is absent.
     */
    public int errcode;
    public String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getErrmsg() {
        return errmsg;
    }
}

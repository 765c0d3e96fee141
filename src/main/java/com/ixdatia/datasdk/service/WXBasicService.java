package com.ixdatia.datasdk.service;

import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.model.WXAccessTokenModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * WeChat OAuth: trades an authorization code for a token, then reads the user. The replies are
 * WeChat's own JSON, not the app server's envelope.
 */
public interface WXBasicService {

    /** appid, secret, code, grant_type=authorization_code. */
    @GET("sns/oauth2/access_token")
    Call<WXAccessTokenModel> getAccessToken(@QueryMap Map<String, Object> map);

    /** access_token, openid. */
    @GET("sns/userinfo")
    Call<UserInfo> getUserInfo(@QueryMap Map<String, Object> map);
}

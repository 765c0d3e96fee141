/*
 * Runs a WeChat login from an authorization code and reports the outcome to the caller's Handler.
 * The constructor registers the app with the WeChat SDK. getUserInfo(wxCode) trades the code for
 * an access token, then chains to getUserInfo(access_token, openid), which fetches the profile,
 * stores it as JSON through SharedPreferencesUtils.saveWXUserInfo and sends it on. Outcomes arrive
 * as one Message whose what is a CODE_ constant and whose Bundle carries either "userinfo" or
 * "errmsg". clear releases the SDK and the handler.
 */
package com.torvoto.wyoga.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.owen.tvrecyclerview.utils.Loger;
import com.ixdatia.datasdk.app.ApiClient;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.model.WXAccessTokenModel;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeiXinUtils {

    String TAG = "WeiXinUtils";

    /**
     * Static, so all instances share one SDK handle, and clear on any instance nulls it for every
     * one of them.
     */
    public static IWXAPI mApi;
    private Context mContext;
    private Activity mActivity;
    private ProgressDialog mProgressDialog;
    private Handler mHandler;
    private int mCode = -1;
    /**获取用户信息*/
    public final static int CODE_GET_USERINFO = 0x4;
    /**获取Access_token*/
    public final static int CODE_GET_ACCESS_TOKEN = 0x1;
    /**使用code获取Access_token出错*/
    public final static int CODE_GET_ACCESS_TOKEN_CODE = 0x3;
    /**获取Ticket*/
    public final static int CODE_GET_TICKET=0x2;
    /**错误*/
    public final static int CODE_ERROR = 0x111;
    public final static int CODE_CLOSE = 0x110;
    /** 微信AppID*/
    public final static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /** 微信AppSecret*/
    public final static String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";


    /**
     * The application context, not the activity, is what regToWx and the preference write use.
     */
    public WeiXinUtils (Activity context,Handler handler){
        this.mActivity = context;
        this.mContext = mActivity.getApplicationContext();
        this.mHandler = handler;
        regToWx(mContext);
    }

    /**
     * After this call, a network callback that is still pending ends the login without a message.
     */
    public void clear(){
        if (mApi != null) {
            mApi.unregisterApp();
            mApi.detach();
        }
        mApi = null;
        mActivity = null;
        mContext = null;
        // Queued messages are dropped before the handler is released, so nothing sent earlier
        // reaches the receiver after clear.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * Second login step, called from the token callback; it can also be called directly with a
     * known token and openid.
     */
    public void getUserInfo(String access_token, String openid) {
        if (mApi == null) {
            regToWx(mContext);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("access_token", access_token);
        map.put("openid", openid);
        ApiClient.getInstance(null).getWXBasicService().getUserInfo(map).enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                if (mHandler == null) {
                    return;
                }
                // A response without a body sends no message.
                if (null != response && null != response.body()) {
                    final UserInfo model = response.body();
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    // an error reply carries errcode and errmsg, and is neither kept nor handed on
                    if (TextUtils.isEmpty(model.errcode)) {
                        data.putSerializable("userinfo",model);
                        SharedPreferencesUtils.saveWXUserInfo(mContext,new Gson().toJson(model));
                    } else {
                        // The error text, or a fixed fallback when errmsg is empty, still goes out
                        // under CODE_GET_USERINFO, so receivers tell failure from success by which
                        // Bundle key is set.
                        data.putString("errmsg", TextUtils.isEmpty(model.errmsg) ? "未知错误！" : model.errmsg);
                        Loger.d("errorMsg 1:"+model.errmsg);
                    }
                    msg.setData(data);
                    msg.what = CODE_GET_USERINFO;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                if (mHandler == null) {
                    return;
                }
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("errmsg", "getUserInfo-请求出错！" + t.getLocalizedMessage());
                msg.setData(data);
                Loger.d("errorMsg 2:"+t.getLocalizedMessage());
                // Transport failures use CODE_ERROR, while error replies keep the code of their
                // own step.
                msg.what = CODE_ERROR;
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * checkSignature is passed as true; any exception is printed and swallowed, so mApi may stay
     * null and the request methods then try to register again.
     */
    private void regToWx(Context context) {
        try {
            mContext = context;
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            mApi = WXAPIFactory.createWXAPI(mContext, WEIXIN_APP_ID, true);
            // 将该app注册到微信
            mApi.registerApp(WEIXIN_APP_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * First login step: the authorization code is exchanged for an access token using the app id
     * and secret with grant_type authorization_code.
     */
    public void getUserInfo(String wxCode){
        Log.e(TAG, "getUserInfo: ---------------------" );
        if(mApi == null){
            regToWx(mContext);
        }
        Map<String, Object> sportsmap = new HashMap<String, Object>();
        sportsmap.put("appid", WEIXIN_APP_ID);
        sportsmap.put("secret", WEIXIN_APP_SECRET);
        sportsmap.put("code", wxCode);
        sportsmap.put("grant_type", "authorization_code");
        ApiClient.getInstance(null).getWXBasicService().getAccessToken(sportsmap).enqueue(new Callback<WXAccessTokenModel>() {
            @Override
            public void onResponse(Call<WXAccessTokenModel> call, Response<WXAccessTokenModel> response) {
                if (mHandler == null) {
                    return;
                }
                if (null != response && null != response.body()) {
                    final WXAccessTokenModel acessTokenModel = response.body();
                    String access_token = "";
                    String openid = "";

                    Message msg = new Message();
                    Bundle data = new Bundle();
                    // With a token present this branch sends nothing itself; the chained user-info
                    // request delivers the final message.
                    if (!TextUtils.isEmpty(acessTokenModel.getAccess_token())) {
                        access_token = acessTokenModel.getAccess_token();
                        openid = acessTokenModel.getOpenid();
                        getUserInfo(access_token,openid);
                    } else {
                        // A reply without a token reports its errmsg, or a fixed fallback, under
                        // CODE_GET_ACCESS_TOKEN_CODE.
                        data.putString("errmsg",
                                TextUtils.isEmpty(acessTokenModel.getErrmsg()) ? "未知错误！" : acessTokenModel.getErrmsg());
                        msg.setData(data);
                        msg.what = CODE_GET_ACCESS_TOKEN_CODE;
                        mHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<WXAccessTokenModel> call, Throwable t) {
                if (mHandler == null) {
                    return;
                }
                Message msg = new Message();
                Bundle data = new Bundle();
                // The Bundle text and the Log line use the throwable's toString, which includes
                // its class name; the Loger line uses only the localized message.
                data.putString("errmsg", "getAccessToken-请求出错！" + t.toString());
                Log.e(TAG,"getAccessToken-请求出错！" + t.toString());
                Loger.d("errorMsg 3:"+t.getLocalizedMessage());
                msg.setData(data);
                msg.what = CODE_ERROR;
                mHandler.sendMessage(msg);
            }
        });
    }
}

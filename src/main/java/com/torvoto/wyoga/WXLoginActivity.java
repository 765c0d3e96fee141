/*
 * Runs login in three steps: onCreate sends the authorization request, onNewIntent receives the
 * answer and routes it to onResp, which has WeiXinUtils trade the code; WeiXinUtils reports
 * through mHandler, and onWeiXinResult sends the login request. Every failure ends in showError,
 * which updates the status text and toasts but leaves the screen open. mWeiXinUtils belongs to
 * this screen and is cleared in onDestroy.
 */
package com.torvoto.wyoga;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixdatia.datasdk.HashMapFilterNull;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.rxutils.CallbackListener;
import com.ixdatia.datasdk.rxutils.RxCallback;
import com.ixdatia.datasdk.rxutils.RxHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.torvoto.wyoga.base.BaseActivity;
import com.torvoto.wyoga.event.LoginEventBus;
import com.torvoto.wyoga.utils.SharedPreferencesUtils;
import com.torvoto.wyoga.utils.WeiXinUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The WeChat login screen (opened from the home top row and the privacy prompt): asks WeChat for
 * an authorization code; WeChat's answer comes back to this screen (the manifest's
 * wxapi.WXEntryActivity alias), WeiXinUtils trades the code for the WeChat user, whose openid is
 * then bound to this device's user with login({diu, openid, ...}). LoginEventBus makes
 * MainActivity log in again.
 */
public class WXLoginActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Status line: shows the binding step and every error.
     */
    private TextView tv_wx_state;
    private WeiXinUtils mWeiXinUtils;
    /**
     * Messages from WeiXinUtils are handled on the main thread, so onWeiXinResult may touch views;
     * returning true marks each message handled.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        onWeiXinResult(msg);
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_login);
        tv_wx_state = findViewById(R.id.tv_wx_state);
        mWeiXinUtils = new WeiXinUtils(this, mHandler);
        SendAuth.Req req = new SendAuth.Req();
        // This scope asks for the user's profile, which supplies the nickname and avatar sent at
        // login.
        req.scope = "snsapi_userinfo";
        req.state = "wyoga_login";
        // sendReq returns false when the request could not be handed over; the screen then stays
        // open showing the error.
        if (!WeiXinUtils.mApi.sendReq(req)) {
            showError(getString(R.string.wx_login_unavailable));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current; handleIntent parses the answer and calls onResp or
        // onReq on this screen.
        setIntent(intent);
        WeiXinUtils.mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /** WeChat's answer to the authorization request. */
    @Override
    public void onResp(BaseResp resp) {
        // Only a successful authorization answer carries a usable code; a cancel, a denial or any
        // other response type goes to the error branch.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            tv_wx_state.setText(R.string.wx_login_binding);
            mWeiXinUtils.getUserInfo(((SendAuth.Resp) resp).code);
        } else {
            // WeChat's own error text is shown when present, otherwise the app's denial text.
            showError(TextUtils.isEmpty(resp.errStr) ? getString(R.string.wx_login_denied) : resp.errStr);
        }
    }

    private void onWeiXinResult(Message msg) {
        // Any message other than CODE_GET_USERINFO, or one without a user, is a failure and its
        // "errmsg" is shown.
        UserInfo wxUser = msg.what == WeiXinUtils.CODE_GET_USERINFO ? (UserInfo) msg.getData().getSerializable("userinfo") : null;
        if (wxUser == null) {
            showError(msg.getData().getString("errmsg"));
            return;
        }
        // Saved before the login call, so the avatar is stored even if login then fails.
        SharedPreferencesUtils.saveUserAvator(this, wxUser.headimgurl);
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        map.put("diu", SharedPreferencesUtils.loadDeviceId(this));
        map.put("openid", wxUser.openid);
        map.put("nickname", wxUser.nickname);
        map.put("avatar", wxUser.headimgurl);
        RxHelper.getInstance().enqueue(mActivity, RxHelper.apiService().login(map), new RxCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result, CallbackListener.EntityBody body) {
                showToast(getString(R.string.wx_login_success));
                // Posted before finish, so subscribers learn of the login as this screen closes.
                EventBus.getDefault().post(new LoginEventBus());
                finish();
            }

            @Override
            public void onFailure(String statusCode, int code) {
                // The first parameter carries the message text, which is shown as is.
                showError(statusCode);
            }
        });
    }

    private void showError(String msg) {
        tv_wx_state.setText(msg);
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Clears the WeiXinUtils made in onCreate when the screen goes away.
        mWeiXinUtils.clear();
        super.onDestroy();
    }
}

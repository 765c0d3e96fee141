/*
 * Stand-in for the WeChat app (a sign-in service; none is installed here). It is a Robolectric
 * shadow of the open SDK's WXAPIFactory. The shadow is enabled with
 * @Config(shadows = WeChatApp.class) and hands the app the SDK's own IWXAPI. Only the hand-off to
 * WeChat (sendReq) is replaced. An authorization request (SendAuth.Req) is answered the way WeChat
 * answers: its user consents and WeChatApiServer issues a code for the app; with no user signed
 * in, the request is cancelled. The answer (SendAuth.Resp) goes back to the app's
 * <package>.wxapi.WXEntryActivity through the SDK's own message channel (MMessageActV2), so the
 * SDK's handleIntent reads it as from WeChat. Other requests are refused.
 */
package com.torvoto.wyoga.host;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

@Implements(value = WXAPIFactory.class, isInAndroidSdk = false)
public class WeChatApp {

    private static WeChatApiServer sServer;
    private static String sUser;

    /** The WeChat user signed in on this device (null: none, requests are cancelled). */
    public static void signIn(WeChatApiServer server, String nickname) {
        sServer = server;
        sUser = nickname;
    }

    @Resetter
    public static void reset() {
        sServer = null;
        sUser = null;
    }

    @Implementation
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        IWXAPI sdk = Shadow.directlyOn(WXAPIFactory.class, "createWXAPI", ClassParameter.from(Context.class, context),
                ClassParameter.from(String.class, appId), ClassParameter.from(boolean.class, checkSignature));
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                return sendReq(context, appId, (BaseReq) args[0]);
            }
            try {
                return method.invoke(sdk, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    /**
     * The answer is delivered during sendReq itself, before it returns, with no consent screen;
     * with the real WeChat app it comes back later, after the user has acted in WeChat.
     */
    private static boolean sendReq(Context context, String appId, BaseReq req) {
        if (!(req instanceof SendAuth.Req) || !req.checkArgs()) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = req.transaction;
        resp.state = ((SendAuth.Req) req).state;
        if (sUser == null) {
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = sServer.authorize(appId, sUser);
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = bundle;
        return MMessageActV2.send(context, args);
    }
}

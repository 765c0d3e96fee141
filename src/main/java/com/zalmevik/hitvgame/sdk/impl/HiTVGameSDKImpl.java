/*
 * Connects a game to an account app, a payment service and the TV system manager through a
 * singleton that shares most of its state in static fields on Global. init must run first. It
 * stores the application, app key and secret, sets up HTTP and the TV manager listener, registers
 * broadcast receivers and creates the main-looper handler that later methods use to return
 * results. Most sign-on, customer, entrust, pay-URL, reset and order-query requests do their
 * network work in BackTask subclasses and post callbacks through that handler, while login, pay
 * and phone binding start SDKActivity with a REQUEST code. Only one CheckPollResultExecutor is
 * kept at a time, and exit unregisters the receivers and tears down TokenManager.
 */
package com.zalmevik.hitvgame.sdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitvgame.sdk.HiTVGameSDK;
import com.zalmevik.hitvgame.sdk.activity.SDKActivity;
import com.zalmevik.hitvgame.sdk.callback.GameAccountChangeLisenner;
import com.zalmevik.hitvgame.sdk.callback.GameCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameCommonCallBack;
import com.zalmevik.hitvgame.sdk.callback.GamePayCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameQueryEntrustCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameQueryOderCallBack;
import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvgame.sdk.receiver.AccountReceiver;
import com.zalmevik.hitvgame.sdk.receiver.PhoneBindReceiver;
import com.zalmevik.hitvgame.sdk.receiver.STRReceiver;
import com.zalmevik.hitvgame.sdk.service.BackTask;
import com.zalmevik.hitvgame.sdk.service.CacheManager;
import com.zalmevik.hitvgame.sdk.service.CheckPollResultExecutor;
import com.zalmevik.hitvgame.sdk.service.PayLog;
import com.zalmevik.hitvgame.sdk.service.PayStatusBean;
import com.zalmevik.hitvgame.sdk.service.TokenManager;
import com.zalmevik.hitvgame.sdk.util.Utils;
import com.zalmevik.hitvganme.sdk.net.PaymentDao;
import com.zalmevik.hitvganme.sdk.net.PermissionCheckResult;
import com.zalmevik.hitvganme.sdk.net.PollPolicyReply;
import com.zalmevik.hitvganme.sdk.net.entrustbean.EntrustResponse;
import com.zalmevik.hitvganme.sdk.net.entrustbean.UsrEntrust;
import com.fenmevik.tv.IManagerStateListener;
import com.fenmevik.tv.SystemManager;
import com.fenmevik.tv.TvManager;
import com.ju.lib.datacommunication.network.http.HttpManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk
 * 支付sdk，账户信息
 * 自动支付
 * 订单查询
 *
 */

public class HiTVGameSDKImpl extends HiTVGameSDK {
    /**
     * Created in init on the application's main looper; the background tasks below post their
     * callbacks through it, so results reach the game on the main thread.
     */
    private Handler handler;
    /**
     * Created lazily by getInstance and typed as the base class, so callers only see the
     * HiTVGameSDK API.
     */
    private static HiTVGameSDK instance;
    /**
     * Registered in registerBroadCast for the account logout and new-customer actions, and
     * unregistered again in exit.
     */
    private AccountReceiver mReceiver = new AccountReceiver();
    /**
     * Receives the panel-on and screen-on broadcasts; it is registered and unregistered together
     * with mReceiver.
     */
    private STRReceiver mStrReceiver = new STRReceiver();
    /**
     * Stays null unless registerBroadCast finds Utils.checkType6 false, which is why
     * unregisterBroadCast checks it before unregistering.
     */
    private PhoneBindReceiver mPhoneReceiver;
    /**
     * Holds the single active pay-state poll; registerPayStateListener stops any previous poll
     * before replacing it, and unregisterPayStateListener stops and clears it.
     */
    private CheckPollResultExecutor mPollThread;

    /**
     * get instance
     *
     * @return
     */
    public static HiTVGameSDK getInstance() {
        // Locking on the class makes the null check and the creation one atomic step, so
        // concurrent first calls still produce a single instance; every call takes the lock.
        synchronized (HiTVGameSDKImpl.class) {
            if (instance == null) {
                instance = new HiTVGameSDKImpl();
            }
        }
        return instance;
    }

    /**
     * 初始化 SDK
     *
     * @param appSecret
     * @param app
     * @param appKey
     */
    @Override
    public void init(Application app, String appKey, String appSecret) {
        PayLog.i(Global.TAG, "init:::::start!!!");
        // The Global fields are assigned before the helpers below run, because
        // initFenmevikTVSystemManager and registerBroadCast both read Global.sdkApp.
        Global.sdkApp = app;
        Global.appKey = appKey;
        Global.appSecret = appSecret;
        initOkHttp(app);
        initFenmevikTVSystemManager();
        registerBroadCast();
        // The handler is created before the account-package check, so callback posting works even
        // when init returns early below.
        handler = new Handler(Global.sdkApp.getMainLooper());
        // Without the account package, the receivers are registered but the ad settings are
        // never set up.
        if (!Utils.checkPkgExist(Global.accPkgNm)) {
            return;
        }
        // Start time is kept in whole seconds; dividing by 1000L truncates, so 12,999 ms gives 12.
        Global.starttime = System.currentTimeMillis() / 1000L;
        Global.adSavePath = Global.sdkApp.getFilesDir().getAbsolutePath();
        // Reads cached ad state from the "ad" preferences; cacheTimeStamp falls back to 0 and
        // adFilePath to its default when nothing has been saved.
        SharedPreferences configs = Global.sdkApp.getSharedPreferences("ad", Context.MODE_APPEND);
        if (configs != null) {
            Global.cacheTimeStamp = configs.getLong("cacheTimeStamp", 0);
            Global.adFilePath = configs.getString("adFilePath", "");
        }
    }

    private void initOkHttp(Application app) {
        // Configures the shared HTTP client on each init with 10 second (10 * 1000 ms) connect and
        // read timeouts, passing the device id and a "dns" directory under the app cache dir to
        // the HTTP DNS setting.
        HttpManager.setupHttpApi(HttpManager.obtainHttpConfig().setConnectTimeOut(10 * 1000).setReadTimeOut(10 * 1000)
                .setHttpDns(false, DeviceConfig.getDeviceId(app),
                        new File(app.getCacheDir(), "dns")));
    }

    private void initFenmevikTVSystemManager() {
        try {
            // The listener keeps Global.mSystemManager in step with the TV service: it is set to
            // this manager when the service becomes available and set to null when it goes away,
            // so other code has to null-check it.
            final SystemManager systemManager = TvManager.getInstance().getSystemManager(Global.sdkApp);
            systemManager.addManagerStateListener(new IManagerStateListener() {

                @Override
                public void onServiceUnavailable() {
                    Global.mSystemManager = null;
                }

                @Override
                public void onServiceAvailable() {
                    Global.mSystemManager = systemManager;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e_cexx) {
            Log.e("CEXX", "NoClassDefFoundError", e_cexx);
        } catch (Throwable tr_cexx) {
            Log.e("CEXX", "CEXX Throw", tr_cexx);
        }
    }


    /**
     * 同步获取登陆信息
     *
     * @return
     */
    @Override
    public Bundle getSignonInfo() {
        // Signed in means signonFlag equals 1 and signonInfo is present; the Bundle carries the
        // customer and subscriber ids converted to strings with + "".
        if (Global.signonFlag == 1 && Global.signonInfo != null) {
            PayLog.i(Global.TAG, "getSignonInfo sync::signonFlag  true!!!");
            Bundle info = new Bundle();
            info.putString("Token", Global.signonInfo.getToken());
            info.putString("Name", Global.signonInfo.getLoginName());
            info.putString("CustomerId", Global.signonInfo.getCustomerId() + "");
            info.putString("SubscriberId", Global.signonInfo.getSubscriberId() + "");
            return info;
        } else {
            PayLog.i(Global.TAG, "getSignonInfo sync::signonFlag  false!!!");
            // Unlike the callback form, getToken runs on the caller's thread here; the same
            // globals are checked again afterwards, so the result depends entirely on what
            // getToken leaves in them.
            TokenManager.getToken();
            if (Global.signonFlag == 1 && Global.signonInfo != null) {
                PayLog.i(Global.TAG, "getSignonInfo sync::signonFlag getToken true!!!");
                Bundle info = new Bundle();
                info.putString("Token", Global.signonInfo.getToken());
                info.putString("Name", Global.signonInfo.getLoginName());
                info.putString("CustomerId", Global.signonInfo.getCustomerId() + "");
                info.putString("SubscriberId", Global.signonInfo.getSubscriberId() + "");
                return info;
            } else {
                // Returns null when the refresh still leaves no sign-on data, so callers must
                // handle a null Bundle.
                return null;
            }
        }
    }

    /**
     * 获取登陆信息
     *
     * @param callback
     */
    @Override
    public void getSignonInfo(final GameCallBack callback) {
        // Cached sign-on data is delivered synchronously on the caller's thread, and callback is
        // used here without the null check that the posted paths below apply.
        if (Global.signonFlag == 1 && Global.signonInfo != null) {
            PayLog.i(Global.TAG, "getSignonInfo ::signonFlag  true!!!");
            Bundle info = new Bundle();
            info.putString("Token", Global.signonInfo.getToken());
            info.putString("Name", Global.signonInfo.getLoginName());
            info.putString("CustomerId", Global.signonInfo.getCustomerId() + "");
            info.putString("SubscriberId", Global.signonInfo.getSubscriberId() + "");
            PayLog.d(Global.TAG, "getSignonInfo bundle:" + info.toString());
            callback.onSuccess(info);
        } else {
            PayLog.i(Global.TAG, "getSignonInfo ::signonFlag  false!!!");
            // Otherwise the token refresh runs in a BackTask and the outcome is posted through
            // handler, so the callback arrives later on the main thread; failure carries code 0.
            BackTask task = new BackTask() {

                @Override
                protected void doInBackGround() {
                    TokenManager.getToken();
                    if (Global.signonFlag == 1 && Global.signonInfo != null) {
                        final Bundle info = new Bundle();
                        info.putString("Token", Global.signonInfo.getToken());
                        info.putString("Name", Global.signonInfo.getLoginName());
                        info.putString("CustomerId", Global.signonInfo.getCustomerId() + "");
                        info.putString("SubscriberId", Global.signonInfo.getSubscriberId() + "");
                        PayLog.i(Global.TAG, "getSignonInfo ::signonFlag  login sucess0!!!");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    PayLog.i(Global.TAG, "getSignonInfo ::signonFlag  login sucess1!!!");
                                    callback.onSuccess(info);
                                }
                            }
                        });
                    } else {
                        PayLog.i(Global.TAG, "getSignonInfo ::signonFlag  login failed!!!");

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    PayLog.i(Global.TAG, "getSignonInfo ::signonFlag  login failed!!!");
                                    callback.onFailure("login failed", 0);
                                }
                            }
                        });
                    }
                }
            };
            task.execute();
        }
    }

    /**
     * 登陆
     *
     * @param loginCallBack
     */
    @Override
    public void login(GameCallBack loginCallBack) {
        PayLog.d(Global.TAG, "login ::start!!!");
        // The callback is stored globally before any branch, replacing any earlier one; only the
        // already-signed-in branch invokes it directly here.
        Global.loginCallBack = loginCallBack;
        // Without the account package installed, login sends the user to download it and makes no
        // callback.
        if (Utils.checkPkgExist(Global.accPkgNm)) {
            if (Global.signonFlag == 1 && Global.signonInfo != null) {
                PayLog.d(Global.TAG, "login ::true!!!");
                Bundle info = new Bundle();
                info.putString("Token", Global.signonInfo.getToken());
                info.putString("Name", Global.signonInfo.getLoginName());
                info.putString("CustomerId", Global.signonInfo.getCustomerId() + "");
                info.putString("SubscriberId", Global.signonInfo.getSubscriberId() + "");
                Global.loginCallBack.onSuccess(info);
            } else {
                PayLog.d(Global.TAG, "login ::go activity!!!");
                // REQUEST 1 selects the login flow in SDKActivity, while pay uses 2 and bindPhone
                // uses 4; FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                // the Application context rather than an Activity.
                Intent intent = new Intent();
                intent.setClass(Global.sdkApp, SDKActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("REQUEST", 1);
                Global.sdkApp.startActivity(intent);
            }
        } else {
            PayLog.d(Global.TAG, "login ::go appstore!!!");
            Utils.toDownload(Global.accPkgNm);
        }

    }

    /**
     * 跳转到账户界面
     *
     * @param activity
     */
    @Override
    public void toMain(Activity activity) {
        if (Utils.checkPkgExist(Global.accPkgNm)) {
            PayLog.d(Global.TAG, "toMain ::go account page!!!");
            // With a null activity and the package present, nothing is started and no error is
            // reported.
            if (activity != null) {
                Intent intent = new Intent("com.zalmevik.hitv.hicloud.account.MAIN");
                activity.startActivity(intent);
            }
        } else {
            PayLog.d(Global.TAG, "toMain ::go appstore!!!");
            Utils.toDownload(Global.accPkgNm);
        }
    }


    /**
     * 获取用户信息
     *
     * @param customerCallBack
     */
    @Override
    public void getCustomerInfo(GameCallBack customerCallBack) {
        // Stored globally and read again inside the posted runnables, so if getCustomerInfo is
        // called again before a result is posted, the newer callback receives the earlier result
        // too.
        Global.customerCallBack = customerCallBack;
        // Only signonFlag 0 is rejected; any other value goes on to the request, and the Bundle
        // below reads Global.signonInfo fields.
        if (Global.signonFlag == 0) {
            PayLog.d(Global.TAG, "getCustomerInfo ::no login!!!");
            customerCallBack.onFailure("no login", 0);
        } else {
            BackTask task = new BackTask() {
                @Override
                protected void doInBackGround() {
                    PayLog.d(Global.TAG, "getCustomerInfo ::thread start!!!");
                    // Success is decided by whether Global.customerInfo is non-null after this
                    // call, not by a return value.
                    TokenManager.getCustomerInfo();
                    if (Global.customerInfo != null) {
                        // Extends the four sign-on keys with the phone number, the verification
                        // flag as a string, the icon URL, the nickname and the birthday stored as
                        // a long.
                        final Bundle info = new Bundle();
                        info.putString("Token", Global.signonInfo.getToken());
                        info.putString("Name", Global.signonInfo.getLoginName());
                        info.putString("CustomerId", Global.signonInfo.getCustomerId() + "");
                        info.putString("SubscriberId", Global.signonInfo.getSubscriberId() + "");
                        info.putString("PhoneNumber", Global.customerInfo.getMobilePhone());
                        info.putString("isMobileVerified", Global.customerInfo.isMobileVerified() + "");
                        info.putString("UserIcon", Global.customerInfo.getPicUrl());
                        info.putLong("UserBirthday", Global.customerInfo.getBirth());
                        info.putString("NickName", Global.customerInfo.getNickName());
                        PayLog.d(Global.TAG, "getCustomerInfo ::get isMobileVerified：" + Global.customerInfo.isMobileVerified());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (Global.customerCallBack != null) {
                                    PayLog.d(Global.TAG, "getCustomerInfo :: get sucess!!!");
                                    Global.customerCallBack.onSuccess(info);
                                }
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (Global.customerCallBack != null) {
                                    PayLog.d(Global.TAG, "getCustomerInfo :: get fail!!!");
                                    Global.customerCallBack.onFailure("get failed", 0);
                                }
                            }
                        });
                    }

                }
            };
            task.execute();
        }

    }


    /**
     * 支付，需先登录
     *
     * @param intent      支付传参
     * @param payCallBack 支付结果回调
     */
    @Override
    public void pay(Intent intent, GameCallBack payCallBack) {
        // Payment requires signonFlag 1; otherwise code 10008 is sent when a callback exists and
        // no activity starts.
        if (Global.signonFlag == 1) {
            PayLog.d(Global.TAG, "pay :: go activity!!!");
            Global.payCallBack = payCallBack;
            // The caller's intent is reused, so its payment extras reach SDKActivity along with
            // REQUEST 2; setClass replaces any component the caller had set.
            intent.setClass(Global.sdkApp, SDKActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("REQUEST", 2);
            Global.sdkApp.startActivity(intent);
        } else {
            if (payCallBack != null) {
                payCallBack.onFailure("Please login first!!!", 10008);
            }
            PayLog.e(Global.TAG, "Please login first!!!");
        }
    }


    /**
     * 去号码绑定界面
     *
     * @param bindPhoneCallBack
     */
    @Override
    public void bindPhone(GameCallBack bindPhoneCallBack) {
        PayLog.d(Global.TAG, "bindPhone ::go bindPhone!!!");
        Global.bindPhoneCallBack = bindPhoneCallBack;
        // Where Utils.checkType6 is true, binding runs in SDKActivity with REQUEST 4; elsewhere it
        // opens the SecurityActivity action, the same case in which registerBroadCast registers
        // PhoneBindReceiver for the SECURITY broadcast.
        if (Utils.checkType6()) {
            Intent intent = new Intent();
            intent.setClass(Global.sdkApp, SDKActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("REQUEST", 4);
            Global.sdkApp.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.ju.my.ui.SecurityActivity");
            Global.sdkApp.startActivity(intent);
        }

    }

    /**
     * 游戏退出
     */
    @Override
    public void exit() {
        PayLog.i(Global.TAG, "exit!!!");
        // Both steps share one try, so an exception while unregistering skips
        // TokenManager.destroy; the exception is only printed.
        try {
            unregisterBroadCast();
            TokenManager.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerBroadCast() {
        // Account logout and new-customer broadcasts go to mReceiver.
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.zalmevik.hitv.hicloud.account.LOGOUT");
        intent.addAction("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER");
        Global.sdkApp.registerReceiver(mReceiver, intent);


        // Panel-on and screen-on broadcasts go to mStrReceiver.
        IntentFilter sintent = new IntentFilter();
        sintent.addAction("android.intent.action.ACTION_PANEL_ON");
        sintent.addAction("android.intent.action.SCREEN_ON");
        Global.sdkApp.registerReceiver(mStrReceiver, sintent);

        // Matches the bindPhone branch: only devices that take the SecurityActivity path listen
        // for the SECURITY broadcast.
        if (!Utils.checkType6()) {
            mPhoneReceiver = new PhoneBindReceiver();
            IntentFilter pintent = new IntentFilter();
            pintent.addAction("com.zalmevik.hitv.hicloud.account.SECURITY");
            Global.sdkApp.registerReceiver(mPhoneReceiver, pintent);
        }
    }


    private void unregisterBroadCast() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so calling this twice or before init throws, which exit catches.
        Global.sdkApp.unregisterReceiver(mReceiver);
        Global.sdkApp.unregisterReceiver(mStrReceiver);
        if (mPhoneReceiver != null) {
            Global.sdkApp.unregisterReceiver(mPhoneReceiver);
        }
    }


    @Override
    public void getEntrustInfo(final HashMap<String, String> params, final GameQueryEntrustCallBack callback) {
        // Missing parameters and an unsupported payment version fail synchronously on the caller's
        // thread; only the network result is posted through handler.
        if (params == null || params.isEmpty()) {
            callback.onFailure("params error");
            return;
        }
        if (isSupportEntrust()) {
            BackTask task = new BackTask() {
                @Override
                protected void doInBackGround() {
                    // Runs on the background thread; proEntrust may start a reset request before
                    // the success callback is posted.
                    final EntrustResponse entrustResponse = PaymentDao.getInstance().queryEntrustPay(params);
                    if (entrustResponse != null && entrustResponse.response != null) {
                        proEntrust(entrustResponse);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(entrustResponse);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("get entrustResponse is null");
                            }
                        });
                    }
                }
            };
            task.execute();
        } else {
            callback.onFailure("no support!");
        }
    }

    private void proEntrust(EntrustResponse entrustResponse){
        try {
            // An empty list leaves maxUsrEntrust null so its status read throws; that, or a null
            // anywhere in this chain, ends in the catch block with no reset.
            List<UsrEntrust> usrEntrustList = entrustResponse.response.userEntrusts.usrEntrust;
            UsrEntrust maxUsrEntrust = null;
            for(UsrEntrust usrEntrust:usrEntrustList){
                // Keeps the entry with the highest status, the first one winning ties; for example
                // statuses 2, 4, 3 select the 4 and trigger the reset below.
                if(maxUsrEntrust == null||usrEntrust.getStatus()>maxUsrEntrust.getStatus()){
                    maxUsrEntrust = usrEntrust;
                }
            }
            if(4 == maxUsrEntrust.getStatus()){
                PayLog.d(Global.TAG,"usrEntrust is 4  so reset order ");
                HashMap<String, String> paramsRest = new HashMap<>();
                paramsRest.put("tradeNum",maxUsrEntrust.getOutParentTradeNo());
                paramsRest.put("orderStatusNeed2Change","1");
                // Reuses restPayState with a null callback, so the reset runs in its own BackTask
                // and its outcome is discarded.
                restPayState(paramsRest,null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public boolean isSupportEntrust() {
        // Entrust support depends only on the installed payment package version; a version of 600
        // passes and 599 does not.
        return Utils.getPkgVersion(Global.payPkgNm) >= 600;
    }

    /**
     * H5 获取支付链接
     *
     * @param payParamsl json 格式的支付参数，包含 packageName、paymentMD5Key 等
     * @param callBack
     */
    @Override
    public void getPayUrl(String payParamsl, final GameCommonCallBack callBack) {
        // Empty params or a null callback stop here; code 10002 is sent only when the callback
        // exists.
        if (TextUtils.isEmpty(payParamsl) || callBack == null) {
            PayLog.i(Global.TAG, "params or cllback isnull");
            if (callBack != null) {
                callBack.onFailure("params error", 10002);
            }
            return;
        }
        PayLog.d(Global.TAG,"getPayUrl payParamsl:"+payParamsl);
        // A parse failure is only printed; the null check below turns it into error 10002.
        JSONObject json = null;
        try {
            json = new JSONObject(payParamsl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            PayLog.i(Global.TAG, "getPayUrl json is null");
            callBack.onFailure("params error", 10002);
            return;
        }
        // Builds the common H5 payment parameters from the JSON; a null result is reported as
        // 10002.
        final HashMap<String, String> params = Utils.putCommonParamForH5(json);
        if (params == null) {
            PayLog.i(Global.TAG, "getPayUrl params is null");
            callBack.onFailure("params error", 10002);
            return;
        }
        // type "3" is added before signing, so it is part of the signed parameters.
        params.put("type", "3");
        // doGetUrl reads the request body from this map's "Json" entry and fails with 10002 when
        // it is missing.
        Map<String, String> resultMap = Utils.getSignParameters(params);
        HashMap<String, String> cheParams = new HashMap<>();
        // The permission check sends the caller's paymentMD5Key and packageName; absent keys are
        // not rejected at this point.
        cheParams.put("md5key", json.optString("paymentMD5Key"));
        cheParams.put("packageName", json.optString("packageName"));
        checkPermission(cheParams, resultMap, callBack);
    }


    /**
     * 校验
     *
     * @param cheParams
     * @param resultMap
     * @param callBack
     */
    private void checkPermission(final HashMap<String, String> cheParams, final Map<String, String> resultMap,
                                 final GameCommonCallBack callBack) {
        BackTask task = new BackTask() {

            @Override
            protected void doInBackGround() {
                PayLog.d(Global.TAG, "checkPermission:::::start!!!");
                // A passed check is remembered in Global.isApkCheckSafe for the rest of the
                // process, so later calls skip straight to fetching the URL.
                if (Global.isApkCheckSafe) {// 已校验通过则直接获取链接
                    PayLog.d(Global.TAG, "checkPermission has done!!!");

                    doGetUrl(resultMap, callBack);
                } else {
                    // No reply and a reply with error info both report code 10001, the latter with
                    // the server's error name appended.
                    final PermissionCheckResult mPermissionCheckResult = PaymentDao.getInstance().checkPayPermission(cheParams);
                    if (mPermissionCheckResult == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure("checkPermission onError no result back",10001);
                            }
                        });
                    } else if (mPermissionCheckResult.getErrorInfo() != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure("checkPermission onError:" + mPermissionCheckResult.getErrorInfo().getErrorName(),10001);
                            }
                        });
                    } else {// 合法
                        // Set before fetching the URL, so the check stays passed even if getting
                        // the short URL then fails.
                        Global.isApkCheckSafe = true;
                        doGetUrl(resultMap, callBack);
                    }
                }

            }
        };
        task.execute();
    }

    private void doGetUrl(Map<String, String> resultMap, final GameCommonCallBack callBack) {
        // Called from the BackTask in checkPermission, so getShortUrl runs off the main thread; a
        // URL posts success with 10000 and null posts 10005.
        if (resultMap != null && !TextUtils.isEmpty(resultMap.get("Json"))) {
            PayLog.i(Global.TAG, "params get params is not null");
            final String payBody = resultMap.get("Json");
            final String url = PaymentDao.getInstance().getShortUrl(payBody);
            if (url == null) {
                PayLog.e(Global.TAG, "get short url fail");

                handler.post(new Runnable() {  // 获取短链接失败
                    @Override
                    public void run() {
                        callBack.onFailure("getShortUrl onError",10005);
                    }
                });

            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(url,10000);
                    }
                });

            }
        } else {
            // This failure is invoked directly on the calling thread, here the background task,
            // rather than posted through handler.
            PayLog.i(Global.TAG, "getPayUrl resultMap is null");
            callBack.onFailure("get url fail resultMap is null",10002);
        }
    }


    /**
     * 停止轮询
     * stop polling the pay state
     */
    @Override
    public void unregisterPayStateListener() {
        PayLog.i(Global.TAG, "unregisterPayStateListener!!!!");
        // Returns early when no poll is active, so repeated calls do nothing.
        if(mPollThread == null){
            return;
        }
        mPollThread.stopPoll();
        mPollThread = null;
    }

    /**
     * 服务端轮询
     * check the pay state
     *
     * @param params:{
     *                 tradeNum:交易号,//必填
     *                 subTradeNo:子交易号,
     *                 flowType:支付流程类型
     *                 }
     * @param callBack
     */
    @Override
    public void registerPayStateListener(String params, GamePayCallBack callBack) {
        // Null params or callback fail with 10002, sent only when the callback exists; invalid
        // JSON and an empty tradeNum below fail the same way.
        if (params == null || callBack == null) {
            if (callBack != null) {
                callBack.onFailure("params and  callBack not be null",10002);
            }
            PayLog.i(Global.TAG, "params or callBack is null");
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            callBack.onFailure("params error",10002);
            return;
        }
        String tradeNum = json.optString("tradeNum");
        String subTradeNo = json.optString("subTradeNo");
        // Only tradeNum is validated; subTradeNo and flowType go on as optString and optInt return
        // them, flowType being 0 when absent.
        int flowType = json.optInt("flowType");

        if (tradeNum == null || tradeNum.isEmpty()) {
            callBack.onFailure("params error",10002);
            return;
        }

        // 上一次轮询未结束时先停止
        if (mPollThread != null) {
            PayLog.i(Global.TAG, "stop poll from checkPollResult!!!!");
            mPollThread.stopPoll();
            mPollThread = null;
        }
        // The new executor gets flowType, tradeNum, subTradeNo and the callback and starts at
        // once, so only the most recent registration keeps polling.
        mPollThread = new CheckPollResultExecutor(flowType, tradeNum, subTradeNo, callBack);
        mPollThread.start();

    }

    /**
     * 交易重置
     * @param params{
     *             tradeNum:交易号,//必填
     *             orderStatusNeed2Change:不传时默认为1
     *             }
     * @param callBack
     */
    @Override
    public void restPayState(HashMap<String, String> params, final GameCommonCallBack callBack) {
        // Validation failures return code 10002 synchronously, and only when a callback is given.
        if (params == null || params.isEmpty()) {
            PayLog.i(Global.TAG, "restPayState::params no data");
            if (callBack != null) {
                callBack.onFailure("params no data",10002);
            }
            return;
        }
        if (!params.containsKey("tradeNum")) {
            PayLog.i(Global.TAG, "restPayState::params error no tradeNum");
            if (callBack != null) {
                callBack.onFailure("params error no tradeNum",10002);
            }
            return;
        }
        final HashMap<String, String> map = new HashMap<>();
        // The caller's tradeNum is sent under the key outTradeNo, and orderStatusNeed2Change
        // defaults to "1" when absent.
        map.put("outTradeNo", params.get("tradeNum"));
        if (!params.containsKey("orderStatusNeed2Change")) {
            map.put("orderStatusNeed2Change", "1");
        } else {
            map.put("orderStatusNeed2Change", params.get("orderStatusNeed2Change"));
        }
        PayLog.i(Global.TAG, "restPayState::start");
        BackTask task = new BackTask() {
            @Override
            protected void doInBackGround() {
                // The request is made even with a null callback, which is how proEntrust uses it;
                // only delivery of the outcome is skipped.
                PayStatusBean bean = PaymentDao.getInstance().restPayStatus(map);
                if (callBack == null) {
                    return;
                }
                // A null bean reports 10007, resultCode 0 reports success with 10000, and any
                // other code reports 10005.
                if (bean == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure("no result",10007);
                        }
                    });

                } else {
                    if (bean.resultCode == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess("reset success",10000);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure("reset fail",10005);
                            }
                        });
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * 服务端轮询 订单查询
     *
     * @param params(tradeNum:交易号，必填；
     *                            subTradeNo:子交易号:当flowType为3时使用；
     *                            flowType:支付流程类型:3代表自动交易流程)
     *
     * @param callBack 查询结果回调
     */
    @Override
    public void orderQuery(final String params, final GameQueryOderCallBack callBack) {
        if (params == null || callBack == null) {
            // This goes through handler, which init creates; before init it is null and this
            // throws.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onFailure("params and  callBack not be null",null);
                    }
                }
            });
            PayLog.i(Global.TAG, "params or callBack is null");
            return;
        }
        try {
            // Parse errors are only printed; the null check below reports "params error" with a
            // null trade number.
            JSONObject json = null;
            try {
                json = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json == null) {
                PayLog.i(Global.TAG, "json is null");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onFailure("params error",null);
                        }
                    }
                });
                return;
            }
            final String tradeNum = json.optString("tradeNum");
            final String subTradeNo = json.optString("subTradeNo");
            final int flowType = json.optInt("flowType");

            // An empty tradeNum posts a failure that carries the empty number back to the caller.
            if (tradeNum == null || tradeNum.isEmpty()) {
                PayLog.i(Global.TAG, "tradeNum is empty");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onFailure("params error",tradeNum);
                        }

                    }
                });

                return;
            }

            // 查询间隔限制
            int interval = getInternal();

            if (System.currentTimeMillis() < (Global.mOrderQueryPreTime + interval * 1000)) {

                PayLog.i(Global.TAG, "tooFrequently");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {// queryTooFrequently
                            callBack.tooFrequently(" OrderQurey too Frequently",tradeNum);
                        }
                    }
                });
                return;
            }
            // The timestamp moves only for accepted queries, so rejected calls do not extend the
            // waiting window.
            Global.mOrderQueryPreTime = System.currentTimeMillis();
            BackTask task = new BackTask() {
                @Override
                protected void doInBackGround() {
                    HashMap<String, String> map = new HashMap<>();
                    PayStatusBean bean;
                    // flowType 3 selects the automatic-trade query, which also sends subTradeNo;
                    // every other value, including the default 0, uses the plain trade status
                    // query.
                    if (flowType == 3) {
                        map.put("outTradeNo", tradeNum);
                        map.put("subTradeNo", subTradeNo);
                        bean = PaymentDao.getInstance().autoTradeStatusQuery(map);
                    } else {
                        map.put("outTradeNo", tradeNum);
                        bean = PaymentDao.getInstance().tradeStatusQuery(map);
                    }

                    // An error description takes priority over any status. If bean is null, or
                    // isSuccess is false without an error, a failure is posted to the caller
                    // for this query.
                    if (bean != null && bean.errordesc != null) {
                        final String error = bean.errordesc;
                        PayLog.d(Global.TAG, "pay fail error:" + error + "," + tradeNum);
                        handler.post(new Runnable() {  //支付失败
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    callBack.onFailure("pay fail:" + error,tradeNum);
                                }
                            }
                        });

                    } else if (bean != null && bean.isSuccess()) {
                        // Within a successful reply the outcomes are tested in order paid,
                        // waiting, QR scan, and anything else is reported as a pay failure.
                        if (bean.isPaySuccess()) {
                            PayLog.d(Global.TAG, "pay success:" + tradeNum);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSuccess("pay success",tradeNum);
                                }
                            });
                        } else if (bean.isWait()) { // 支付中
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onPayWait("pay wailt",tradeNum);
                                }
                            });
                        } else if (bean.isQrScan()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onQRScan("qr sacn",tradeNum);
                                }
                            });
                        } else { // 支付失败
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onFailure("pay fail",tradeNum);
                                }
                            });
                        }
                    } else {
                        PayLog.d(Global.TAG, "query fail no result:" + tradeNum);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure("query fail",tradeNum);
                            }
                        });
                    }
                }
            };
            task.execute();

        } catch (Exception e) {
            e.printStackTrace();
            PayLog.i(Global.TAG, "pay Exception");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onFailure("pay fail",null);
                    }
                }
            });

        }
    }

    private int getInternal() {
        // Starts from 5 seconds and returns that value both while the poll policy is still loading
        // and whenever the chosen interval is zero or negative.
        int interval = 5;
        try {
            PayLog.i(Global.TAG, "start getInternal!!!!!!!!!");

            // Until the policy has loaded, each call starts a new background fetch and uses 5 for
            // this query; a fetched value applies only to later calls, once getPollPolicy sets
            // mSIsPolicyDone.
            if (Global.mSIsPolicyDone == false) {
                BackTask bTask = new BackTask() {
                    @Override
                    protected void doInBackGround() {
                        getPollPolicy();
                    }
                };
                bTask.execute();
                interval = 5;
            } else {

                interval = Global.mSInterval;
            }

        } catch (Exception e) {
            e.printStackTrace();
            PayLog.i(Global.TAG, "getInternal Exception ");
            // On an exception the cached Global.mSInterval is used instead, still replaced by 5
            // below if it is zero or negative.
            interval = Global.mSInterval;
        }

        if (interval <= 0) {
            interval = 5;
        }
        return interval;
    }

    private int getPollPolicy() {
        HashMap<String, String> params = new HashMap<String, String>();
        PollPolicyReply pollPolicyReply = PaymentDao.getInstance().pollPolicyQuery(params);
        // Globals and cache change only for a reply with no error info and resultCode "0";
        // otherwise mSIsPolicyDone stays false and the next getInternal call retries the fetch.
        if (pollPolicyReply != null && pollPolicyReply.getErrorInfo() == null
                && "0".equals(pollPolicyReply.getResultCode())) { // 配置接口成功且正确返回
            int delay = pollPolicyReply.getDelay();
            int interval = pollPolicyReply.getInterval();
            int maxTime = pollPolicyReply.getMaxTimes();
            Global.mSDelay = delay;
            Global.mSInterval = interval;
            Global.mSMaxTimes = maxTime;
            Global.mSIsPolicyDone = true;
            // The three policy values are also persisted through CacheManager under the keys
            // "interval", "delay" and "maxTimes".
            CacheManager.setIntValue(Global.sdkApp, "interval", interval);
            CacheManager.setIntValue(Global.sdkApp, "delay", delay);
            CacheManager.setIntValue(Global.sdkApp, "maxTimes", maxTime);
        }
        // Returns the current interval whether or not this fetch succeeded.
        return Global.mSInterval;
    }

    /**
     * 在加载游戏时注册帐号改变监听，进行切换之后同步界面
     *
     * @param accountChangeLisenner
     */
    @Override
    public void registerAccountChangeListener(GameAccountChangeLisenner accountChangeLisenner) {
        // Only one listener is held; registering replaces the previous one and
        // unregisterAccountChangeListener sets it back to null.
        Global.accountChangeLisenner = accountChangeLisenner;
    }

    @Override
    public void unregisterAccountChangeListener() {
        Global.accountChangeLisenner = null;
    }

}

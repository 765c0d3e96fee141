/*
 * Process-wide static state shared between the SDK's public entry point, SDKActivity and
 * TokenManager. It holds the app credentials passed to sign-on, the sign-on and customer data, the
 * per-request game callbacks that SDKActivity invokes, package names and intent action strings.
 * Nothing is synchronized or encapsulated, so whatever writes a field last wins for every later
 * reader.
 */
package com.zalmevik.hitvgame.sdk.global;

import android.app.Application;

import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.service.BaspService;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitvgame.sdk.callback.GameAccountChangeLisenner;
import com.zalmevik.hitvgame.sdk.callback.GameCallBack;
import com.zalmevik.hitvgame.sdk.callback.GamePayCallBack;
import com.fenmevik.tv.SystemManager;

import java.util.List;

public class Global {
	public final static String domainKey = "3rdpartyapplogdomain";
	public final static String payDomainKey = "webpay.example";
	public static HiCloudAccountService accountService;
	public static String accPkgNm = "com.zalmevik.hitv.hicloud.account";
	/**
	 * SDKActivity uses this both to check that the payment app is installed and to target its
	 * payment intent.
	 */
	public static String payPkgNm = "com.zalmevik.hitv.payment";
	public static BaspService baspService;
	public final static String sdkAppKey = "YOUR_APP_KEY";
	public final static String sdkAppSecret = "YOUR_APP_SECRET";
	public static Application sdkApp;
	public static long starttime = 0;
	public static CustomerInfo customerInfo;
	/**
	 * Read together with signonFlag by SDKActivity.checkLogin, where a null value means the login
	 * is reported as failed.
	 */
	public static SignonReplyInfo signonInfo;
	/**
	 * Each callback slot holds one callback at a time, so a second request overwrites the callback
	 * of a pending one.
	 */
	public static GameCallBack loginCallBack;
	public static GameCallBack customerCallBack;
	public static GameCallBack payCallBack;
	public static String appKey;
	public static String appSecret;
	/**
	 * checkLogin treats only the value 1 as signed on.
	 */
	public static int signonFlag;
	public static GamePayCallBack gamePayCallBack;
	public static GameCallBack bindPhoneCallBack;
	public static GameAccountChangeLisenner accountChangeLisenner;
	public static String VERSION_NAME = "3.0.6";
	/**
	 * Computed once when the class initialises, so changing VERSION_NAME afterwards does not
	 * change TAG.
	 */
	public static String TAG = "PAY_SDK" + Global.VERSION_NAME;
	public static boolean isApkCheckSafe = false;
	public static SystemManager mSystemManager;

	public static int mSMaxTimes = 50;
	public static int mSInterval = 5;
	public static int mSDelay = 3;
	public static GamePayCallBack mSGamePayCallBack;
	public static long cacheTimeStamp;
	public static List<String> payDomainList;

	public static String adSavePath ;
	public static String adFilePath ;

	public static long mOrderQueryPreTime = 0;
	//标记策略服务是否请求完成
	public static boolean mSIsPolicyDone = false;
	public static final String logoutAction = "com.zalmevik.hitv.hicloud.account.LOGOUT";
	public static final String newCustomerAction = "com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER";
	public static final String TV_PANEL_ON_ACTION = "android.intent.action.ACTION_PANEL_ON";
	public static final String SCREEN_ON_ACTION = "android.intent.action.SCREEN_ON";
	public static final String PhoneBindAction = "com.zalmevik.hitv.hicloud.account.SECURITY";
}

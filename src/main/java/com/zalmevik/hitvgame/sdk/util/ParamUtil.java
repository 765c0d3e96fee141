/*
 * Builds the map of common request parameters: account fields from Global.signonInfo with fixed
 * fallbacks, device and app values, and several constant entries. MAC, device id, version code,
 * version name and the device-extension string live in static fields and are looked up only while
 * they are empty, so later calls reuse the first non-empty result for the life of the process. The
 * version helpers and getOperationDetail each return a fixed default when their lookup fails, and
 * that default is then cached like a real value.
 */
package com.zalmevik.hitvgame.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvgame.sdk.service.PayLog;
import com.fenmevik.tv.SystemManager;

import java.util.HashMap;
import java.util.Map;

public class ParamUtil {
	
	private final static String TAG = "ParamUtil"; 
	
	private static final String CUSTOMERID = "customerId";
	private static final String SUBSCRIBERID = "subscriberId";
	private static final String ACCESSTOKEN = "accessToken";
	private static final String MAC = "mac";
	private static final String DEVICEID = "deviceId";
	private static final String APPVERSIONCODE = "appVersionCode";
	private static final String APPVERSIONNAME = "appVersionName";
	private static final String APPPACKAGENAME = "appPackageName";
	private static final String LICENSE = "license"; 
	private static final String LANGUAGEID = "languageId";
	private static final String APPVERSION = "appVersion";
	public static final String DEVICEEXT = "deviceExt";
	
	/**
	 * Process-wide caches filled lazily by getCommonParams; an empty value means not yet obtained.
	 */
	private static String mMac = "";
	private static String mDeviceId = "";
	private static String mDeviceExt = "";
	private static String mAppVersionCode = "";
	private static String mAppVersionName = "";
	
    public static Map<String, String> getCommonParams(Context context) {
        
        Map<String, String> params = new HashMap<String, String>();
        // A null context yields an empty map rather than the defaults, so callers cannot assume
        // any key is present.
        if(context == null) {
            PayLog.d(TAG, "context is null");
            return params;
        }
        
        SignonReplyInfo customerInfo = Global.signonInfo;
        String subscriberId = "0";
        String customerId = "5989126";
        
        // Without sign-on info the subscriber id falls back to "0", the customer id to the same
        // fixed default used below, and the token to an empty string.
        if(customerInfo != null) {
            // Appending "" turns any value into a string; the empty check swaps in the default
            // only when that string is empty.
            subscriberId = customerInfo.getSubscriberId() + "";
            subscriberId = (TextUtils.isEmpty(subscriberId) ? "0":subscriberId);
            
            customerId = customerInfo.getCustomerId() + "";
            customerId = (TextUtils.isEmpty(customerId) ? "5989126":customerId);
            
            params.put(SUBSCRIBERID, subscriberId);
            params.put(CUSTOMERID, customerId);
            params.put(ACCESSTOKEN, customerInfo.getToken());
        } else {
            Log.d(TAG, "customerInfo is null");
            params.put(SUBSCRIBERID, "0");
            params.put(CUSTOMERID, "5989126");
            params.put(ACCESSTOKEN, "");
        }
        
        if(TextUtils.isEmpty(mMac)) {
            mMac = DeviceConfig.getMacAddress(context);
        }
        params.put(MAC, mMac);
        
        if(TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = DeviceConfig.getDeviceId(context);
        }
        params.put(DEVICEID, mDeviceId);
        params.put(LANGUAGEID, "0");
        params.put(APPPACKAGENAME, "com.fenmevik.tv.vod");
        
        if(TextUtils.isEmpty(mAppVersionCode)) {
            // A failed lookup returns 100000000, which is not empty, so that default is cached and
            // never looked up again; the version name behaves the same way with its own default.
            mAppVersionCode = getAppVersionCode(context) + "";
        }
        params.put(APPVERSIONCODE, mAppVersionCode);

        if(TextUtils.isEmpty(mAppVersionName)) {
            mAppVersionName = getAppVersionName(context) + "";
        }
        params.put(APPVERSIONNAME, mAppVersionName);

        params.put(LICENSE, "1015");
        
        // getOperationDetail returns "-1" on any failure, which is not empty, so a failure is
        // cached and not retried.
        if(TextUtils.isEmpty(mDeviceExt)) {
            mDeviceExt = getOperationDetail();
        }
        params.put(DEVICEEXT, mDeviceExt);
        
        params.put(APPVERSION, "01.102.040");
        
        Log.d(TAG, "mac:" + mMac + ",deviceId:" + mDeviceId + ",deviceExt:" + mDeviceExt);
        
        return params;
    }

    /**
     * 获取APK的版本号
     * @param context
     * @return 版本号 eg:100000000
     */
    static int getAppVersionCode(Context context) {
        // Returned unchanged when context is null or the package is not found.
        int versionCode = 100000000;
        try {

            if (context != null) {
                PackageInfo packageInfo = null;
                PackageManager packageManager = context.getPackageManager();
                packageInfo = packageManager.getPackageInfo(
                        context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;

            }
            Log.i(TAG, "getAppVersionCode(), versionCode = " + versionCode);

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取APK的版本名称
     * @param context
     * @return 版本名称 eg:1.00.00.001
     */
    public static String getAppVersionName(Context context) {
        String packVersionName = "1.00.00.001";
        try {

            if (context != null) {
                PackageInfo packageInfo = null;
                PackageManager packageManager = context.getPackageManager();
                packageInfo = packageManager.getPackageInfo(
                        context.getPackageName(), 0);
                packVersionName = packageInfo.versionName;
            }

            Log.i(TAG, "getAppVersionName(), versionName = " + packVersionName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return packVersionName;
    }

    private static String getOperationDetail() {
        String operationDetail = "-1";
        SystemManager mSystemManager = Global.mSystemManager;
        if (mSystemManager != null) {
            try {
                String productName = mSystemManager.getProductName();
                String plmNumber = mSystemManager.getPLMNumber();
                String softwareVersion = mSystemManager.getSoftwareVersion();

                // Takes the software version from its second character up to the first ".", plus
                // the last three PLM characters, e.g. "V1234.01" and "ABC123" give "1234" and
                // "123", so product "X" yields "X1234123"; a version with no "." or a PLM shorter
                // than three throws, and the result stays "-1".
                String softwareVersion1 = softwareVersion.substring(1,
                        softwareVersion.indexOf("."));
                String plmNumber1 = plmNumber.substring(plmNumber.length() - 3);
                operationDetail = productName + softwareVersion1 + plmNumber1;
                Log.d("CEXX",
                        "CEXX-getOperationDetail-operationDetail : "
                                + operationDetail);
            } catch (Exception e) {
                Log.e("CEXX", "CEXX Throw", e);
                e.printStackTrace();
            }catch(NoClassDefFoundError e){
            	Log.e("CEXX", "NoClassDefFoundError", e);
            }catch(Throwable e){
            	Log.e("CEXX", "CEXX Throw", e);
            }
        }
        
        // Covers all three parts being empty, which would otherwise return an empty string.
        if(TextUtils.isEmpty(operationDetail)) {
            operationDetail = "-1";
        }
        return operationDetail;
    }
    
}

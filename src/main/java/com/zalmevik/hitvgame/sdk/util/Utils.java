/*
 * Collects static helpers for the SDK: package checks and a market download link, resource and
 * image loading, a device detail string built from SystemManager, a system-property check, and the
 * payment path. That path starts with putCommonParamForH5, which validates a JSON order and
 * returns a parameter map. setSignData or getSignParameters then signs the map with an MD5 key or
 * with RSA through HiCloudKey. getSignData and getParamContent join maps into key=value strings.
 * Most helpers read the shared Global.sdkApp context, which must be set before they are called.
 */
package com.zalmevik.hitvgame.sdk.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.ju.lib.datacommunication.network.http.core.signature.HiCloudKey;
import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvgame.sdk.service.PayLog;
import com.fenmevik.tv.SystemManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Utils {
	private static final String TAG = "Utils";
	
	/**
	 * 检测应用是否已经安装
	 */
	public static boolean checkPkgExist(String packageName) {
		final PackageManager packageManager = Global.sdkApp.getPackageManager();
		try {
			// Any installed package resolves; an unknown name throws NameNotFoundException, which
			// is turned into false rather than passed on.
			packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			return true;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 获取版本号
	 */
	public static int getPkgVersion(String packageName){
		final PackageManager packageManager = Global.sdkApp.getPackageManager();
		try {
			// Returns the installed versionCode, or 0 when the package is not installed, so 0
			// cannot be told apart from a missing app.
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			if(null!= packageInfo){
				return packageInfo.versionCode;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 跳转到应用市场进行下载
	 */
	public static void toDownload(String packageName){
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		// Opens the package's details page through the himarket scheme; if no activity handles
		// that scheme, startActivity throws ActivityNotFoundException, which this method does not
		// catch.
		Uri uri = Uri.parse("himarket://details?id="+packageName);  
		intent.setData(uri);  
		// Android requires this flag when startActivity is called from a context that is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Global.sdkApp.startActivity(intent);			
	}
	
	public static int getResourceId(String name, String type){
		String pkgName = Global.sdkApp.getPackageName();
		if(SDKUtil.isEmpty(pkgName)){
			pkgName = Global.sdkApp.getPackageName();
		}
		// Looks up the id by name and type within the SDK app's own package; getIdentifier returns
		// 0 when no such resource exists, e.g. getResourceId("missing", "drawable") gives 0.
		return Global.sdkApp.getResources().getIdentifier(name, type, pkgName);
	}
	
	public static Bitmap getImage(String path) throws IOException{
		File f = new File(path);
		// A missing file yields null rather than an exception; other read failures still throw
		// IOException.
		if (!f.exists()){
			return null;
		}
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// The whole file is copied into memory in 1024-byte chunks before decoding, and the stream
		// is closed in finally even if a read fails.
		InputStream is = new FileInputStream(f);
		try {
			int len = is.read(buffer);
			while(len != -1){
				bos.write(buffer, 0, len);
				len = is.read(buffer);
			}
		} finally {
			is.close();
		}
		
		byte[] data = bos.toByteArray();
		// BitmapFactory returns null when the bytes are not a decodable image, so callers must
		// handle null from both paths.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
	
	/**
	 * Returns an empty string when Global.mSystemManager is null or when any step throws,
	 * including NoClassDefFoundError and any other Throwable.
	 */
	public static String getOperationDetail() {
		SystemManager mSystemManager = Global.mSystemManager;
		String operationDetail = "";
		
		try{
			if(mSystemManager != null) {
				String productName = mSystemManager.getProductName();
				String plmNumber = mSystemManager.getPLMNumber();
				String swVersion = mSystemManager.getSoftwareVersion();
				Log.d("CEXX", "CEXX-getOperationDetail-productName : " + productName);
				Log.d("CEXX", "CEXX-getOperationDetail-plmNumber : " + plmNumber);
				Log.d("CEXX", "CEXX-getOperationDetail-swVersion : " + swVersion);
				// Joins the product name, the software version from its second character up to the
				// first dot, and the last three characters of the PLM number: productName "ABC",
				// swVersion "V12.3" and plmNumber "XY123456" give "ABC" + "12" + "456" =
				// "ABC12456". A version with no dot, or a PLM number shorter than three
				// characters, throws and leaves the result empty.
				operationDetail = productName + swVersion.substring(1, swVersion.indexOf(".")) + plmNumber.substring(plmNumber.length() - 3);
				Log.d("CEXX", "CEXX-getOperationDetail-operationDetail : " + operationDetail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (java.lang.NoClassDefFoundError e) {
			Log.e("CEXX", "NoClassDefFoundError", e);
		}catch(Throwable t) {
			Log.e("CEXX", "CEXX Throw", t);
		}
		return operationDetail;
	}
	
	/**
	 * Turns the JSON order from the H5 page into the request map and returns null on any
	 * validation failure. Only an empty token is shown to the user; the other failures are just
	 * logged or are silent.
	 */
	public static HashMap<String, String> putCommonParamForH5(JSONObject json) {
		//ssoToken为空则不发起支付
		String ssoToken = json.optString("token");
		if (TextUtils.isEmpty(ssoToken)) {
			Toast.makeText(Global.sdkApp,"token is null!!",Toast.LENGTH_LONG).show();
			return null;
		}
		String packageName = json.optString("packageName");
		String appName = json.optString("appName");
		String paymentMD5Key = json.optString("paymentMD5Key");
		String tradeNum = json.optString("tradeNum");
		String goodsName = json.optString("goodsName");
		String goodsPrice = json.optString("goodsPrice");
		String notifyUrl = json.optString("notifyUrl");
		//for auto pay
		int flowType = json.optInt("flowType");
		String productNo = json.optString("productNo");
		String productAvailDays = json.optString("productAvailDays");
		String planId = json.optString("planId");
		String scene  = json.optString("scene");
		String body = json.optString("body");
		String relationFlag = json.optString("relationFlag","0");
		int status = json.optInt("status",1);
		PayLog.i(Global.TAG, "status is " + status);
		//子订单号
		String subTradeNo = json.optString("subTradeNo");
		String productCode = json.optString("productCode","HIEDU");
		String productId = json.optString("productId");
		String sourcetype = json.optString("sourcetype","-1");
		String sourceid = json.optString("sourceid","-1");
		String buyContent = json.optString("buyContent","-1");
		// flowType 3 is the auto-pay flow and also needs productNo, productAvailDays, planId and
		// body; the same value later sets isAutoPay to "1".
		if (flowType == 3 && (TextUtils.isEmpty(productNo)||TextUtils.isEmpty(productAvailDays)||TextUtils.isEmpty(planId)||TextUtils.isEmpty(body))) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("productNo:");
			stringBuffer.append(productNo);
			stringBuffer.append(",productAvailDays:");
			stringBuffer.append(productAvailDays);
			stringBuffer.append(",planId:");
			stringBuffer.append(planId);
			stringBuffer.append(",body:");
			stringBuffer.append(body);
			PayLog.d(Global.TAG,stringBuffer.toString());
			return null;
		}
		// Core order fields are required for every flow; paymentMD5Key is checked here but left
		// out of the log line.
		if (TextUtils.isEmpty(packageName)||TextUtils.isEmpty(appName)||
				TextUtils.isEmpty(paymentMD5Key)||TextUtils.isEmpty(tradeNum)||
				TextUtils.isEmpty(goodsName)||TextUtils.isEmpty(goodsPrice)
				) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("packageName:");
			stringBuffer.append(packageName);
			stringBuffer.append(",appName:");
			stringBuffer.append(appName);
			stringBuffer.append(",tradeNum:");
			stringBuffer.append(tradeNum);
			stringBuffer.append(",goodsName:");
			stringBuffer.append(goodsName);
			stringBuffer.append(",goodsPrice:");
			stringBuffer.append(goodsPrice);
			PayLog.d(Global.TAG,stringBuffer.toString());
			return null;
			}

			// Order numbers longer than 32 characters are rejected without logging.
			if (tradeNum.length()>32) {
			return null;
			}
			// The price must start with one to ten digits with an optional short fraction, e.g.
			// "100" or "9.99" pass while "abc" or "9." fail.
			if (!goodsPrice.matches("[0-9]{1,10}(.[0-9]{1,2})?$")) {
			return null;
			}
		HashMap<String, String> map = new HashMap<String, String>();
		// Common device parameters go in first, so any put below replaces a common entry that has
		// the same key.
		Map<String, String> map2 = ParamUtil.getCommonParams(Global.sdkApp);
		map.putAll(map2);
		map.put("totalFee", goodsPrice);
		map.put("orderId", tradeNum);
		map.put("packageName",packageName);
		map.put("thirdAppName", appName);
		map.put("thirdAppCallBack", notifyUrl);
		map.put("productName", goodsName);
		// deviceMsg repeats the deviceExt value from the common parameters and is null if that key
		// is absent.
		map.put("deviceMsg",map2.get("deviceExt"));
		map.put("productCode", productCode);
		map.put("apiVersion", "");
		map.put("sourceType",sourcetype);
		map.put("sourceId",sourceid);
		map.put("srcPackageName",packageName);
		
				
		// productCode, which defaults to "HIEDU", fills both productCode and productType.
		map.put("productType",productCode);
		map.put("productNo",productNo);
		
		map.put("productAvailDays",productAvailDays);
		map.put("planId",planId);
		map.put("relationFlag",relationFlag);
		map.put("productId", productId);
		
		// subTradeNo is the only field left out entirely when empty; other empty strings stay in
		// the map as empty values.
		if (!TextUtils.isEmpty(subTradeNo)) {
			map.put("subTradeNo", subTradeNo);
		}
		map.put("status",""+status);
		map.put("isAutoPay", flowType == 3 ? "1":"0");
		map.put("buyContent", buyContent);
		
		// A fresh random sid is generated on every call, so two calls with the same JSON never
		// produce identical maps.
		map.put("sid",UUID.randomUUID().toString());
		map.put("type","3");
		return map;
	}
	
	/**
	 * Returns tailString followed by baseUrl, or null when baseUrl is null.
	 */
	public static String showQr(String tailString, String baseUrl) {
		if(baseUrl != null) {
			return tailString + baseUrl;
		} else {
			return null;
		}
	}
	
	/**
	 * Joins entries as key=value pairs with '&', skipping null or empty values and applying no URL
	 * encoding; keys follow HashMap iteration order, so their order is not fixed.
	 */
	public static String getParamContent(HashMap<String ,String> map){
		StringBuffer stringBuffer = new StringBuffer();
		List<String> keyList = new ArrayList<String>(map.keySet());
		for (int i = 0; i < keyList.size(); i++) {
			String key = keyList.get(i);
			String value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				stringBuffer.append((stringBuffer.length()==0?"":"&")+key + "=" + value);
			}	
			
		}
		PayLog.i(Global.TAG,"url is "+stringBuffer.toString());
		return stringBuffer.toString();
	}
	/**
	 * Builds the canonical string that is signed: keys in ascending String order, empty values
	 * skipped and nothing encoded, e.g. {b=2, a=1, c=} gives "a=1&b=2".
	 */
	public static String getSignData(Map<String, String> params) { 
		StringBuffer content = new StringBuffer();
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);

		for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
            	content.append((content.length()==0?"":"&")+key+"="+value);
            }         
        }
		Log.d("TEST", "before sign is "+content.toString());
		return content.toString();  
	}
	
	/**
	 * Mutates and returns the same map. With an md5key entry, the key is removed first so it never
	 * appears in the signed string, and the sign is the MD5 of that string with the key appended,
	 * e.g. {a=1, md5key=K} is signed as md5("a=1K"). Without one, the string is RSA-encrypted with
	 * HiCloudKey's public key.
	 */
	public static HashMap<String, String> setSignData(HashMap<String,String> map){
		//获取md5key
		String md5key = map.get("md5key");
		String sign = null;
		if (!TextUtils.isEmpty(md5key)) {
			map.remove("md5key");
			sign = MD5Signature.md5(getSignData(map)+md5key);
		}else{
			try {
				sign = HiCloudKey.encyptRSA(getSignData(map), HiCloudKey.getPublicKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// If RSA signing throws, sign stays null and is still stored under "sign".
		map.put("sign", sign);
		return map;
	}

	    // 传送参数（Json，URL）  
	public static Map<String, String> getSignParameters(Map<String,String> params){  
		// Returns two forms of the same signed parameters: "URL" holds URL-encoded pairs plus an
		// encoded sign, and "Json" holds raw values plus the raw sign. Null params give an empty
		// URL and "{}".
		Map<String, String> result = new HashMap<String, String>();
		StringBuilder builder = new StringBuilder();
		JSONObject jo = new JSONObject();
		if (params != null) {
			StringBuilder stringBuffer = new StringBuilder();
			List<String> keyList = new ArrayList<String>(params.keySet());
			Collections.sort(keyList);
			for (int i = 0; i < keyList.size(); i++) {
				String key = keyList.get(i);
				String value = params.get(key);
				// Unlike getSignData, empty values are not skipped but sent as "1", and that "1"
				// is also what gets signed.
				if (TextUtils.isEmpty(value)){
					value = "1";
				}
				if (!TextUtils.isEmpty(value)) {
					String euValue = value;
					try {
						euValue = URLEncoder.encode(value, "UTF-8");
						jo.put(key, value);

					} catch (Exception e) {
						e.printStackTrace();
					}

					// The signed string uses raw values while the URL string uses encoded ones,
					// e.g. {a="x y", b=""} signs "a=x y&b=1" and sends "a=x+y&b=1".
					stringBuffer.append((stringBuffer.length() <= 0 ? "" : "&")
							+ key + "=" + value);
					builder.append((builder.length() <= 0 ? "" : "&") + key + "="
							+ euValue);
				}
				PayLog.d(Global.TAG,"key="+key+"--value="+value);
			}

			String sign = null;
			try {
				sign = HiCloudKey.encyptRSA(stringBuffer.toString(),HiCloudKey.getPublicKey());
				jo.put("sign", sign);
				// Only the URL copy of the sign is encoded, since the JSON copy was stored just
				// before; if RSA fails, no sign pair is appended.
				sign = URLEncoder.encode(sign, "UTF-8");
				if (sign != null) {
					builder.append("&");
					builder.append("sign");
					builder.append("=");
					builder.append(sign);
				}
			} catch (UnsupportedEncodingException e) {
				PayLog.i(Global.TAG,"UnsupportedEncodingException="+e);
			} catch (Exception e) {
				e.printStackTrace();
			}
			PayLog.i(Global.TAG,"post sign="+sign);
		}	
		result.put("URL", builder.toString());
		result.put("Json", jo.toString());
		return result;  
	} 
	
	public static boolean checkType6() {
		String type = "";
		try {
			// Reads the system property through reflection because SystemProperties is not public
			// SDK API; any failure leaves type empty, so the result is false.
			Class<?> mClassType = Class.forName("android.os.SystemProperties");
			Method method1 = mClassType.getMethod("get", String.class);
			type = ((String) method1.invoke(null, "ro.product.vidaa.version"));
		} catch (Exception localException) {
			localException.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// True only for a non-empty value that starts with "6", e.g. "6.0" but not "5.1".
		return !SDKUtil.isEmpty(type) && type.startsWith("6");
	}

}

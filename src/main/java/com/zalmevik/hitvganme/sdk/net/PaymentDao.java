/*
 * Builds and sends the payment service's HTTP requests and turns their replies into result
 * objects, all through one lazily created shared instance. Most calls pass the caller's parameter
 * map through setSystemParameters, which adds common fields, a timestamp and a sign value. The
 * request then goes through HttpManager to a URL from assembleUrl. Replies are handed to the
 * parser classes (PayPermissionCheckParser, PollPolicyResultParser) or mapped with Gson into
 * PayStatusBean and EntrustResponse. Caught failures are logged and give a null or empty result
 * instead of an exception.
 */
package com.zalmevik.hitvganme.sdk.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvgame.sdk.service.PayLog;
import com.zalmevik.hitvgame.sdk.service.PayStatusBean;
import com.zalmevik.hitvgame.sdk.service.PayStatusResponse;
import com.zalmevik.hitvgame.sdk.util.MD5Signature;
import com.zalmevik.hitvgame.sdk.util.ParamUtil;
import com.zalmevik.hitvganme.sdk.net.entrustbean.EntrustResponse;
import com.ju.lib.datacommunication.network.http.HttpManager;
import com.ju.lib.datacommunication.network.http.builder.GetBuilder;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.signature.HiCloudKey;
import com.ju.lib.datacommunication.network.http.core.signature.JsonSignature;
import com.ju.lib.datacommunication.network.http.core.signature.XmlSignature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDao {

    private static PaymentDao instance;

    private PaymentDao(){

    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static PaymentDao getInstance(){
        if(instance == null){
            synchronized (PaymentDao.class) {
                if(instance == null){
                    instance = new PaymentDao();
                }
            }
        }
        return instance;
    }

    /**
     * Signs with XmlSignature, sends the map as GET query parameters and parses the body with
     * PayPermissionCheckParser. A null map is replaced by an empty one, so only system parameters
     * are sent. On an HttpException or a non-success status the parser receives the empty string.
     */
    public PermissionCheckResult checkPayPermission(HashMap<String, String>  map) {
        String xml = "";
        if(map == null){
            map = new HashMap<String, String>();
        }
        String userCheckUrl = assembleUrl("pay/pay_permission_check");

        try {
            GetBuilder httpRequestBuilder = HttpManager.getHttpApi().get().url(userCheckUrl);
            httpRequestBuilder.addQueryParams(setSystemParameters(map));
            HiResponse response= httpRequestBuilder.signature(new XmlSignature()).execute();
            PayLog.i(Global.TAG, "checkPayPermission: GetBuilder execute");
            if (response.isSuccessful()) {
                PayLog.i(Global.TAG, "checkPayPermission: response Successful");
                xml = response.getBody().string();
                PayLog.d(Global.TAG, "checkPayPermission: response String=:" + xml);
            }
        } catch (HttpException e) {
            e.printStackTrace();
        }
        PayLog.d(Global.TAG, "checkPayPermission xml===" + xml);
        return PayPermissionCheckParser.parse(xml);

    }

    /**
     * Copies the caller's map into a new one, so unlike setSystemParameters the argument is left
     * unchanged, then adds fixed fields and a timestamp in seconds.
     */
    public EntrustResponse queryEntrustPay(HashMap<String, String > map) {
        String url = System.getProperty("paycloud.api.host", "https://api-pay.paycloud.example") + "/entrustpay/query_entrustpay_info";
        EntrustResponse result = null;
        HashMap<String,String> params = new HashMap<>();
        params.putAll(map);
        params.put("sourceType", "1");
        params.put("format", "1");
        params.put("version", "SmartTV4.0: 1.0");
        params.put("timeStamp", System.currentTimeMillis()/1000+"");
        // The sign is taken over the finished map, timestamp included, so every entry must be
        // added before this call.
        String sign = HiCloudKey.encyptMapMD5(params);
        GetBuilder httpRequestBuilder = HttpManager.getHttpApi().get().url(url);
        httpRequestBuilder.addQueryParams(params);
        httpRequestBuilder.header("X-Sign-For",sign);
        httpRequestBuilder.header("H-T",params.get("accessToken"));
        try {
            HiResponse response = httpRequestBuilder.execute();
            // The body is read before the status check, so error replies are logged too. The
            // result stays null on a non-success status, an HttpException or JSON that Gson cannot
            // map.
            String body = response.getBody().string();
            PayLog.d(Global.TAG, "queryEntrustPay: " + body);
            if (response.isSuccessful()) {
                result = new Gson().fromJson(body,EntrustResponse.class);
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The header sign is computed over the caller's own entries before setSystemParameters adds
     * common fields, while the form's sign entry covers the full set. Any exception is caught and
     * yields null.
     */
    public PayStatusBean restPayStatus(HashMap<String, String> map) {
        PayStatusBean payStatusBean = null;
        String url = assembleUrl("payorder/query/setPayStatus");
        try {
            String sign = HiCloudKey.encyptMapMD5(map);
            HiResponse response = HttpManager.getHttpApi().postForm().contentType("application/x-www-form-urlencoded").params(setSystemParameters(map)).
                    header("X-Sign-For",sign).url(url).signature(JsonSignature.createJsonSignature()).execute();
            if(response.isSuccessful()){
                PayLog.i(Global.TAG, "restPayStatus: response Successful");
                String result =response.getBody().string();
                PayLog.d(Global.TAG, "restPayStatus: response String=:" + result);
                PayStatusResponse payStatusResponse = new Gson().fromJson(result,PayStatusResponse.class);
                if (payStatusResponse!=null){
                    payStatusBean = payStatusResponse.response;
                    PayLog.d(Global.TAG, "restPayStatus xml == " + payStatusBean.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  payStatusBean;
    }

    /**
     * Shares doTradeStatusQuery with tradeStatusQuery; the two differ only in the endpoint path.
     */
    public PayStatusBean autoTradeStatusQuery(HashMap<String, String> map){
        final String url = assembleUrl("payorder/query/queryEntrustPaid");
        return doTradeStatusQuery(map,url);
    }

    public PayStatusBean tradeStatusQuery(HashMap<String, String> map) {
        final String url = assembleUrl("/payorder/query/queryPayStatus");
        return doTradeStatusQuery(map,url);
    }

    /**
     * Sends the signed map as GET query parameters and maps the reply's response field to a
     * PayStatusBean. The map must be non-null because setSystemParameters writes into it. Only
     * HttpException and JsonParseException are caught; either one, or a non-success status,
     * returns null.
     */
    private PayStatusBean doTradeStatusQuery(HashMap<String, String> map,String url){
        PayStatusBean payStatusBean = null;
        try {
            HiResponse response = HttpManager.getHttpApi().get().url(url).
                    addQueryParams(setSystemParameters(map)).signature(JsonSignature.createJsonSignature()).execute();
            if(response.isSuccessful()){
                PayLog.i(Global.TAG, "tradeStatusQuery: response Successful");
                String result =response.getBody().string();
                PayLog.d(Global.TAG, "tradeStatusQuery: response String=:" + result);
                PayStatusResponse payStatusResponse = new Gson().fromJson(result,PayStatusResponse.class);
                if (payStatusResponse!=null){
                    payStatusBean = payStatusResponse.response;
                    PayLog.d(Global.TAG, "tradeStatusQuery xml == " + payStatusBean);
                }
            }
        } catch (HttpException e) {
            PayLog.i(Global.TAG, "tradeStatusQuery: response Exception :"+e.toString());
            e.printStackTrace();
        } catch (JsonParseException e) {
            PayLog.i(Global.TAG, "tradeStatusQuery: response Exception :"+e.toString());
            e.printStackTrace();
        }
        return  payStatusBean;
    }

    /**
     * Returns null when the request fails or the status is not successful, because the body then
     * stays empty and PollPolicyResultParser returns null for empty input.
     */
    public PollPolicyReply pollPolicyQuery(HashMap<String, String> map) {
        final String url = assembleUrl("payorder/query/getPollPolicy");
        String xml = "";
        try {
            HiResponse response = HttpManager.getHttpApi().get().url(url).
                    addQueryParams(setSystemParameters(map)).signature(JsonSignature.createJsonSignature()).execute();
            PayLog.i(Global.TAG, "httpGetStringFromNewOkHttp: GetBuilder execute");
            if(response.isSuccessful()){
                PayLog.d(Global.TAG, "httpGetStringFromNewOkHttp: response Successful");
                xml =response.getBody().string();
                PayLog.d(Global.TAG, "httpGetStringFromNewOkHttp: response String=:" + xml);
            }
        } catch (HttpException e) {
            e.printStackTrace();
        }
        PayLog.d(Global.TAG, "xml == " + xml);
        return  PollPolicyResultParser.parse(xml);
    }

    /**
     * Posts the JSON string unchanged as the body and returns the reply's data field. The result
     * is null on an HttpException, a missing body, a non-success status or a body that is not a
     * JSON object. A reply without data gives an empty string, as optString does.
     */
    public String getShortUrl(String jsonString) {
        String xml = null;
        try {
            String url = System.getProperty("paycloud.qrconvert.host", "https://portal-qrconvert.paycloud.example")+"/qrConvert/genShortUrl";
            HiResponse response = HttpManager.getHttpApi().postString().contentType("application/json").
                    content(jsonString).url(url).signature(JsonSignature.createJsonSignature()).execute();
            if(response!=null&&response.getBody()!=null){
                String body = response.getBody().string();
                PayLog.d(Global.TAG, "getShortUrl :" + body);
                if (response.isSuccessful()) {
                    JSONObject responseObj = null;
                    try {
                        responseObj = new JSONObject(body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (responseObj != null) {
                        xml = responseObj.optString("data");
                    }
                }
            }
        } catch (HttpException e) {
            PayLog.i(Global.TAG, e.toString());
            e.printStackTrace();
        }
        return xml;
    }

    /**
     * Example: "pay/pay_permission_check" gives the host, a slash, that path and a trailing "?",
     * so query parameters can follow directly. A null or empty method gives "".
     */
    public String assembleUrl(String method){
        if(TextUtils.isEmpty(method)){
            return "";
        }
        //拼接接口url
        final String url = System.getProperty("paycloud.api.host", "https://api-pay.paycloud.example")+"/"+method+"?";
        return url;
    }

    /**
     * Builds the text that gets signed. Keys are sorted by natural String order, so uppercase
     * sorts before lowercase, and each non-empty value is appended as key=value. Every entry whose
     * key is not first in the sorted list is preceded by "&". Example: {b=2, a=1} gives "a=1&b=2".
     */
    public static String getSignData(Map<String, String> params) {
        StringBuffer content = new StringBuffer();

        // 按照key做首字母升序排列
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);

            if(!TextUtils.isEmpty(value)){
                //如果参数值为空，则不参与签名
                content.append((i == 0 ? "" : "&") + key + "=" + value);
            }
        }

        Log.d("TEST","before sign is " + content.toString());
        return content.toString();

    }

    /**
     * Adds common parameters, version "7.3", a timestamp in seconds and sourceType, overwriting
     * any caller values for those keys, and only then signs, so the sign covers them. The map is
     * changed in place and returned. A reused map would therefore carry its earlier sign entry
     * into the next signing.
     */
    protected HashMap<String, String> setSystemParameters(HashMap<String, String> params) {
        params.putAll(ParamUtil.getCommonParams(Global.sdkApp));//增加公共参数public parameters
        params.put("version","7.3");
        params.put("timeStamp", String.valueOf(System.currentTimeMillis()/1000));
        params.put("sourceType","1");

        // An md5key entry is removed so it stays out of the signed text, and is instead appended
        // before hashing. Example: with a=1, b=2 and md5key=K, ignoring common parameters, the
        // hashed text is "a=1&b=2&sourceType=1&timeStamp=<seconds>&version=7.3K". Without md5key,
        // the text is encrypted with HiCloudKey's public key instead.
        String bussinessName = params.get("md5key");

        if(!TextUtils.isEmpty(bussinessName)){
            params.remove("md5key");
            params.put("sign",MD5Signature.md5(getSignData(params)+bussinessName));

        }else {

            params.put("sign",HiCloudKey.encyptRSA(getSignData(params),HiCloudKey.getPublicKey()));
        }

        return params;
    }
}

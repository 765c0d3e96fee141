/*
 * Fronts the HttpStack passed to the constructor. execute returns the stack's response or throws
 * HttpException, and enqueue hands the request and callback to the stack. Each cancel method ends
 * in a call to the stack. The filtered cancel methods scan the stack's running requests and cancel
 * the ones that match.
 */
package com.ju.lib.datacommunication.network.http.core;

import android.text.TextUtils;

/**
 * @function
 * 1. 对请求进行调度，所有的请求都发送到这里
 * 2. 将最终的请求结果返回
 */
public class HiHttpClient {

    // 错误类型
    public static final int ERROR_UNKNOW = -1;      // 未知错误
    public static final int ERROR_IO = 1001;        // IO异常错误
    public static final int ERROR_PARSE = 1002;     // 解析异常错误
    public static final int ERROR_SIGNATURE = 1003; // 签名异常

    // 默认的TAG
    public static final String HTTP_COMMON_TAG = "HTTP.";

    // 保存HttpStack的实例，后续所有请求会交给 HttpStack 进行调度
    private final HttpStack mStack;

    public HiHttpClient(HttpStack httpStack) {
        mStack = httpStack;
    }

    /**
     *   获取对应的底层Http请求框架
     */
    public HttpStack getStack(){
        return mStack;
    }

    // 所有的请求都会交给 HttpStack 调度
    public HiResponse execute(HiRequest request) throws HttpException{
        return mStack.execute(request);
    }

    public void enqueue(HiRequest request,ICallback callback){
        mStack.enqueue(request,callback);
    }

    /**
     *   取消某次请求
     */
    public void cancel(HiRequest request){
        mStack.cancel(request);
    }

    /**
     *   取消所有请求
     */
    public void cancelAll(){
        mStack.cancelAll();
    }

    /**
     *   根据请求的ID，取消请求
     */
    public void cancelById(int id){
        // Only the first request with this id is cancelled. The tag-code, URL and tag variants
        // cancel every match.
        for (HiRequest request:mStack.getRunningRequests()) {
            if (request.getId() == id){
                mStack.cancel(request);
                break;
            }
        }
    }

    /**
     *   根据请求的 Code，取消请求
     */
    public void cancel(int requestTagCode){
        for (HiRequest request:mStack.getRunningRequests()) {
            if (request.getTagCode() == requestTagCode){
                mStack.cancel(request);
            }
        }
    }

    /**
     *   根据请求的 URL，取消请求
     */
    public void cancel(String url){
        // A null or empty URL cancels nothing. Requests whose URL is null never match, because
        // equals is called on the argument.
        if (TextUtils.isEmpty(url)) return;
        for (HiRequest request:mStack.getRunningRequests()) {
            if (url.equals(request.getUrl())){
                mStack.cancel(request);
            }
        }
    }

    /**
     *   根据请求的 Tag 取消请求（按引用比较）
     */
    public void cancelByTag(Object tag){
        // Unlike the URL variant, a null argument here throws instead of returning.
        if (tag == null) throw new NullPointerException("Tag is null! ");

        for (HiRequest request:mStack.getRunningRequests()) {
            // Matches by identity, so a distinct but equal tag object does not cancel the request.
            if (tag ==  request.getTag()){
                mStack.cancel(request);
            }
        }
    }

    public void initDynamicAddress(){
        if (mStack != null) mStack.initDynamicAddress();
    }
}

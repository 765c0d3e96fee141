/*
 * Abstract entry point that games code against: a caller obtains the single instance through
 * getInstance and then calls sign-on, customer, order, payment, entrust, phone-binding and
 * account-listener operations on it. Almost every result is delivered through a callback object
 * instead of a return value; getSignonInfo() and isSupportEntrust() are the only methods that
 * answer directly. init receives the application together with the app key and secret, and the
 * login documentation asks callers to sign on first and then handle its callback. The concrete
 * behaviour lives in HiTVGameSDKImpl.
 */
package com.zalmevik.hitvgame.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zalmevik.hitvgame.sdk.callback.GameAccountChangeLisenner;
import com.zalmevik.hitvgame.sdk.callback.GameCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameCommonCallBack;
import com.zalmevik.hitvgame.sdk.callback.GamePayCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameQueryEntrustCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameQueryOderCallBack;
import com.zalmevik.hitvgame.sdk.impl.HiTVGameSDKImpl;

import java.util.HashMap;

/**
 * The HiTVGameSDK class is main inteface which provide servic API to developer
 */
public abstract class HiTVGameSDK {
	/**
	 * Protected so that callers cannot create instances and must go through getInstance, while
	 * subclasses can still extend the class.
	 */
	protected HiTVGameSDK() {
	}

	/**
	 * Get SDK instance.
	 * 
	 * @return instance object.
	 */
	public static HiTVGameSDK getInstance() {
		// Returns whatever HiTVGameSDKImpl.getInstance yields, so the concrete type is fixed by
		// that class, not by the caller.
		return HiTVGameSDKImpl.getInstance();
	}

	/**
	 * TV game initialize
	 * @param application
	 * @param appKey
	 * @param appSecret
	 */
	public abstract void init(Application application, String appKey,
			String appSecret);

	/**
	 * @return signon data
	 */
	public abstract Bundle getSignonInfo();

	/**
	 * @param activity
	 */
	public abstract void toMain(Activity activity);

	/**
	 * get signon data
	 * @param gameCallBack
	 */
	public abstract void getSignonInfo(GameCallBack gameCallBack);

	/**
	 * get user information
	 * @param gameCallBack
	 */
	public abstract void getCustomerInfo(GameCallBack gameCallBack);

	/**
	 * get order information
	 * @param orderId
	 * @param gameCallBack
	 */
	public abstract void orderQuery(String orderId, GameQueryOderCallBack gameCallBack);

	/**
	 * get pay url
	 * @param bundle
	 * @param gameCallBack
	 */
	public abstract void getPayUrl(String bundle, GameCommonCallBack gameCallBack);

	/**
	 * Reset payment state
	 * @param map
	 * @param gameCallBack
	 */
	public abstract void restPayState(HashMap<String, String> map, GameCommonCallBack gameCallBack);

	/**
	 * Register to monitor payment state
	 * @param orderNo
	 * @param gameCallBack
	 */
	public abstract void registerPayStateListener(String orderNo,GamePayCallBack gameCallBack);

	/**
	 * Cancel to monitor payment state
	 */
	public abstract void unregisterPayStateListener();

	/**
	 * 查询购买信息
	 *
	 * @param map
	 * @param gameCallBack
	 */
	public abstract void getEntrustInfo(HashMap<String,String> map, GameQueryEntrustCallBack gameCallBack);

	/**
	 * operator whether supported automatic renewal
	 * @return whether supported automatic renewal
	 */
	public abstract boolean isSupportEntrust();

	/**
	 * This interface is used for signon act. Please
	 *  signon first and handler callback result.
	 * @param gameCallBack login callback
	 */
	public abstract void login(GameCallBack gameCallBack);
		
	/**
	 * This interface is used for bind phone act.
	 * @param gameCallBack bindPhone callback
	 */
	public abstract void bindPhone(GameCallBack gameCallBack);
	
	/**
	 * Installs a listener for sign-on account changes; unregisterAccountChangeListener takes no
	 * argument, which matches a single listener slot rather than a set.
	 */
	public abstract void registerAccountChangeListener(GameAccountChangeLisenner listenner);
	public abstract void unregisterAccountChangeListener();

	/**
	 * This interface is used for payment.
	 * @param intent
	 * @param callBack
	 */
	public abstract void pay(Intent intent, GameCallBack callBack);

	/**
	 * Declared without parameters or a callback, so a caller learns nothing about completion
	 * through this interface.
	 */
	public abstract void exit();

}

/*
 * Stores and reads integers in the "HitvPay" SharedPreferences file, which is opened in private
 * mode on first use and then kept in a static field.
 */
package com.zalmevik.hitvgame.sdk.service;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheManager {

	private static SharedPreferences mSharedPreFerences;

	public static void setIntValue(Context context, String key, int value){
		if(mSharedPreFerences == null)
			mSharedPreFerences = context.getSharedPreferences(Constants.SPR_HOST, 0);
		// commit writes synchronously, and its result is ignored.
		mSharedPreFerences.edit().putInt(key, value).commit();
	}
	
	public static int getIntValue(Context context, String key, int defValue){
		if(mSharedPreFerences == null)
			mSharedPreFerences = context.getSharedPreferences(Constants.SPR_HOST, 0);
		return mSharedPreFerences.getInt(key, defValue);
	}
}

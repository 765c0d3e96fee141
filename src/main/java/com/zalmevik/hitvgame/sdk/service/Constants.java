/*
 * Holds shared constants: user-facing error messages, the SharedPreferences file name and keys for
 * the saved poll policy, a payment host name and the fallback poll policy.
 */
package com.zalmevik.hitvgame.sdk.service;

public class Constants {

	public static final String UNITE_ERROE_INSTANCEOF = "服务器出错了，请稍后重试！";
	public static final String UNITE_ERROR_NONET = "您的网络未连接，请连接网络后重试！";
	public static final String UNITE_ERROR_NODATA = "服务器开小差了，请稍后重试！";

	public static final String SPR_HOST = "HitvPay";
	public static final String SPR_HOST_INTERVAL = "interval";
	public static final String SPR_HOST_DELAY = "delay";
	public static final String SPR_HOST_MAXTIMES = "maxTimes";
	public static final String domainName_pay = "api-pay.tvvendor.example";
	public static final int delay = 5;// 程序go开始延迟的时间
	/**
	 * Given in seconds; the poller multiplies it by 1000 for its message delays.
	 */
	public static final int interval = 3;// go之后，轮询默认开始间隔的时间
	public static final int maxTimes = 50;// 默认最大的轮寻次数

	public final static int INTERVAL = 0;
	public final static int DELAY = 1;
	public final static int MAXTIMES = 2;
	public static final String INVOKESOURCE_TERMINAL = "1";
}

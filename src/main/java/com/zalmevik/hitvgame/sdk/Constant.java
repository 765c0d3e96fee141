/*
 * Integer result codes that the SDK reports to game callbacks. SUCCESS is 10000 and the failure
 * codes run from 10001 upward; SDKActivity uses FAIL and RSULTE_LOGIN_CANCEL when it reports a
 * login.
 */
package com.zalmevik.hitvgame.sdk;

public class Constant {

	public final static int PERMISSION_CHECK_FAIL = 10001;

	public static final int PARAMETER_ERROR = 10002;

	public static final int OUT_MAX_QUERY_TIMES = 10003;

	public static final int QR_SCAN = 10004;

	public static final int FAIL = 10005;

	public static final int NET_UNCONNECT_ERROR = 10006;

	public static final int RSULTE_ISNULL_ERROR = 10007;

	public static final int RSULTE_NO_LOGIN_ERROR = 10008;

	public static final int RSULTE_LOGIN_CANCEL = 10009;

	public static final int SUCCESS = 10000;

	/**
	 * Shares the value 10005 with FAIL, so a receiver comparing against either constant matches
	 * both.
	 */
	public static final int UNKNOWN_ERROR = 10005;
}

/*
 * Transparent relay activity that carries out one SDK request and then finishes. The int extra
 * "REQUEST" selects which external screen onResume opens: sign-on, payment, an advert image, or
 * phone binding. onActivityResult converts each returned result into a call on the matching
 * callback held in Global. Login has an extra wait: after a successful return the activity shows a
 * loading dialog and waits up to 10 s. Either the account-change notice, which arrives through
 * TokenManager.mGameAccountChangeLisenner, or the timeout then runs checkLogin, which reads the
 * sign-on state from Global, reports it and finishes.
 */
package com.zalmevik.hitvgame.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.zalmevik.hitvgame.sdk.Constant;
import com.zalmevik.hitvgame.sdk.callback.GameAccountChangeLisenner;
import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvgame.sdk.service.PayLog;
import com.zalmevik.hitvgame.sdk.service.TokenManager;
import com.zalmevik.hitvgame.sdk.util.Utils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class SDKActivity extends Activity implements GameAccountChangeLisenner {
	/**
	 * These values serve both as the "REQUEST" extra and as the startActivityForResult request
	 * codes matched in onActivityResult.
	 */
	public static final int REQUEST_LOGIN = 1;
	public static final int REQUEST_PAY = 2;
	public static final int REQUEST_AD = 3;
	public static final int BIND_PHONE = 4;
	/**
	 * Message codes for mHandler, kept apart from the request codes.
	 */
	private static final int CHECKLOGIN = 102;
	private static final int ONACCOUNT_CHANGE = 103;
	private Intent intent;
	/**
	 * Becomes true once sign-on has been launched. The onResume that runs on return must not
	 * launch it again, and onDestroy uses the flag to clean up the handler and the listener.
	 */
	private boolean AFTER_LOGIN = false;
	LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(Utils.getResourceId("common_layout", "layout"));
		intent = this.getIntent();
		PayLog.d(Global.TAG, "SDKActivity ::onCreate!!!");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PayLog.d(Global.TAG, "SDKActivity ::onResume!!!");
		// A missing extra yields 0, which matches no case, so the activity opens nothing and just
		// stays.
		int resquest = intent.getIntExtra("REQUEST", 0);
		PayLog.d(Global.TAG, "SDKActivity ::REQUEST:" + resquest);
		switch (resquest) {
		case REQUEST_LOGIN:
			//start signon login page
			if (!AFTER_LOGIN) {
				toLogin();
			}
			break;
		case REQUEST_PAY:
			startPay();
			break;
		case REQUEST_AD:
			showAd();
			break;
		case BIND_PHONE:
			bindPhone();
			break;
		default:
			break;
		}
	}

	/**
	 * start bind phone page of signon
	 */
	private void bindPhone() {
		Intent in = new Intent();
		in.setAction("com.ju.my.ui.SecurityActivity");
		// The outcome returns to onActivityResult under BIND_PHONE.
		startActivityForResult(in, BIND_PHONE);
	}

	/**
	 * start signon login page
	 */
	private void toLogin() {
		PayLog.d(Global.TAG, "SDKActivity ::toLogin!!!");
		// Register to receive change login info is used.
		TokenManager.mGameAccountChangeLisenner = this;

		Intent intent = new Intent("com.zalmevik.hitv.hicloud.account.SIGNON");
		Bundle bundle = new Bundle();
		bundle.putString("AppKey", Global.appKey);
		bundle.putString("AppSecret", Global.appSecret);
		bundle.putBoolean("isShowHistory", true);
		intent.putExtras(bundle);
		// The app key and secret in Global are passed to sign-on, so init must already have set
		// them.
		startActivityForResult(intent, REQUEST_LOGIN);
		AFTER_LOGIN = true;
	}

	/**
	 * start Pay
	 */
	private void startPay() {
		PayLog.d(Global.TAG, "SDKActivity ::startPay!!!");
		if (Utils.checkPkgExist(Global.payPkgNm)) {
			Intent in = new Intent();
			// 定位自己目标的Activity和Package
			in.setAction("com.zalmevik.hitv.payment.QC");
			in.setPackage(Global.payPkgNm);
			// Forwards every extra from the launching intent, including "REQUEST", to the payment
			// screen.
			in.putExtras(intent.getExtras());
			startActivityForResult(in, REQUEST_PAY);
		} else {
			Utils.toDownload(Global.payPkgNm);
		}
	}

	/**
	 * show Ad
	 */
	private void showAd() {
		PayLog.d(Global.TAG, "SDKActivity ::showAd!!!");
		String adFilePath = intent.getStringExtra("adFilePath");
		ImageView adIV = ((ImageView) findViewById(Utils.getResourceId(
				"imageView", "id")));
		// If loading the image throws IOException, no image is set, but the timer below still
		// closes the activity.
		try {
			Bitmap bm = Utils.getImage(adFilePath);
			adIV.setImageBitmap(bm);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The activity finishes 3000 ms after showAd whether or not the image loaded.
		Timer timer = new Timer();

		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				SDKActivity.this.finish();
			}
		};
		// 3S后执行TimeTask的run方法
		timer.schedule(task, 3 * 1000);
	}

	/**
	 * 返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PayLog.i(Global.TAG, "SDKActivity ::onActivityResult requestCode:"
				+ requestCode + ",resultCode:" + resultCode);
		// Payment mapping: RESULT_OK with payResult "SUCCESS" or "TRADE_SUCCESS" passes a copy of
		// the returned extras to onSuccess; RESULT_OK with any other payResult or no data gives
		// "payFail"; any other result code gives "payCancel", and both failures pass the raw
		// resultCode.
		if (requestCode == REQUEST_PAY) {
			if (Global.payCallBack != null) {
				if (resultCode == RESULT_OK) {
					if (data != null
							&& ("SUCCESS"
									.equals(data.getStringExtra("payResult")) || "TRADE_SUCCESS"
									.equals(data.getStringExtra("payResult")))) {
						Bundle bundle = new Bundle();
						bundle.putAll(data.getExtras());
						Global.payCallBack.onSuccess(bundle);
					} else {
						Global.payCallBack.onFailure("payFail", resultCode);
					}

				} else {
					Global.payCallBack.onFailure("payCancel", resultCode);
				}
			} else {
				PayLog.e(Global.TAG,
						"SDKActivity ::REQUEST_PAY callback is null!!!");
			}
		} else if (requestCode == BIND_PHONE) {// bind phone
			if (resultCode == RESULT_OK) {
				if (Global.bindPhoneCallBack != null) {
					Bundle bundle = new Bundle();
					bundle.putString("Result", "SUCCESS");
					// Customer info is refreshed on a background thread while onSuccess fires at
					// once, so the callback can run before the refresh completes.
					new Thread() {
						@Override
						public void run() {
							TokenManager.getCustomerInfo();// update userInfo
						}
					}.start();
					Global.bindPhoneCallBack.onSuccess(bundle);
				}
			} else {
				if (Global.bindPhoneCallBack != null) {
					Global.bindPhoneCallBack.onFailure("FAIL", resultCode);
				}
			}
		} else if (requestCode == REQUEST_LOGIN) {
			PayLog.i(Global.TAG, "SDKActivity ::REQUEST_LOGIN!!!" + resultCode);
			if (resultCode == RESULT_OK) {
				// Returning here skips finish(), so the activity and its loading dialog stay until
				// checkLogin runs: after 10,000 ms, or sooner on an account change.
				showLoadingView(true);
				mHandler.sendEmptyMessageDelayed(CHECKLOGIN, 1000 * 10);
				return;
			} else if (Global.loginCallBack != null) {
				// A non-OK sign-on result is reported as RSULTE_LOGIN_CANCEL (10009) before the
				// activity finishes.
				Global.loginCallBack.onFailure("login cancle",
						Constant.RSULTE_LOGIN_CANCEL);
			}
	    }
		// Reached by every path except a successful login, including request codes this activity
		// does not recognise.
		finish();
	}
	
	/**
	 * Reports success only when Global.signonFlag is 1 and Global.signonInfo is non-null, sending
	 * Token, Name, CustomerId and SubscriberId as strings; otherwise it reports Constant.FAIL
	 * (10005). It always clears the listener, hides the dialog and finishes, even when no login
	 * callback is set.
	 */
	private void checkLogin(String action) {

		PayLog.i(Global.TAG, action + ",SDKActivity ::checkLogin!!!");
		if (Global.loginCallBack != null) {
			if (Global.signonFlag == 1 && Global.signonInfo != null) {
				PayLog.d(Global.TAG, "login ::true!!!");
				Bundle bundle = new Bundle();
				bundle.putString("Token",
						Global.signonInfo.getToken());
				bundle.putString("Name",
						Global.signonInfo.getLoginName());
				bundle.putString("CustomerId",
						Global.signonInfo.getCustomerId() + "");
				bundle.putString("SubscriberId",
						Global.signonInfo.getSubscriberId() + "");
				Global.loginCallBack.onSuccess(bundle);
			} else {
				PayLog.i(Global.TAG, action + ",login fail or no login!!!");
				Global.loginCallBack.onFailure("login fail or no login", Constant.FAIL);
			}
		} else {
			PayLog.e(Global.TAG, action + ",loginCallBack is null!!!");
		}
		TokenManager.mGameAccountChangeLisenner = null;
		showLoadingView(false);
		SDKActivity.this.finish();
	}

	@Override
	protected void onDestroy() {
		PayLog.i(Global.TAG, "SDKActivity ::onDestroy!!!");
		if (AFTER_LOGIN) {
			// Drops any pending CHECKLOGIN or ONACCOUNT_CHANGE message so that checkLogin cannot
			// run after the activity is destroyed.
			mHandler.removeCallbacksAndMessages(null);
			TokenManager.mGameAccountChangeLisenner = null;
		}
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onAccountChange(String change) {
		// Cancels the pending 10 s CHECKLOGIN, so the login result is reported once, immediately,
		// through ONACCOUNT_CHANGE.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessage(ONACCOUNT_CHANGE);
	}

	/**
	 * checks the login result after a delay or on account change
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONACCOUNT_CHANGE:
				checkLogin("ONACCOUNT_CHANGE");
				break;
			case CHECKLOGIN:
				checkLogin("CHECKLOGIN");
				break;
			}
		}
	};

	private void showLoadingView(boolean isShow) {
		// Created lazily on first use and reused for every later show or dismiss.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		if (isShow) {
			mLoadingDialog.show();
		} else {
			mLoadingDialog.dismiss();
		}
	}
}

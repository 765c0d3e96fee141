/*
 * Keeps a current address table on a background HandlerThread and answers host lookups from it.
 * start first loads the cached table. If that succeeds, a server refresh is scheduled 24 hours
 * later; if the cache is missing or empty, the server is asked at once. A successful remote fetch
 * replaces the table and waits another 24 hours, while a failed one retries after a growing delay.
 * Both loaders decrypt addresses in place through decodeResponse. The swap and the decryption run
 * under the object lock that getHost also takes, so a lookup never sees a half-decoded table.
 */
package com.ju.lib.datacommunication.network.http.address;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.HandlerThread;

import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DynamicAddressImpl implements DynamicAddressUseCase {

	private static final String TAG = "DynamicAddressImpl";
	private Handler mHandler;
	private  HandlerThread mThread;
	private DynamicAddressManager manager;
	private AddressResponse mAddressResponse;
	/**
	 * Multiplier for the retry delay: each failed remote attempt waits retryCount * 3 minutes and
	 * then raises it.
	 */
	private int retryCount = 1;
	private static DynamicAddressImpl INSTANCE;


	//远程获取失败时的最大重试间隔 1440分钟
	private static final int MAX_DELAY = 60 * 24;

	//重试间隔步长（分钟）
	private static final int INTERVAL = 3;

	public DynamicAddressImpl(String path,String version ,String deviceId) {
		manager = new DynamicAddressManager(path,version,deviceId);
		mThread = new HandlerThread("DnamicAddress");
		mThread.start();
		createHandler();
	}

	/**
	 * Later calls return the first instance and ignore their arguments.
	 */
	public static final DynamicAddressImpl getInstance(String path,String version ,String deviceId){
		if (INSTANCE == null){
			synchronized (DynamicAddressImpl.class){
				if (INSTANCE == null){
					INSTANCE = new DynamicAddressImpl(path,version,deviceId);
				}
			}
		}
		return INSTANCE;
	}


	private void createHandler() {
		mHandler = new Handler(mThread.getLooper());
	}

	@Override
	public void start() {
		// Only posts the cache load; every later fetch is scheduled from the runnables themselves.
		requestAddressList(doGetFromLocal, 0);
	}

	/**
	 * 获取可用domain地址
	 */
	@Override
	public synchronized List<String> getHost(String domainType) {
		List<String> addrList = new ArrayList<String>();
		try {
			if (mAddressResponse == null||mAddressResponse.appServiceList == null) {
				addrList.add(domainType);
				HttpLog.i(TAG, "no address found:"+ addrList.toString());
				return addrList;
			}
			for (AddressInfo info : mAddressResponse.appServiceList) {
				if (domainType.equals(info.addresstype)) {
					if (info.addressList != null && !info.addressList.isEmpty()) {
						addrList = info.addressList;
						HttpLog.i(TAG, "get address sucess:" + addrList.toString());
						return addrList;
					}else {
						addrList.add(domainType);
						HttpLog.i(TAG, "address found null:" + domainType);
						return addrList;
					}
				}
			}
			addrList.add(domainType);
			HttpLog.i(TAG, "no address found:"+ addrList.toString());
			return addrList;
		} catch (Exception e) {
			HttpLog.i(TAG, "get address fail:"+ e.toString());
		}
		addrList = new ArrayList<String>();
		addrList.add(domainType);
		return addrList;
	}


	/**
	 * 随机获取某个地址
	 */
	@Override
	public String getRandomHost(String domainType) {
		List<String> addrList = getHost(domainType);
		if (addrList == null || addrList.isEmpty()) {
			return domainType;
		}
		Random random = new Random();
		// nextInt(size) gives an index in [0, size), e.g. 0, 1 or 2 for three addresses.
		return addrList.get(random.nextInt(addrList.size()));
	}


	private Runnable doGetFromLocal = new Runnable() {


		@Override
		public void run() {
			try {
				HttpLog.i(TAG, "get from local start:");
				AddressResponse response = manager.getAddressLocal();
				if (response != null) {
					synchronized (DynamicAddressImpl.this) {
						mAddressResponse = response;
						decodeResponse();
					}
					// With a loaded cache, the server check is deferred by 24 hours.
					requestAddressList(doGetFromRemote, 24 * 60 * 60 * 1000);
					HttpLog.i(TAG, "doGetFromLocal mAddressResponse :"	+ mAddressResponse.toString());
				}
				else {
					HttpLog.i(TAG, "doGetFromLocal mAddressResponse is null");
					requestAddressList(doGetFromRemote, 0);
				}
			} catch (Exception e) {
				// Only a missing cache file starts an immediate remote fetch; other read or parse
				// errors schedule nothing further.
				if (e instanceof FileNotFoundException) {
					requestAddressList(doGetFromRemote, 0);
				}
				HttpLog.i(TAG, "get from local fail:"+ e.toString());
			}
		}
	};



	private Runnable doGetFromRemote = new Runnable() {
		@Override public void run() {

			try {
				HttpLog.i(TAG, "get from remote start:");
				// Sends "0" when no table or version is known; otherwise the stored domainVersion.
				String version = "0";
				if (mAddressResponse != null && mAddressResponse.domainVersion != null
						&&  !"".equals(mAddressResponse.domainVersion)) {
					version = mAddressResponse.domainVersion;
				}
				AddressResponse response = manager
						.getAddressFromRemote(version);
				if (response != null && response.resultCode == 0) {
					synchronized (DynamicAddressImpl.this) {
						mAddressResponse = response;
						decodeResponse();
					}
					requestAddressList(doGetFromRemote, 24 * 60 * 60 * 1000);
					HttpLog.i(TAG, "doGetFromRemote mAddressResponse :"+ mAddressResponse.toString());
				}
				else {
					requestAddressList(doGetFromRemote,retryCount * INTERVAL * 60 * 1000);
					// The delay grows 3, 6, 9 ... minutes. retryCount stops rising at 480 (1440 /
					// 3), which caps the delay at 1440 minutes.
					if (MAX_DELAY / INTERVAL > retryCount) {
						retryCount++;
					}
				}
			} catch (Exception e) {
				requestAddressList(doGetFromRemote, retryCount * INTERVAL * 60 * 1000);
				if (MAX_DELAY / INTERVAL > retryCount) {
					retryCount++;
				}
				HttpLog.i(TAG, "get from remote fail:"+ e.toString());
			}

		}
	};

	private void requestAddressList(Runnable r,long time) {
		// Removing pending posts of the same runnable first keeps at most one of each scheduled.
		mHandler.removeCallbacks(r);
		mHandler.postDelayed(r, time);
	}

	/**
	 * Replaces each non-empty addressList with its decrypted form, one AESDecrypt call per
	 * address. The cache file holds addresses as the server sent them, so both loaders call this
	 * after loading.
	 */
	private void decodeResponse() {
		List<AddressInfo> albList = mAddressResponse.appServiceList;
		String addr = null;
		for (AddressInfo info : albList) {
			if (info.addressList != null && !info.addressList.isEmpty()) {
				List<String> temp = new ArrayList<String>();
				for (String address : info.addressList) {
					addr = DynamicAddressTools.AESDecrypt(address);
					temp.add(addr);
				}
				if (!temp.isEmpty()) {
					info.addressList = temp;
				}
			}

		}

	}

	@Override
	public void destroy() {
		onDestroy();
	}

	@TargetApi(5)
	public void onDestroy() {
		// Quitting the looper also drops any fetch still scheduled on it.
		if (mThread != null && mThread.isAlive()) {
			mThread.quit();
		}
	}

}

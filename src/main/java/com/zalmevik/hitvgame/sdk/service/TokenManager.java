/*
 * getToken reads the signed-in account's token row from the account app's content provider into
 * Global. getCustomerInfo then uses that token to fetch the customer record from the account
 * cloud, so it must run after getToken. All three methods synchronize on the class, so a token
 * read, a customer fetch and destroy never overlap. destroy clears the listener and all sign-on
 * state.
 */
package com.zalmevik.hitvgame.sdk.service;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitvgame.sdk.callback.GameAccountChangeLisenner;
import com.zalmevik.hitvgame.sdk.global.Global;

/**
 * The SDK's sign-on state: the token of the account signed in to the account app (asked of the
 * app's provider, with the game's app key and secret) and that account's customer info (asked of
 * the account cloud). Both requests block, so they run off the main thread.
 */
public class TokenManager {

    /**
     * Told when a token request finds another account than the one held before.
     */
    public static GameAccountChangeLisenner mGameAccountChangeLisenner;

    /**
     * Built once when the class loads, so Global.accPkgNm must be set before TokenManager is first
     * used.
     */
    static final Uri TOKEN_URI = Uri.parse("content://" + Global.accPkgNm + ".provider/token");

    /**
     * Setting (a system property) with the account cloud's domain; unset, the service's default.
     */
    public static final String DOMAIN_SETTING = "hicloud.domain";

    public static synchronized void getToken() {
        // The token held before this call. It is compared at the end to decide whether to notify.
        String before = Global.signonInfo == null ? null : Global.signonInfo.getToken();
        SignonReplyInfo info = null;
        Cursor cursor = null;
        try {
            // The app key and secret go in as selection arguments; projection, selection and sort
            // order are null.
            cursor = Global.sdkApp.getContentResolver().query(TOKEN_URI, null, null,
                    new String[]{Global.appKey, Global.appSecret}, null);
            // A missing row or an empty token counts as signed out and leaves info null.
            if (cursor != null && cursor.moveToFirst()
                    && !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndexOrThrow("token")))) {
                info = new SignonReplyInfo();
                info.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
                info.setLoginName(cursor.getString(cursor.getColumnIndexOrThrow("loginName")));
                info.setCustomerId(cursor.getLong(cursor.getColumnIndexOrThrow("customerId")));
                info.setSubscriberId(cursor.getLong(cursor.getColumnIndexOrThrow("subscriberId")));
            }
        } catch (RuntimeException e) {
            PayLog.i(Global.TAG, "getToken failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The flag is 1 when signed in and 0 otherwise. Signing out also clears the customer
        // record, so no stale record outlives its token.
        Global.signonInfo = info;
        Global.signonFlag = info == null ? 0 : 1;
        if (info == null) {
            Global.customerInfo = null;
        }
        // Read once, so the null check and the call use the same listener even if the public field
        // is reassigned in between.
        GameAccountChangeLisenner listener = mGameAccountChangeLisenner;
        // Notifies only when the token text differs, such as null to a token on sign-in or a token
        // to null on sign-out. The same token read twice stays silent.
        if (listener != null && !TextUtils.equals(before, info == null ? null : info.getToken())) {
            listener.onAccountChange("token change " + Global.signonFlag);
        }
    }

    public static synchronized void getCustomerInfo() {
        SignonReplyInfo signon = Global.signonInfo;
        CustomerInfo info = null;
        // Without a sign-on, no request is made and customerInfo ends up null.
        if (signon != null) {
            HiSDKInfo sdkInfo = new HiSDKInfo();
            sdkInfo.setToken(signon.getToken());
            sdkInfo.setVersion("7.4");
            sdkInfo.setLanguageId("0");
            // Null when the property is unset.
            sdkInfo.setDomainName(System.getProperty(DOMAIN_SETTING));
            // A new HiSDKInfo and service are made on every call and the service is stored in
            // Global.
            Global.accountService = HiCloudServiceFactory.getAccountService(sdkInfo);
            info = Global.accountService.getCustomerInfo(signon.getToken());
        }
        // A reply with a non-zero code is dropped, so customerInfo is always either a successful
        // record or null.
        Global.customerInfo = info != null && info.getReply() == 0 ? info : null;
    }

    public static synchronized void destroy() {
        // Clearing the listener too means a later getToken notifies no one until a listener is set
        // again.
        mGameAccountChangeLisenner = null;
        Global.signonFlag = 0;
        Global.signonInfo = null;
        Global.customerInfo = null;
    }
}

package com.zalmevik.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stand-in for the account app (a sign-in service, not rebuilt): its package, the screens the
 * SDK's intents resolve to (sign-on, account main, security) and its token provider, registered
 * with Robolectric. Its screens answer as a user would: a sign-on signs the given user in to the
 * account cloud stand-in and tells the apps (NEW_CUSTOMER); the security screen binds a phone
 * (SECURITY).
 */
public final class AccountApp {

    public static final String PKG = "com.zalmevik.hitv.hicloud.account";

    private static volatile AccountCloud.Account current;

    public static void install(Application app) throws Exception {
        current = null;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        pm.installPackage(info);
        for (String action : new String[]{PKG + ".SIGNON", PKG + ".MAIN", "com.ju.my.ui.SecurityActivity"}) {
            ComponentName screen = new ComponentName(PKG, action);
            // The screens are registered only so the SDK's intents resolve; no activity class
            // stands behind them, so nothing is shown and the answer comes from answerSignOn or
            // bindPhone instead of a user.
            pm.addActivityIfNotPresent(screen);
            pm.addIntentFilterForActivity(screen, new IntentFilter(action));
        }
        Robolectric.setupContentProvider(TokenProvider.class, PKG + ".provider");
    }

    public static AccountCloud.Account signIn(Application app, String login) {
        current = AccountCloud.signIn(login);
        app.sendBroadcast(new Intent(PKG + ".NEW_CUSTOMER"));
        return current;
    }

    public static void signOut(Application app) {
        current = null;
        app.sendBroadcast(new Intent(PKG + ".LOGOUT"));
    }

    /**
     * Answers the sign-on screen the activity started: login signs in and returns RESULT_OK; a
     * null login backs out.
     */
    public static void answerSignOn(Activity activity, String login) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (!(PKG + ".SIGNON").equals(started.intent.getAction())) {
            throw new IllegalStateException("not a sign-on: " + started.intent);
        }
        if (login != null) {
            signIn(activity.getApplication(), login);
        }
        // receiveResult hands the result straight to the activity, without the sign-on screen ever
        // running.
        shadowOf(activity).receiveResult(started.intent, login != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
    }

    /** The security screen binds the phone to the signed-in account. */
    public static void bindPhone(Application app, String phone) {
        current.mobile = phone;
        app.sendBroadcast(new Intent(PKG + ".SECURITY").putExtra("Result", "SUCCESS"));
    }

    /** The signed-in account's token, for the app key and secret in the selection arguments. */
    public static class TokenProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"token", "loginName", "customerId", "subscriberId"});
            AccountCloud.Account a = current;
            if (a != null && args != null && args.length == 2 && args[0] != null) {
                cursor.addRow(new Object[]{a.token, a.login, a.customerId, a.customerId + 1});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

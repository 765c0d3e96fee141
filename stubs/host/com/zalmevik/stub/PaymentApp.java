package com.zalmevik.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stand-in for the payment app (billing, not rebuilt): its package (with the version code it is
 * given) and the pay screen (QC) the SDK's intent resolves to, registered with Robolectric. The
 * screen answers unpaid unless a test's own call sets the result.
 */
public final class PaymentApp {

    public static final String PKG = "com.zalmevik.hitv.payment";

    private static String result;

    public static void install(Application app, int versionCode) throws Exception {
        result = null;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionCode = versionCode;
        pm.installPackage(info);
        ComponentName screen = new ComponentName(PKG, PKG + ".QC");
        pm.addActivityIfNotPresent(screen);
        pm.addIntentFilterForActivity(screen, new IntentFilter(PKG + ".QC"));
    }

    public static void setResult(String payResult) {
        result = payResult;
    }

    /** Answers the pay screen the activity started, with the trade it was given. */
    public static void answer(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent().putExtra("payResult", result == null ? "WAIT_BUYER_PAY" : result)
                .putExtra("tradeNum", started.intent.getStringExtra("tradeNum"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }
}

/*
 * Stand-in for the Huawei Mobile Services agent (HMS Agent, source-distributed, not served; a
 * sign-in service, not rebuilt): connect answers, on the main thread, that the mobile services
 * are not available on this device.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class HMSAgent {

    /** The result connect reports: no mobile services to connect to. */
    public static final int RESULT_SERVICE_MISSING = 1;

    private HMSAgent() {
    }

    /**
     * Ignores the activity, which the agent's connect uses to reach the services.
     */
    public static void connect(Activity activity, ConnectHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> handler.onConnect(RESULT_SERVICE_MISSING));
    }

    public interface ConnectHandler {
        void onConnect(int rst);
    }
}

/*
 * Dialog variant whose callback step just reports completion and logs, without any further work.
 */
package com.huawei.updatesdk.support.dialog;

import android.content.Context;

import com.huawei.updatesdk.service.base.common.log.util.UpdateLog;

class DumbAlertDialog extends BaseAlertDialog {
    public DumbAlertDialog(Context context, String title, CharSequence body) {
        super(context, title, body);
    }

    @Override
    public void runCallback(BaseAlertDialog.Callback2 callback) {
        // A null callback is allowed; only the log line is written.
        if (callback != null) {
            callback.onDone();
        }
        UpdateLog.info("DumbBaseAlertDialog", "nothing to do");
    }
}

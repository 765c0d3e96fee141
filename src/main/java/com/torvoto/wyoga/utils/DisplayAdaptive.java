/*
 * Scales design pixels by the screen's longer side divided by 1920. It reads the application
 * context, so it works only after GlobalApplication.onCreate.
 */
package com.torvoto.wyoga.utils;

import android.util.DisplayMetrics;

import com.torvoto.wyoga.base.GlobalApplication;

/**
 * Converts sizes of the 1920-pixel-wide design to this screen's pixels.
 */
public class DisplayAdaptive {

    private static final float DESIGN_WIDTH = 1920f;
    private static final DisplayAdaptive INSTANCE = new DisplayAdaptive();

    public static DisplayAdaptive getInstance() {
        return INSTANCE;
    }

    public float toLocalPx(float designPx) {
        DisplayMetrics metrics = GlobalApplication.getAppContext().getResources().getDisplayMetrics();
        // The longer side is used, so orientation doesn't matter: on a 3840×2160 screen the factor
        // is 2 and 10 becomes 20.
        return designPx * Math.max(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH;
    }
}

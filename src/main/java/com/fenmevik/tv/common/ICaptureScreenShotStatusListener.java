/*
 * Callback that receives a screenshot capture's status as one int code.
 */
package com.fenmevik.tv.common;

/**
 * Told the status of a screenshot taken with PictureManager.takeScreenShot.
 */
public interface ICaptureScreenShotStatusListener {
    void onCaptureScreenShotStatusChanged(int status);
}

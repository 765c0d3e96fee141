/*
 * Stand-in for the TV's picture service (com.fenmevik.tv.service/.PictureService), a system service
 * of the device that is not rebuilt here. Image freeze and demo mode are kept in memory; VGA auto
 * adjust works only while a VGA input is shown (asked of the source stand-in); a screenshot is
 * taken on a thread of its own and saved as a PNG of the panel's output, which here shows nothing
 * (black), with each phase reported to the observers.
 */
package com.fenmevik.tv.service;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class PictureServiceStandIn extends IPictureRemoteService.Stub {
    private static final int TYPE_VGA = 0x800;
    private static final int CAPTURING = 6;
    private static final int CAPTURE_DONE = 2;
    private static final int CAPTURE_ERROR = 3;
    private static final int SAVING = 7;
    private static final int SAVE_DONE = 4;
    private static final int SAVE_ERROR = 5;

    private final SourceServiceStandIn mSource;
    private final CopyOnWriteArrayList<IPictureServiceObserver> mObservers =
            new CopyOnWriteArrayList<IPictureServiceObserver>();
    private boolean mFreeze;
    private int mDemoMode;

    public PictureServiceStandIn(SourceServiceStandIn source) {
        mSource = source;
    }

    @Override
    public void registerObserver(IPictureServiceObserver observer) {
        if (observer != null) {
            mObservers.addIfAbsent(observer);
        }
    }

    @Override
    public void unregisterObserver(IPictureServiceObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public boolean autoAdjustVga() {
        return (mSource.getCurrentInputSource() & 0xFFFFFF00) == TYPE_VGA;
    }

    @Override
    public synchronized boolean setImageFreeze(boolean enable) {
        mFreeze = enable;
        return true;
    }

    @Override
    public synchronized boolean isImageFreezeEnabled() {
        return mFreeze;
    }

    @Override
    public boolean takeScreenShot(final String fileStorePath, boolean videoLayer, boolean graphicLayer) {
        if (!videoLayer && !graphicLayer) {
            return false;
        }
        final Rect output = mSource.getScreenOutputRect();
        new Thread(new Runnable() {
            public void run() {
                notifyStatus(CAPTURING);
                Bitmap shot;
                try {
                    shot = Bitmap.createBitmap(output.width(), output.height(), Bitmap.Config.ARGB_8888);
                } catch (RuntimeException e) {
                    notifyStatus(CAPTURE_ERROR);
                    return;
                }
                notifyStatus(CAPTURE_DONE);
                notifyStatus(SAVING);
                try (FileOutputStream out = new FileOutputStream(fileStorePath)) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                    notifyStatus(SAVE_DONE);
                } catch (IOException e) {
                    notifyStatus(SAVE_ERROR);
                }
            }
        }, "screenshot").start();
        return true;
    }

    private void notifyStatus(int status) {
        for (IPictureServiceObserver observer : mObservers) {
            try {
                observer.onCaptureScreenShotStatusChanged(status);
            } catch (RemoteException e) {
                mObservers.remove(observer);
            }
        }
    }

    @Override
    public synchronized boolean setDemoMode(int mode) {
        mDemoMode = mode;
        return true;
    }

    @Override
    public synchronized int getDemoMode() {
        return mDemoMode;
    }
}

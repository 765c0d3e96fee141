/*
 * Runs list video views' prepare and release work on one background thread and sends error
 * callbacks to the main thread. A singleton owns a HandlerThread whose MediaHandler receives the
 * prepare and release requests, each carrying a weak reference to its view. Because there is a
 * single thread, requests run one at a time in the order they are posted. Release requests first
 * clear the queue, so a prepare that has not yet run is dropped. onMainError posts to a separate
 * MainHandler on the main looper, which calls the view's onError.
 */
package com.ixdatia.libijk.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * description  :(在子线程中执行列表播放器的准备和释放, 错误回调在主线程中执行)
 */

public class ListIjkPlayerManager {
    private static final String TAG = "ListIjkPlayerManager";

    /**
     * Started in the constructor, so the media handler's looper exists before any request is
     * posted.
     */
    private HandlerThread mMediaHandlerThread ;
    private static final int HANDLER_PREPARE = 0;
    private static final int HANDLER_RELEASE = 1;
    private static final int HANDLER_RELEASE2 = 2;
    /**
     * Used only by MainHandler; the other three codes are used only by MediaHandler.
     */
    private static final int MAIN_HANDLER_ERROR = 99;

    private MainHandler mMainHandler;
    private MediaHandler mMediaHandler;

    private static ListIjkPlayerManager instance;


    /**
     * Created on first use; the lock ensures only one thread constructs the instance and its
     * background thread.
     */
    public static ListIjkPlayerManager getInstance() {
        if (instance == null) {
            synchronized (ListIjkPlayerManager.class) {
                if (instance == null) {
                    instance = new ListIjkPlayerManager();
                }
            }
        }
        return instance;
    }

    private ListIjkPlayerManager() {
        mMediaHandlerThread =  new HandlerThread(TAG);
        mMediaHandlerThread.start();
        mMediaHandler = new MediaHandler(mMediaHandlerThread.getLooper());
    }

    /**
     * Error messages carry no view of their own, so if this runs twice before the first message is
     * handled, both messages report to the later view.
     */
    public void onMainError(ListIjkVideoView ijkVideoView) {
        if (mMainHandler == null) {
            mMainHandler = new MainHandler(Looper.getMainLooper());
        }
        mMainHandler.setIjkVideoView(ijkVideoView);
        mMainHandler.sendEmptyMessage(MAIN_HANDLER_ERROR);
    }

    static class MainHandler extends Handler {
        WeakReference<ListIjkVideoView> weakReference;

        public MainHandler(Looper looper) {
            super(looper);
        }

        public void setIjkVideoView(ListIjkVideoView ijkVideoView) {
            this.weakReference = new WeakReference<>(ijkVideoView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // If the view has been garbage-collected, there is no one to notify and the message is
            // dropped.
            if (weakReference.get() == null) {
                return;
            }
            switch (msg.what) {
                case MAIN_HANDLER_ERROR:
                    weakReference.get().onError();
                    break;
            }
        }
    }


    /**
     * A prepare still waiting in the queue is discarded, so it cannot run after this release.
     */
    public void releaseMediaPlayer(ListIjkVideoView ijkVideoView) {
        // 清空所有待处理的消息
        mMediaHandler.removeCallbacksAndMessages(null);
        // Each message carries its own weak reference, so a later call does not redirect one
        // already queued.
        mMediaHandler.setIjkVideoView(ijkVideoView);
        mMediaHandler.sendMessage(mMediaHandler.obtainMessage(HANDLER_RELEASE, new WeakReference<>(ijkVideoView)));
    }

    /**
     * Same flow as releaseMediaPlayer, but the background thread calls releaseWithoutStop instead
     * of release.
     */
    public void releaseMediaPlayer2(ListIjkVideoView ijkVideoView) {
        // 清空所有待处理的消息
        mMediaHandler.removeCallbacksAndMessages(null);
        mMediaHandler.setIjkVideoView(ijkVideoView);
        mMediaHandler.sendMessage(mMediaHandler.obtainMessage(HANDLER_RELEASE2, new WeakReference<>(ijkVideoView)));
    }

    /**
     * The queue is not cleared here, so the prepare runs after any release already queued.
     */
    public void prepare(ListIjkVideoView ijkVideoView) {
        mMediaHandler.setIjkVideoView(ijkVideoView);
        mMediaHandler.sendMessage(mMediaHandler.obtainMessage(HANDLER_PREPARE, new WeakReference<>(ijkVideoView)));
    }


    /**
     * Handles messages on the background thread, so the view methods it calls run off the main
     * thread.
     */
    static class MediaHandler extends Handler {
        WeakReference<ListIjkVideoView> weakReference;

        public MediaHandler(Looper looper) {
            super(looper);
        }

        public void setIjkVideoView(ListIjkVideoView ijkVideoView) {
            this.weakReference = new WeakReference<>(ijkVideoView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Every sender in this class attaches a reference; the field is used only when a
            // message arrives without one.
            @SuppressWarnings("unchecked")
            WeakReference<ListIjkVideoView> ref = msg.obj instanceof WeakReference
                    ? (WeakReference<ListIjkVideoView>) msg.obj : weakReference;
            ListIjkVideoView view = ref == null ? null : ref.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_PREPARE:
                    view.prepare();
                    break;
                case HANDLER_RELEASE:
                    view.release();
                    break;
                case HANDLER_RELEASE2:
                    view.releaseWithoutStop();
                    break;
            }
        }
    }

}

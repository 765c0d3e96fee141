package com.fenmevik.data;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class StorageMaintenanceService {
    private static final String TAG = StorageMaintenanceService.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Minimum percentage of free space to be maintained on the internal storage.
     */
    public static final int DEFAULT_MIN_FREE_PERCENTAGE = 25;

    /**
     * The delay in milliseconds between two consecutive runs of the maintenance tasks.
     */
    private static final long MAINTENANCE_PERIOD = 1000 * 60 * 60 * 1; // 1 hour

    /**
     * The delay in milliseconds before the first run of the maintenance tasks.
     */
    private static final long FIRST_MAINTENANCE_DELAY = 1000 * 60 * 5 * 1; // 5 min

    private final Context mContext;
    private final MaintenanceTask mMaintenanceTask = new MaintenanceTask();

    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private final ThumbnailStore mThumbnailStore;
    private volatile long mMinFreeSpace = 0;

    public StorageMaintenanceService(Context context) {
        this.mContext = context;
        mThumbnailStore = ThumbnailStore.getDefaultStore(context);
    }

    public void start() {
        mHandlerThread = new HandlerThread("Maintenance Service");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        // The first pass is delayed after start. Each pass then reschedules itself, so a single
        // start keeps the cycle going until stop quits the thread.
        mHandler.postDelayed(mMaintenanceTask, FIRST_MAINTENANCE_DELAY);
    }

    public void stop() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    /**
     * A value of zero or less falls back to the percentage of total space in the maintenance task.
     */
    public void setFreeSpaceThreshold(long threshold) {
        mMinFreeSpace = threshold;
    }

    private class MaintenanceTask implements Runnable {
        @Override
        public void run() {
            // Set this thread as low priority
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + 9);

            // Pruning runs before free space is measured, so expiry sees the space left after
            // pruning.
            ThumbnailEngine.pruneThumbnails(mContext);

            final long freeSpace = mThumbnailStore.getFreeSpace();
            final long totalSpace = mThumbnailStore.getTotalSpace();
            // With 32 GB total and no threshold set, 25% gives 8 GB of free space to keep.
            final long minFreeSpace = (mMinFreeSpace > 0) ?
                    mMinFreeSpace : (totalSpace * DEFAULT_MIN_FREE_PERCENTAGE / 100);
            // Low on space: the thumbnails not accessed in the last period expire (the window's
            // times are epoch millis, as expireThumbnails takes them).
            if (freeSpace < minFreeSpace) {
                final long now = System.currentTimeMillis();
                ThumbnailEngine.expireThumbnails(mContext, now - 2 * MAINTENANCE_PERIOD, now - MAINTENANCE_PERIOD);
            }

            // Schedule the next run
            mHandler.postDelayed(mMaintenanceTask, MAINTENANCE_PERIOD);
        }
    }
}

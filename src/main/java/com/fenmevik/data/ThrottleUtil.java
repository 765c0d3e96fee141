/*
 * Samples overall CPU load from /proc/stat every 20 seconds on a background handler thread and
 * turns it into a sleep delay that worker code can apply through the throttle methods. start must
 * run before the delay is adapted; until then, and after stop, the delay stays at 5000 ms. The
 * delay is held in a volatile static, so it can be read from any thread while the sampling thread
 * updates it.
 */
package com.fenmevik.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ThrottleUtil {

    private static final String TAG = ThrottleUtil.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final int CPU_STATS_PERIOD = 20000; // 20s

    private static HandlerThread sHandlerThread;
    private static Handler sHandler;
    private static long sCpuIdle, sCpuBusy;
    /**
     * Written by the sampling thread and read by throttle callers; 0 means no pause.
     */
    private static volatile int sThrottleDelay = 5000; // 5s

    private static Runnable sCPUStatsTask = new Runnable() {
        @Override
        public void run() {
            // Calculate CPU stats and update throttle delay
            calculateThrottleDelay();

            // Schedule the next run
            sHandler.postDelayed(sCPUStatsTask, CPU_STATS_PERIOD);
        }
    };

    public static synchronized void start() {
        // A new thread and handler are made only when none exist or the previous thread has quit;
        // otherwise the live handler is reused.
        if (sHandlerThread == null || !sHandlerThread.isAlive()) {
            sHandlerThread = new HandlerThread("Throttle Util");
            sHandlerThread.start();
            sHandler = new Handler(sHandlerThread.getLooper());
        }
        sHandler.postDelayed(sCPUStatsTask, CPU_STATS_PERIOD);
    }

    public static void stop() {
        if (sHandlerThread != null) {
            sHandlerThread.quit();
        }
        // Restores the initial 5000 ms delay, so throttle keeps pausing after sampling stops.
        sThrottleDelay = 5000;
    }

    private static void calculateThrottleDelay() {
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();
            // The first line is "cpu" followed by two spaces, so a single-space split leaves an
            // empty token at index 1. Indexes 2 to 8 are then the user, nice, system, idle,
            // iowait, irq and softirq counters, and busy time is every one of these except idle.
            String[] toks = load.split(" ");
            long idle = Long.parseLong(toks[5]);
            long cpu = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) +
                    (Long.parseLong(toks[4])+ Long.parseLong(toks[6]) +
                            Long.parseLong(toks[7]) + Long.parseLong(toks[8]));
            reader.close();
            // Busy percentage since the previous sample. On the first run the stored counters are
            // 0, so it covers the time since boot.
            int total = (int)(100 * (cpu - sCpuBusy) / ((cpu + idle) - (sCpuBusy + sCpuIdle)));

            // Calculate throttle delay from the CPU load, no pause below 25%
            if (total <= 100) {
                // Below 25% load there is no pause. Above that, half the load is squared plus 100,
                // so 60% gives 30*30+100 = 1000 ms and 100% gives 2600 ms.
                if (total < 25) {
                    sThrottleDelay = 0;
                } else {
                    int value = total / 2;
                    sThrottleDelay = value * value + 100;
                }
            }

            // Keep track CPU stats
            sCpuIdle = idle;
            sCpuBusy = cpu;
        } catch (IOException e) {
            Log.d(TAG, "Unable to calculate CPU load: " + e.getMessage());
        }
    }

    public static void throttle() {
        throttle(1);
    }

    public static void throttle(int times) {
        if ((sThrottleDelay != 0) && (times >= 1)) {
            // Pause given milliseconds
            try {
                // Sleeps times multiples of the current delay, so throttle(3) at 1000 ms pauses 3
                // seconds. An interrupt ends the pause early and is ignored.
                Thread.sleep(times * sThrottleDelay);
            } catch (Exception e) {
                // Nothing to do yet
            }
        }
    }

    public static void throttle_ms(int ms) {
        try {
            // A negative argument is clamped to 0, because Thread.sleep throws on negative values.
            Thread.sleep((ms < 0) ? 0: ms);
        } catch (Exception e) {
            // Nothing to do yet
        }
    }
}

/*
 * Runs submitted Runnables on one process-wide thread pool, reached through getInstance.
 */
package com.zalmevik.hitvgame.sdk.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's background jobs on a shared pool of daemon threads.
 */
public class TaskService {

    private static final TaskService INSTANCE = new TaskService();

    /**
     * A cached pool reuses idle threads and creates new ones on demand, with no upper bound on
     * their number.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "pay-task");
            // Daemon threads do not keep the process alive when it is shutting down.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskService getInstance() {
        return INSTANCE;
    }

    public void doBackTask(Runnable task) {
        mExecutor.execute(task);
    }
}

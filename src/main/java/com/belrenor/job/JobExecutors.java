/*
 * Runs tasks one at a time on a lazily built single-thread pool and keeps only the newest waiting
 * work: each submission or quitTask empties the shared pending queue, while a task already running
 * continues.
 */
package com.belrenor.job;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JobExecutors {

    private static LinkedBlockingQueue<Runnable> queue;

    private static ExecutorService singleThreadExecutor;

    /**
     * Implement task queue
     */
    public static void executor(JobTask task) {

        // Queue stays null until the first submission builds the pool.
        if (null != queue && queue.size() != 0) {

            //Perform only the latest tasks, clear the queue
            queue.clear();
        }

        getSingleThreadExecutor().execute(task);

        // Queue is non-null here because the call above built it.
        Log.i("jobTask", "queue______" + queue.size());
    }

    /**
     * Single threaded execution
     * @return single thread executor
     */
    private static ExecutorService getSingleThreadExecutor() {
        if (singleThreadExecutor == null) {
            queue = new LinkedBlockingQueue<>();

            // One worker with an unbounded queue, so extra tasks wait instead of being rejected.
            singleThreadExecutor = new ThreadPoolExecutor(1, 1, 0L,
                    TimeUnit.MILLISECONDS, queue);
        }
        return singleThreadExecutor;
    }

    /**
     * Drop pending tasks
     */
    public static void quitTask() {
        if (null != queue) {

            queue.clear();
        }
    }
}

/*
 * Lazily creates one four-thread ThreadPool on first request; the synchronized getter keeps
 * concurrent first callers from building two pools.
 */
package com.belrenor.showbizanime.utils.job;

/**
 * The app's shared ThreadPool.
 */
public class JobSubmitUtils {

    private static ThreadPool sThreadPool;

    public static synchronized ThreadPool getThreadPool() {
        if (sThreadPool == null) {
            sThreadPool = new ThreadPool(4);
        }
        return sThreadPool;
    }
}

package com.belrenor.showbizanime.utils.job;

/**
 * The pending result of a job submitted to ThreadPool.
 */
public interface Future<T> {
    /**
     * Waits for the job and gives its result; null when it failed.
     */
    T get();
}

/*
 * Called by a ThreadPool worker, on its pool thread, after the job's result is published.
 */
package com.belrenor.showbizanime.utils.job;

public interface FutureListener<T> {
    void onFutureDone(Future<T> future);
}

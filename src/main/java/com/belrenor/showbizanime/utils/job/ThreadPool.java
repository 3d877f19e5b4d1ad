/*
 * Submitting wraps a job in a Worker that is both the Runnable given to a fixed-size executor and
 * the Future handed back, so the two sides share its state. The worker runs the job, turns any
 * Throwable into a null result, publishes the result under its own monitor and wakes waiters, then
 * calls the listener if one was given. Jobs beyond the thread count wait in the executor's queue.
 */
package com.belrenor.showbizanime.utils.job;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs jobs on a small pool of background threads and tells an optional listener when each is done.
 */
public class ThreadPool {

    private static final String TAG = "ThreadPool";

    /**
     * What a running job may ask of the pool; the jobs here ask nothing of it.
     */
    public interface JobContext {
    }

    public interface Job<T> {
        T run(JobContext jc);
    }

    private final ExecutorService mExecutor;

    public ThreadPool(int threads) {
        mExecutor = Executors.newFixedThreadPool(threads);
    }

    public <T> Future<T> submit(Job<T> job) {
        return submit(job, null);
    }

    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
        Worker<T> worker = new Worker<>(job, listener);
        mExecutor.execute(worker);
        return worker;
    }

    private static class Worker<T> implements Runnable, Future<T>, JobContext {
        private final Job<T> mJob;
        private final FutureListener<T> mListener;
        private boolean mDone;
        private T mResult;

        Worker(Job<T> job, FutureListener<T> listener) {
            mJob = job;
            mListener = listener;
        }

        @Override
        public void run() {
            T result = null;
            try {
                result = mJob.run(this);
            } catch (Throwable t) {
                Log.w(TAG, "job failed", t);
            }
            // The result and the done flag are set together under the worker's lock, so get never
            // sees done without the result.
            synchronized (this) {
                mResult = result;
                mDone = true;
                notifyAll();
            }
            // The listener runs outside the lock on the pool thread, so it can call get without
            // blocking.
            if (mListener != null) {
                mListener.onFutureDone(this);
            }
        }

        @Override
        public synchronized T get() {
            while (!mDone) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupted wait restores the interrupt flag and returns null, the same
                    // as a failed job.
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return mResult;
        }
    }
}

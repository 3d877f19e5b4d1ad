/*
 * Runs a job on the shared pool from JobSubmitUtils and hands the finished Future to a callback.
 * The callback runs either on the main thread, through a lazily created main-looper Handler, or
 * directly on the thread that completed the job. The job's class name is logged after dispatch, so
 * with a main-thread callback the log line can appear before the callback has run.
 */
package com.belrenor.showbizanime.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belrenor.showbizanime.utils.job.Future;
import com.belrenor.showbizanime.utils.job.FutureListener;
import com.belrenor.showbizanime.utils.job.JobSubmitUtils;
import com.belrenor.showbizanime.utils.job.ThreadPool;

public class AnimeJobHelper {
    private static Handler mThreadHandler = null;

    /**
     * Created on first use and bound to the main looper, so posted runnables always run on the UI
     * thread whichever thread asks.
     */
    private static Handler getHandler(){
        if(mThreadHandler == null){
            mThreadHandler = new Handler(Looper.getMainLooper());
        }
        return mThreadHandler;
    }

    public static void submitJob(final ThreadPool.Job job, final boolean isCallbackOnMain, final JobCallback callback){
        JobSubmitUtils.getThreadPool().submit(job, new FutureListener() {
            @Override
            public void onFutureDone(final Future f) {
                // A null callback is allowed; the job still runs and only the log line is written.
                if(isCallbackOnMain){
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null){
                                callback.onFinish(f);
                            }
                        }
                    });
                }else{
                    if(callback != null){
                        callback.onFinish(f);
                    }
                }
                Log.i("JOB", "Job Name:" + (job == null ? "UNKNOWN JOB" : job.getClass().getSimpleName()));
            }
        });
    }
    public interface JobCallback{
        void onFinish(Future f);
    }
}

/*
 * Wraps a subclass's job() as a Runnable, logging start and end and printing any Exception instead
 * of letting it escape.
 */
package com.belrenor.job;

import android.util.Log;

public abstract class JobTask implements Runnable {

    @Override
    public void run() {
        try {

            Log.i("jobTask", "startTask");

            job();

            Log.i("jobTask", "endTask");

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Work performed by this task
     */
    protected abstract void job();


}

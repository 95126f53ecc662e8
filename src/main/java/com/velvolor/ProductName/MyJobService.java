/*
 * A JobDispatcher service that only logs when a job starts. Returning false from onStartJob
 * reports that no work is still running, and false from onStopJob asks for no retry.
 */
package com.velvolor.ProductName;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters job) {
        Log.d(TAG, "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}

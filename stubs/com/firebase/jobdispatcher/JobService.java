// Stand-in for the Firebase job dispatcher's service base (the dispatcher is not rebuilt): the
// dispatcher starts the service and calls onStartJob; a job that returns false is done.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    /**
     * Returns null here, while the dispatcher's class returns a binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

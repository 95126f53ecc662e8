// Stand-in for the Firebase job dispatcher's description of a job.
package com.firebase.jobdispatcher;

/**
 * Has none of the real interface's methods, such as getTag.
 */
public interface JobParameters {
}

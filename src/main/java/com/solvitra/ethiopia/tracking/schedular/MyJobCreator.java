/*
 * Maps a job tag to a new Job instance whenever JobManager needs to run a scheduled job. The tags
 * here must match the ones used when requests are built, such as the strings SyncData schedules.
 */
package com.solvitra.ethiopia.tracking.schedular;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class MyJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case "upload_worker_location_task":
                return new UploadWorkerLocationTask();
            case "upload_user_location_task":
                return new UploadUserLocationTask();
            case "upload_worker_time_task":
                return new UploadWorkerTimeTask();
            case GetVersionTask.TAG:
                return new GetVersionTask();
            case UploadCropTask.TAG:
                return new UploadCropTask();
            case "upload_worker_task":
                return new UploadWorkerTask();
            case "upload_worker":
                return new UploadWorker();
            case "upload_task":
                return new UploadTask();
            case UpdateVersion.TAG:
                return new UpdateVersion();
            default:
                // An unknown tag yields null, meaning this creator supplies no job for it.
                return null;
        }
    }
}

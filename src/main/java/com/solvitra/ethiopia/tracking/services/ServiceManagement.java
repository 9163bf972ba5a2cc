/*
 * Starts and stops SyncService, but only when a scan of running services shows it is in the
 * opposite state. The static strings are the broadcast action and the per-screen extra keys that
 * SyncService.sendMessages uses to report counts.
 */
package com.solvitra.ethiopia.tracking.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

public class ServiceManagement {
    /**
     * SERVICE_INTENT is the broadcast action. The other strings are the keys under which
     * SyncService nests a bundle holding "count".
     */
    public static String SERVICE_INTENT = "com.ethiopia.tracking";
    public static String HOME_INTENT = "com.ethiopia.tracking.home";
    public static String WORKERS_INTENT = "com.ethiopia.tracking.workers";
    public static String TASKS_INTENT = "com.ethiopia.tracking.tasks";
    public static String CROP_TASK_INTENT = "com.ethiopia.tracking.crop.task";
    public static String TIMES_INTENT = "com.ethiopia.tracking.times";

    private Context context;

    public ServiceManagement(Context context) {
        this.context = context;
    }

    /**
     * Compares each running service's class name with SyncService. Any exception is printed and
     * yields false, so start then attempts a launch.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (SyncService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void start() {
        if (!isServiceRunning()) {
            try {
                // startService can throw, for example when the app is in the background on Android
                // 8+. The exception is printed and the service stays stopped.
                context.startService(new Intent(context, SyncService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * stopService is only called when the scan found the service running.
     */
    public void stop() {
        if (isServiceRunning()) {
            Intent service = new Intent(context, SyncService.class);
            context.stopService(service);
        }
    }
}

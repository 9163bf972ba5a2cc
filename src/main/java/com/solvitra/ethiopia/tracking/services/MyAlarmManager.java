/*
 * Schedules and cancels the one-shot wake-up broadcast that carries the supervisor action to
 * AlarmReceiver. Both static methods build the intent with the same component, action and request
 * code, so the cancel resolves to the PendingIntent that the set created. The constructor only
 * stores a context; the static methods take their own.
 */
package com.solvitra.ethiopia.tracking.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Date;

public class MyAlarmManager {
    /**
     * These action strings must equal the ones AlarmReceiver compares against in onReceive.
     */
    public static final String ACTION_ALARM_RECEIVER_WORKER = "action.alarm.receiver.worker";
    public static final String ACTION_ALARM_RECEIVER_SUPERVISOR = "action.alarm.receiver.supervisor";
    public static final int requestCodeWorker = 18933;
    /**
     * Request code 1 identifies the supervisor PendingIntent. Setting and stopping must use the
     * same code, or the cancel will not match.
     */
    public static final int requestCodeSupervisor = 1;
    private Context context;

    public MyAlarmManager(Context context) {
        this.context = context;
    }

    public static void setSupervisorAlarm(Context context, Date runTime, Bundle bundle) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION_ALARM_RECEIVER_SUPERVISOR);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent and replaces its extras
        // with this bundle. As a result, only one supervisor alarm exists at a time.
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, requestCodeSupervisor, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // Calling set with an already-scheduled PendingIntent replaces the earlier alarm.
        // RTC_WAKEUP uses wall-clock time and wakes the device, and from API 19 the delivery is
        // inexact and may be deferred.
        alarmManager.set(AlarmManager.RTC_WAKEUP, runTime.getTime(), pendingIntent);
    }

    public static void stopSupervisorAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION_ALARM_RECEIVER_SUPERVISOR);
        // The intent is rebuilt without extras. Extras are not part of PendingIntent matching, so
        // this still resolves to the one setSupervisorAlarm registered.
        final PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, requestCodeSupervisor, intent,
                        PendingIntent.FLAG_MUTABLE);

        if (pendingIntent != null) {
            // The alarm is cancelled first, then the PendingIntent itself, so later lookups do not
            // return the stale one.
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }
}

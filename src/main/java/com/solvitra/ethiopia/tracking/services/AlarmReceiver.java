/*
 * Receives broadcasts and shows an alert that reopens HomeActivity. onReceive reads the intent's
 * extras and action and checks the action against the boot actions and the supervisor alarm action
 * that MyAlarmManager puts on its alarms. It catches and prints any exception, so no broadcast is
 * left to crash. startActivityNotification creates the "ethiopiaChannel" channel on Android 8+ and
 * posts an ongoing, high-priority notification that opens HomeActivity with the given extras. It
 * then plays a sound through MyMediaPlayer and, one minute later, shows a toast with the state of
 * App.isAppStarted at that moment.
 */
package com.solvitra.ethiopia.tracking.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.activities.home.HomeActivity;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.MyMediaPlayer;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * onReceive compares intent actions against these strings. The supervisor value must equal
     * MyAlarmManager.ACTION_ALARM_RECEIVER_SUPERVISOR, because alarms set there carry that action.
     */
    public final String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    public final String QUICKBOOT_POWERON = "android.intent.action.QUICKBOOT_POWERON";
    public final String ACTION_ALARM_RECEIVER_WORKER = "action.alarm.receiver.worker";
    public final String ACTION_ALARM_RECEIVER_SUPERVISOR = "action.alarm.receiver.supervisor";
    /**
     * The class name serves as the notification tag. notify uses the tag together with the id, so
     * a later post with the same pair replaces the earlier notification.
     */
    private String TAG = AlarmReceiver.class.getName();
    private PowerManager.WakeLock wakeLock;
    private int notificationId = 66448;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();

        // The calendar is set to now plus Constants.awakeAppWhenKilled minutes. Calendar.add rolls
        // over hours and days, so with a value of 5, 23:58 becomes 00:03 on the next day.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.add(Calendar.MINUTE, Constants.awakeAppWhenKilled);

        try {
            Bundle data = new Bundle();
            // The boot actions are matched case-sensitively, while the supervisor action is
            // matched ignoring case.
            if (BOOT_COMPLETED.equals(action) || QUICKBOOT_POWERON.equals(action)) {

            } else if (ACTION_ALARM_RECEIVER_SUPERVISOR.equalsIgnoreCase(action)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the notification and posts it under TAG and notificationID. It also plays the alert
     * sound and schedules the delayed toast. The given bundle, when non-null, becomes the extras
     * that HomeActivity receives.
     */
    public void startActivityNotification(Context context, int notificationID, String title, String message, Bundle bundle) throws IOException {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context. Combined with
        // CLEAR_TASK, it clears any existing task so HomeActivity becomes its root. NO_USER_ACTION
        // stops the outgoing activity from receiving onUserLeaveHint.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // PendingIntents are matched by request code and intent fields, not by extras. Because of
        // that, every call here resolves to the same PendingIntent under request code 1111.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1111, intent, 201326592);
        int icon = R.drawable.sync;

        // The builder's channel id must match the channel created below. On Android 8+, a
        // notification posted to a channel that does not exist is not shown.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "ethiopiaChannel");
        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        // The priority and defaults only take effect before Android 8. From Android 8 on, the
        // channel's IMPORTANCE_HIGH governs instead.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // An ongoing notification can't be swiped away. Auto-cancel still removes it when the user
        // taps it.
        notificationBuilder.setOngoing(true);

        String NOTIFICATION_CHANNEL_ID = "ethiopiaChannel";
        // Creating a channel whose id already exists only updates its name and description. Its
        // lights, vibration and sound stay as first created, so later changes to these lines do
        // not reach existing installs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "ethiopiaChannel";
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    "Activity Opening Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(ContextCompat.getColor(context, R.color.primaryColor));
            // The pattern alternates off and on durations in milliseconds, starting with a 0 ms
            // delay. It vibrates 500 ms, pauses 500, vibrates 1000, pauses 200, and so on.
            notificationChannel.setVibrationPattern(new long[]{0, 500, 500, 1000, 200, 700, 500, 1000, 700});

            // the channel stays silent; the sound is played separately below
            notificationChannel.setSound(null, null);

            notificationChannel.setDescription("Activity opening notification");
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            Objects.requireNonNull(notificationManager);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Objects.requireNonNull(notificationManager);
        // Posting again with the same TAG and notificationID replaces the visible notification
        // rather than adding a second one.
        notificationManager.notify(TAG, notificationID, notificationBuilder.build());

        MyMediaPlayer.play(context, R.raw.awake_notification_2);

        // A main-looper Handler lets the Toast be shown even if this method runs on a background
        // thread. After 60000 ms (one minute) it reads App.isAppStarted at that time, not at call
        // time, and shows "True" or "False".
        final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
              Toast.makeText(context, App.isAppStarted ? "True" : "False", Toast.LENGTH_SHORT).show();
          }
        }, 60000);
    }
}

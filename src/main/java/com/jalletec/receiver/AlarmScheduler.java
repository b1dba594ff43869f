/*
 * Sets a one-shot RTC_WAKEUP alarm that delivers a broadcast with the given action to
 * AlarmReceiver sec seconds from now, e.g. sec 10 fires about 10 000 ms after the call.
 */
package com.jalletec.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {

    private Context context;
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        this.context = context;
    }

    public void scheduleAlarm(int sec, String action) {
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        myIntent.setAction(action);
        // Intents that differ in action give distinct PendingIntents, so each action keeps its own
        // alarm, and scheduling the same action again replaces its pending alarm.
        pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + sec * 1000,
                pendingIntent
        );
    }

}

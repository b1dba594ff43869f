/*
 * Runs each broadcast it gets (alarms, boot, the UpdateConstants.ACTION update, and connectivity
 * or screen-on events once registered) through WallpaperNotifier and then ReminderNotifier, which
 * each decide whether to post something. It then re-arms the 12-hour "br_remember" alarm through
 * AlarmScheduler. After boot or update it also registers a fresh instance for connectivity and
 * screen-on, so those events trigger the same checks.
 */
package com.jalletec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.jalletec.config.UpdateConstants;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Static, so it lives only as long as the process; starting at 0 means the first broadcast
     * after a process start always reschedules.
     */
    private static long lastAlarmTime = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();

        WallpaperNotifier wallpaperNotifier = new WallpaperNotifier(context);
        wallpaperNotifier.checkAndNotify(intent);

        ReminderNotifier reminderNotifier = new ReminderNotifier(context);
        reminderNotifier.checkAndNotify(intent);

        // Reschedule the 12-hour reminder alarm unless it was done within roughly the last 12 hours
        if (lastAlarmTime < System.currentTimeMillis() - 43156800L) {
            lastAlarmTime = System.currentTimeMillis();
            AlarmScheduler scheduler = new AlarmScheduler(context);
            scheduler.scheduleAlarm(43200, "br_remember");
        }

        // Only these two actions register the dynamic receiver, because a registration made
        // through the application context lasts for the process.
        if (intent.getAction() != null && (intent.getAction().equals("android.intent.action.BOOT_COMPLETED") || intent.getAction().equals(UpdateConstants.ACTION))) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_SCREEN_ON);

            AlarmReceiver receiver = new AlarmReceiver();
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

}

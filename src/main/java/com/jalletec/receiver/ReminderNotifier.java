/*
 * Posts a daily countdown of wallpaper reminder notifications measured from a stored start time.
 * checkAndNotify reads the remaining count from PrefsStore and works out which reminder is next.
 * Once that reminder's day has passed, it starts an ImageLoadTask for the matching wallpaper URL.
 * The task loads the bitmap with Glide off the main thread, and on success showNotification lowers
 * the stored count and posts the notification. The static loading flag is shared by every
 * instance, so overlapping broadcasts start only one load.
 */
package com.jalletec.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalletec.MainActivity;
import com.jalletec.config.PrefsStore;
import com.jalletec.config.ResourceIds;
import com.jalletec.config.SettingsStore;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Posts up to wallpaperRequiredDefault reminders a day apart, counting down the stored required
 * value.
 */
public class ReminderNotifier {

    private Context context;
    // Set while a reminder's image loads, so a broadcast in the meantime does not post it again.
    private static boolean loading = false;

    public ReminderNotifier(Context context) {
        this.context = context;
    }

    private void showNotification(Bitmap iconBmp) {
        PrefsStore prefsStore = new PrefsStore(context);
        // The count drops only here, after an image has loaded, so a failed load leaves the same
        // reminder due on the next broadcast.
        int required = prefsStore.getWallpaperRequired();
        prefsStore.setWallpaperRequired(required - 1);

        String channel = context.getPackageName();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26 (O); on older versions NotificationCompat
        // ignores the channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Resources resources = context.getResources();
            CharSequence name = resources.getString(ResourceIds.channelNameRes);
            String description = name + " description";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channel, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);

            notificationManager.createNotificationChannel(mChannel);
        }

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        final String nTitle = "\ud83D\udc49 NEW WALLPAPER \ud83d\udc4d";
        final String nText = "           ";

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(ResourceIds.reminderIconRes)
                .setContentTitle(nTitle)
                .setContentText(nText)
                .setLargeIcon(iconBmp)
                .setContentIntent(intent)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);

        // The id is the count before the decrement plus 20, so with 3 left the ids are 23, 22,
        // then 21, and each reminder stays beside earlier ones instead of replacing them.
        required += 20;
        notificationManager.notify(required, mBuilder.build());
    }

    public void checkAndNotify(Intent intent) {
        PrefsStore prefsStore = new PrefsStore(context);
        // Total number of reminders, used to turn the remaining count into a reminder number.
        int requiredTotal = context.getResources().getInteger(ResourceIds.wallpaperRequiredDefault);

        int required = prefsStore.getWallpaperRequired();
        // reminderNumber is the 1-based number of the next reminder; with 3 total and 3 left it is
        // 1, then 2, then 3.
        int reminderNumber = requiredTotal - required + 1;

        // Zero or fewer left means every reminder has been shown; one that loads is not begun again.
        if (required <= 0 || loading) return;

        int startTimeSec = prefsStore.getStartTimeSec();

        // Reminder n is measured from start + n days, e.g. reminder 2 with start S uses S +
        // 172800.
        startTimeSec += (86400 * reminderNumber);

        int timeSec = (int) (System.currentTimeMillis() / 1000);
        int elapsedSec = timeSec - startTimeSec;
        // Together with the offset above, reminder n appears no sooner than start + (n + 1) days,
        // e.g. reminder 1 waits until 172800 s after start.
        if (86400 > elapsedSec) return;

        SettingsStore settingsStore = new SettingsStore(context);
        SettingsStore.MainSettings mainSettings = settingsStore.new MainSettings();
        List<String> urls = mainSettings.getWallpapers();
        // Counts back from the end of the list: with 5 URLs and 3 left it takes index 2, then 3,
        // then 4; the list must hold at least required entries, or get throws
        // IndexOutOfBoundsException.
        String url = urls.get(urls.size() - required);
        // Set before the task starts so a broadcast arriving during the load returns early;
        // onPostExecute clears it on the main thread.
        loading = true;
        new ImageLoadTask(url).execute();
    }

    private class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

        private String url;

        public ImageLoadTask(String url) {
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Resources resources = context.getResources();
            // Asks Glide for the system's large-icon size so the bitmap fits the notification
            // without further scaling.
            int reqHeight = (int) resources.getDimension(android.R.dimen.notification_large_icon_height);
            int reqWidth = (int)resources.getDimension(android.R.dimen.notification_large_icon_width);
            Bitmap icon = null;

            try {
                // get() blocks this background thread until Glide finishes; on interruption or a
                // failed load icon stays null and no reminder is posted.
                icon = Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(new RequestOptions())
                        .submit(reqWidth, reqHeight)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return icon;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Cleared whether or not a bitmap arrived, so the next qualifying broadcast retries
            // the same reminder.
            loading = false;
            if (bitmap != null)
                showNotification(bitmap);
        }
    }
}

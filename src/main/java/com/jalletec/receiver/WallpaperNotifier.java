/*
 * Decides when to post an ad notification and posts it. checkAndNotify goes on only once the
 * stored day counters allow it and at least 23 hours have passed since the last notification. With
 * the screen on, it then arms a "br_nh" alarm 10 seconds ahead and starts an AdPrefetchTask. When
 * that alarm arrives, or when more than 46 hours have passed, IconLoadTask picks a random ad whose
 * app is not installed, loads its icon with Glide, and showNotification posts it. The static
 * notified and lastNotifyTime are shared by every instance, so only one alarm is armed per
 * 40-second window.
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
import com.jalletec.ActivityHouseAds;
import com.jalletec.ads.AdPrefetchTask;
import com.jalletec.util.AppHelper;
import com.jalletec.config.PrefsStore;
import com.jalletec.config.ResourceIds;

import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperNotifier {

    private Context context;
    /**
     * Written on the background thread by IconLoadTask and read in showNotification, so the intent
     * carries the URL of the icon that was actually loaded.
     */
    private String adIconUrl;

    /**
     * True from arming the "br_nh" alarm until that alarm arrives or 40 s pass, whichever comes
     * first.
     */
    private static boolean notified = false;
    private static long lastNotifyTime = 0;

    public WallpaperNotifier(Context context) {
        this.context = context;
    }

    /**
     * Returns a new array with every element except the one at index, in order; an index outside
     * the array copies every element.
     */
    private JSONArray removeAt(JSONArray jArr, int index) {
        JSONArray jNew = new JSONArray();
        int len = jArr.length();
        if (jArr != null) {
            for (int i = 0; i < len; i++) {
                if (i != index) {
                    try {
                        jNew.put(jArr.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jNew;
    }

    //Picks a random ad whose app is not installed and returns its icon URL
    private String pickAdIcon() {
        PrefsStore prefsStore = new PrefsStore(context);
        // A stored value of "0" means there is no ads data, so no icon can be picked.
        if (context == null || prefsStore.getAdsJson().equals("0")) return null;

        String json = prefsStore.getAdsJson();

        String icon = null;
        JSONArray ads;
        try {
            JSONObject jData = new JSONObject(json);
            ads = jData.getJSONArray("ads");
        } catch (JSONException e) {
            e.printStackTrace();
            return icon;
        }

        // Each draw either finds an ad whose app is not installed or removes an installed one,
        // shrinking len. The loop therefore ends on a match, on an empty list, or after 100 draws.
        // An entry that throws JSONException (e.g. no "apk" key) is not removed and only uses up a
        // draw.
        int maxIterations = 100;
        int len = ads.length();
        for (int i = 0; i < maxIterations; i++) {

            // Draws from [0, len), where len follows the array's size after each removal.
            int idx = (int) (Math.random() * len);

            try {
                JSONObject ad = ads.getJSONObject(idx);
                String apk = ad.getString("apk");
                if (apk != null && !AppHelper.isPackageInstalled(context, apk)) {
                    icon = ad.getString("ic");
                    break;
                } else {
                    len--;
                    ads = removeAt(ads, idx);
                    if (len <= 0) break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return icon;
    }

    private void showNotification(Bitmap iconBmp) {
        int timeSec = (int)(System.currentTimeMillis() / 1000);
        PrefsStore prefsStore = new PrefsStore(context);
        // Saving the time here restarts the 23-hour wait in checkAndNotify.
        prefsStore.setNotifyTimeSec(timeSec);
        String channel = context.getPackageName();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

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

        Intent notificationIntent = new Intent(context, ActivityHouseAds.class);
        notificationIntent.putExtra("br_nh_extra", adIconUrl);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        final String nTitle = "\ud83D\udc49 NEW WALLPAPER \ud83D\udc4d";
        final String nText = "           ";

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(ResourceIds.smallIconRes)
                .setContentTitle(nTitle)
                .setContentText(nText)
                .setLargeIcon(iconBmp)
                .setContentIntent(intent)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);

        // Fixed id 10, so a new ad notification replaces any earlier one still showing.
        notificationManager.notify(10, mBuilder.build());
    }

    public void checkAndNotify(Intent intent) {
        PrefsStore prefsStore = new PrefsStore(context);

        int daysSinceStart = prefsStore.getDaysSinceStart();
        int daysSinceSecond = prefsStore.getDaysSinceSecond();
        // Stops only while both counters are under their limits; reaching 2 days since start or 1
        // day since second lets the check continue.
        if (2 > daysSinceStart && 1 > daysSinceSecond) return;

        int timeSec = prefsStore.getNotifyTimeSec();

        int elapsedSec = (int) (System.currentTimeMillis() / 1000) - timeSec;
        // 82,800 s is 23 hours since the stored notify time.
        if (82800 > elapsedSec) return;

        // After 40 s without the alarm arriving, the flag is cleared so a lost alarm does not
        // block re-arming.
        if (lastNotifyTime < System.currentTimeMillis() - 40000) notified = false;

        // Arms the alarm only while the screen is on; its later broadcast is handled by the
        // "br_nh" branch below.
        if (!notified && AppHelper.isScreenOn(context)) {
            notified = true;
            lastNotifyTime = System.currentTimeMillis();
            AlarmScheduler scheduler = new AlarmScheduler(context);
            scheduler.scheduleAlarm(10, "br_nh");

            new AdPrefetchTask(context).execute();
        }

        // The alarm's own broadcast clears notified for the next cycle and posts only if the
        // screen is on and a network is available.
        if (intent.getAction() != null && intent.getAction().equals("br_nh")) {
            notified = false;
            if (AppHelper.isScreenOn(context) && AppHelper.isNetworkAvailable(context))
                new IconLoadTask().execute();
        } else if (150 * 1104 < elapsedSec) {
            new IconLoadTask().execute();
        }
    }

    private class IconLoadTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Resources resources = context.getResources();
            int reqHeight = (int)resources.getDimension(android.R.dimen.notification_large_icon_height);
            int reqWidth = (int)resources.getDimension(android.R.dimen.notification_large_icon_width);
            Bitmap icon = null;

            // Picks the ad on this background thread because pickAdIcon may check several
            // installed packages; null means there is nothing to show.
            adIconUrl = pickAdIcon();
            if (adIconUrl == null) return icon;

            try {
                icon = Glide.with(context)
                        .asBitmap()
                        .load(adIconUrl)
                        .submit(reqHeight, reqWidth)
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
            // The screen is checked again because the load can take long enough for the screen to
            // turn off.
            if (AppHelper.isScreenOn(context) && bitmap != null)
                showNotification(bitmap);
        }

    }

}

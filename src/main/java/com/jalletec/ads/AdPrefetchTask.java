/*
 * Downloads the ad list JSON in the background and stores it in PrefsStore with the day of the
 * year, so InterstitialAd can read it later without a network call. doInBackground retries
 * tryLoadAds with a one-second pause after each failure.
 */
package com.jalletec.ads;

import android.content.Context;
import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalletec.util.AppHelper;
import com.jalletec.config.PrefsStore;
import com.jalletec.config.ResourceIds;

public class AdPrefetchTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    /**
     * Counts extra attempts after the first: doInBackground makes up to retries + 1 tries, so the
     * default of 1 gives two.
     */
    private int retries;

    public AdPrefetchTask(Context context) {
        this(context, 1);
    }

    public AdPrefetchTask(Context context, int retries) {
        this.context = context;
        this.retries = retries;
    }

    private boolean tryLoadAds() {
        // Without a network the attempt fails even when a current list is already stored.
        if (!AppHelper.isNetworkAvailable(context))
            return false;

        PrefsStore prefsStore = new PrefsStore(context);

        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);

        // refetch the ad list once a day or when none is stored
        if (prefsStore.getAdsDay() != currentDay
                || prefsStore.getAdsJson() == null
                || prefsStore.getAdsJson().equals("0")) {
            // This is a blocking call. The response is stored only if it parses to an object whose
            // "ads" array has at least one entry, so a malformed or empty reply leaves the earlier
            // list in place.
            String config = requestAdsJson();
            if (config == null) {
                return false;
            }
            JSONArray ads = null;
            try {
                ads = new JSONObject(config).getJSONArray("ads");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (ads == null || ads.length() < 1)
                return false;
            prefsStore.setAdsJson(config);
            prefsStore.setAdsDay(currentDay);
        }
        return true;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // i runs from 0 to retries inclusive; the loop stops at the first success and sleeps one
        // second after every failure, the last one included.
        for (int i = 0; retries >= i; i++) {
            if (!tryLoadAds()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        return null;
    }

    public String requestAdsJson() {
        String link = context.getString(ResourceIds.adsConfigUrl);
        OkHttpClient okClient = new OkHttpClient();

        Request.Builder builder = new Request.Builder();
        builder.url(link);

        Request sendRequest = builder.build();
        try {
            // Executes synchronously on the calling thread and returns the body whatever the HTTP
            // status; only an IOException gives null.
            String body = okClient.newCall(sendRequest).execute().body().string();
            return body;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

}

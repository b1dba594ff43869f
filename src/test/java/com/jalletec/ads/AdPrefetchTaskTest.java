/*
 * Checks AdPrefetchTask's once-a-day download of the ad list into PrefsStore. App's start stores
 * three ads and today's day of year. A second run on the same day keeps whatever is stored. An
 * empty list, bad JSON or no network all leave the old list and the old day in place.
 */
package com.jalletec.ads;

import static com.jalletec.AdsStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jalletec.AdsStandIn;
import com.jalletec.config.PrefsStore;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AdPrefetchTaskTest {
    @ClassRule public static AdsStandIn server = new AdsStandIn();
    /**
     * A one-entry list that no server answer equals, so any overwrite shows up.
     */
    private static final String OLD = "{\"ads\":[{}]}";
    private final Context app = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore(app);
    /**
     * today - 1 only needs to differ from today, so the tests also hold on day 1, where it gives
     * 0.
     */
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    private int storedAds() throws Exception {
        return new JSONObject(prefs.getAdsJson()).getJSONArray("ads").length();
    }

    @Test
    public void appStartStoresTheAdsList() throws Exception {
        drain();
        assertEquals(3, storedAds());
        assertEquals(today, prefs.getAdsDay());
    }

    @Test
    public void fetchesOnceADay() throws Exception {
        drain();
        prefs.setAdsJson(OLD);
        // The stored day is still today, so the task leaves the list alone.
        new AdPrefetchTask(app).execute().get();
        assertEquals(OLD, prefs.getAdsJson());

        prefs.setAdsDay(today - 1);
        // A stored day different from today lets the run fetch and store the three served ads.
        new AdPrefetchTask(app).execute().get();
        assertEquals(3, storedAds());
    }

    @Test
    public void keepsOldListWhenAnswerUnusableOrOffline() throws Exception {
        drain();
        prefs.setAdsJson(OLD);
        prefs.setAdsDay(today - 1);
        File dir = new File("target/bad-ads");
        dir.mkdirs();
        // Serves ads.json from a scratch directory, rewritten for each answer below.
        start(dir);
        for (String answer : new String[] {"{\"ads\":[]}", "not json"}) {
            Files.writeString(new File(dir, "ads.json").toPath(), answer);
            new AdPrefetchTask(app, 0).execute().get();
            assertEquals(OLD, prefs.getAdsJson());
        }
        start(new File("stubs/adserver/files"));
        // No active network: the run must change neither the list nor the day.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        new AdPrefetchTask(app, 0).execute().get();
        assertEquals(OLD, prefs.getAdsJson());
        // The day stays at yesterday's value, so a later run will still try to fetch.
        assertEquals(today - 1, prefs.getAdsDay());
    }
}

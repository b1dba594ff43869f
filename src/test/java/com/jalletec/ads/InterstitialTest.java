/*
 * Checks when InterstitialAd's dialog appears: on the first back press from MainActivity, never
 * for an installed ad or one whose image isn't cached, and after enough page changes. shownAd
 * takes Robolectric's latest dialog and counts it only while it is showing and has adCloseButton,
 * so other dialogs read as no ad.
 */
package com.jalletec.ads;

import static com.jalletec.AdsStandIn.*;
import static org.junit.Assert.*;

import android.app.Dialog;

import com.jalletec.AdsStandIn;
import com.jalletec.MainActivity;
import com.jalletec.config.PrefsStore;
import com.jalletec.config.ResourceIds;
import com.jalletec.ui.HomePager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @ClassRule public static AdsStandIn server = new AdsStandIn();

    @After
    public void firstPage() { // static: a new process starts on page 0
        HomePager.currentPage = 0;
    }

    private static MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains after creation so the ad work started by the activity finishes before the test
        // acts.
        drain();
        return main;
    }

    private static Dialog shownAd() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(ResourceIds.adCloseButton) != null ? d : null;
    }

    @Test
    public void firstBackShowsInterstitialNextLeaves() throws Exception {
        MainActivity main = startMain();
        new InterstitialAd(main).onClose(); // nothing shown yet: nothing to close
        main.onBackPressed();
        drain();
        Dialog ad = shownAd();
        assertNotNull(ad);
        // The first back press shows the ad instead of leaving.
        assertFalse(main.isFinishing());
        ad.findViewById(ResourceIds.adCloseButton).performClick();
        assertFalse(ad.isShowing());
        main.onBackPressed();
        // Once the ad has been closed, back finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void installedOrUncachedAdsAreNeverShown() throws Exception {
        drain();
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        JSONObject list = new JSONObject(prefs.getAdsJson());
        JSONArray ads = list.getJSONArray("ads");
        // Drops the third ad, points the second at an image the server lacks and installs the
        // first, so no showable ad remains.
        ads.remove(2);
        ads.getJSONObject(1).put("big", "http://localhost:8089/missing.png");
        prefs.setAdsJson(list.toString());
        install(ads.getJSONObject(0).getString("apk"));

        MainActivity main = startMain();
        main.onBackPressed();
        drain();
        assertNull(shownAd());
    }

    @Test
    public void pageChangesShowInterstitialOnceStale() throws Exception {
        startMain();
        // The change from page 0 to page 1 alone shows no ad.
        HomePager.pager.setCurrentItem(1);
        drain();
        assertNull(shownAd());
        // Each change counts as 5 s of the 2 minutes between interstitials.
        for (int changes = 1; changes < 24 && shownAd() == null; changes++) {
            // Example: changes 1, 2, 3 select pages 2, 1, 2, so every call is a real change. With
            // the change at 928, at most 23 more make 24 in all, and 24 × 5 s = 120 s.
            HomePager.pager.setCurrentItem(1 + changes % 2);
            drain();
        }
        assertNotNull(shownAd());
    }
}

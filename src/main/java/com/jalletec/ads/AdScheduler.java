/*
 * Decides when to display one shared InterstitialAd: once on the first request, and again whenever
 * refreshIfStale finds that two minutes have passed.
 */
package com.jalletec.ads;

import android.content.Context;

public class AdScheduler {
    private InterstitialAd ads;
    private boolean canShowOnce;
    private Long lastShownTime;

    public AdScheduler(Context context) {
        ads = new InterstitialAd(context);
        canShowOnce = true;
        lastShownTime = System.currentTimeMillis();
    }

    public boolean tryShowOnce() {
        if (canShowOnce) {
            showAd();
            canShowOnce = false;
            return true;
        }
        return false;
    }

    public void showAd() {
        ads.show();
    }

    public void refreshIfStale() {
        // make item shown after 2 mins
        lastShownTime -= 5000;

        if (System.currentTimeMillis() > lastShownTime + 2 * 60 * 1000) {

            lastShownTime = System.currentTimeMillis();
            showAd();

        }
    }
}

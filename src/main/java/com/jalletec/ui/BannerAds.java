/*
 * attach clears the container, asks pickAd for an ad and, only if one comes back, adds an
 * ImageView as wide as the container and loads the ad's big URL into it with Glide. pickAd reads
 * the stored JSON from PrefsStore on every call, so a list changed since the last attach takes
 * effect at the next one.
 */
package com.jalletec.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalletec.ads.HouseAd;
import com.jalletec.config.PrefsStore;
import com.jalletec.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner made from the house ads: the big image of the first stored ad whose app is not
 * installed, across the container. A tap opens its store page. With nothing stored the container
 * stays empty.
 */
public class BannerAds {
    private Activity activity;

    public BannerAds(Activity activity) {
        this.activity = activity;
    }

    public void attach(FrameLayout container) {
        // attach runs on every resume, so the banner before is replaced.
        container.removeAllViews();
        final HouseAd ad = pickAd();
        // No ad also covers the cases where every listed package is installed or the stored JSON
        // fails to parse.
        if (ad == null) return;

        ImageView banner = new ImageView(activity);
        // Lets the view keep the image's aspect ratio, which maxHeight needs in order to take
        // effect.
        banner.setAdjustViewBounds(true);
        // A banner strip 64dp high at most, so the live preview above keeps its room.
        banner.setMaxHeight((int) (64 * activity.getResources().getDisplayMetrics().density));
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.openPlayStoreApp(activity, ad.getApk());
            }
        });
        container.addView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Glide.with(activity) ties the load to the activity's lifecycle, and the image arrives
        // asynchronously after the view is already in the container.
        Glide.with(activity).load(ad.getBig()).into(banner);
    }

    // "0" means no list is stored yet.
    private HouseAd pickAd() {
        String adsJson = new PrefsStore(activity).getAdsJson();
        if (adsJson.equals("0")) return null;
        try {
            // Entries are checked in list order, so the first package not installed wins. A
            // missing "apk" or "big" key throws JSONException, which ends the whole search with
            // null instead of skipping that entry.
            JSONArray ads = new JSONObject(adsJson).getJSONArray("ads");
            for (int i = 0; i < ads.length(); i++) {
                JSONObject obj = ads.getJSONObject(i);
                if (!AppHelper.isPackageInstalled(activity, obj.getString("apk"))) {
                    HouseAd ad = new HouseAd();
                    ad.setApk(obj.getString("apk"));
                    ad.setBig(obj.getString("big"));
                    return ad;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}

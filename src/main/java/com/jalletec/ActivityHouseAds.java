/*
 * Shows one house ad full screen, picked from the ad list cached in preferences by the icon value
 * passed in the launching intent. onCreate parses the cached JSON and builds a HouseAd for each
 * entry. It renders the first entry whose icon matches, through AdLayout. If there is no network,
 * the JSON fails to parse or no entry matches, it leaves through onBackPressed, which finishes and
 * reopens MainActivity. The hasResumed flag is cleared at the end of onCreate and set on the first
 * onResume, so any later return to this activity closes it the same way.
 */
package com.jalletec;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jalletec.ads.AdLayout;
import com.jalletec.ads.HouseAd;
import com.jalletec.config.PrefsStore;
import com.jalletec.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHouseAds extends AppCompatActivity {

    private boolean adNotFound;
    private boolean hasResumed;

    @Override
    public void onBackPressed() {
        // Finishes this screen, then starts MainActivity; SINGLE_TOP lets an instance already at
        // the top of its task receive the intent instead of stacking a new one.
        finish();
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no network the screen leaves at once; the return stops the rest of onCreate from
        // running after finish().
        if (!AppHelper.isNetworkAvailable(this)) {
            onBackPressed();
            return;
        }

        // Lets content extend under the status bar, which is made transparent on API 21 and above.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Chosen by matching against each ad's icon ("ic") value, not by position in the list.
        String selectedIconUrl = getIntent().getStringExtra("br_nh_extra");

        PrefsStore prefs = new PrefsStore(this);
        int numberOfAds = 0;
        adNotFound = true;
        // "0" marks an empty cache: nothing is parsed, adNotFound stays true and the screen closes
        // at the end of onCreate.
        if (!prefs.getAdsJson().equals("0")) {
            String adsJson = prefs.getAdsJson();
            JSONObject json = null;
            JSONArray jsonArray = null;
            try {
                json = new JSONObject(adsJson);
                jsonArray = json.getJSONArray("ads");
                numberOfAds = jsonArray.length();
            } catch (JSONException e1) {
                e1.printStackTrace();
                // A top-level parse failure or a missing "ads" array closes the screen; the return
                // skips the loop, which would otherwise read a null array.
                onBackPressed();
                return;
            }
            for (int i = 0; i < numberOfAds; i++) {
                try {
                    JSONObject obj = null;
                    obj = jsonArray.getJSONObject(i);

                    HouseAd ad = new HouseAd();
                    ad.setApk(obj.getString("apk"));
                    ad.setIcon(obj.getString("ic"));
                    ad.setBig(obj.getString("big"));
                    ad.setIv1(obj.getString("iv1"));
                    ad.setIv2(obj.getString("iv2"));
                    ad.setIv3(obj.getString("iv3"));
                    // The first match wins and break ends the scan; e.g. with three ads whose
                    // second icon matches, the third entry is never parsed.
                    if (selectedIconUrl.equals(ad.getIcon())) {
                        AdLayout layout = new AdLayout(this, false);
                        View view = layout.createView(ad);
                        setContentView(view);
                        adNotFound = false;
                        break;
                    }
                } catch (JSONException e) {
                    // An entry missing any of the six keys is skipped, and the scan goes on with
                    // the next entry.
                    e.printStackTrace();
                }
            }
        }

        // Cleared before the first onResume, so that first call keeps the ad on screen.
        hasResumed = false;
        if (adNotFound) {
            onBackPressed();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Coming back to this screen after leaving it closes it
        if (hasResumed) {
            onBackPressed();
        }
        hasResumed = true;
    }
}

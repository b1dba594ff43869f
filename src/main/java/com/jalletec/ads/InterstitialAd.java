/*
 * Shows a random house ad in a full-screen dialog over an Activity. Construction starts
 * AdPrefetchTask to refresh the stored list, then a FetchAdTask that picks a usable ad into adItem
 * and sets ready. show either opens the dialog at once or starts a FetchAdTask that opens it on
 * success. Every shown dialog triggers another FetchAdTask for the next ad, and onClose dismisses
 * the dialog.
 */
package com.jalletec.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.Glide;
import com.jalletec.util.AppHelper;
import com.jalletec.config.PrefsStore;
import com.jalletec.config.ResourceIds;

public class InterstitialAd extends AdLayout {

    /**
     * Must be an Activity: showDialog and AdDialog.dismiss cast it without a type check.
     */
    private Context activityContext;
    private boolean ready;
    private boolean fullscreen;
    private HouseAd adItem;
    private Dialog dialog;

    public InterstitialAd(Context context) {
        this(context, false);
    }

    public InterstitialAd(Context context, boolean fullscreen) {
        super(context);
        this.activityContext = context;
        this.fullscreen = fullscreen;

        new AdPrefetchTask(context).execute();
        new FetchAdTask(false).execute();
    }

    private void showDialog() {
        // Nothing is shown when the activity is finishing or, on API 17 and later where
        // isDestroyed exists, already destroyed.
        Activity activity = activityContext != null ? (Activity) activityContext : null;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }

        dialog = new AdDialog(activityContext, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);

        dialog.setContentView(createView(adItem));

        dialog.getWindow().getAttributes().windowAnimations = ResourceIds.adDialogAnimation;

        dialog.show();

        // The next fetch resets ready to false in its constructor, so a later show waits for that
        // fetch or starts its own.
        new FetchAdTask(false).execute();
    }

    @Override
    protected void onClose() {
        super.onClose();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private class FetchAdTask extends AsyncTask<Void, Void, Void> {
        private boolean loaded;
        private boolean showWhenReady;

        public FetchAdTask(boolean showWhenReady) {
            this.showWhenReady = showWhenReady;
            // Writes the outer ready flag on the calling thread, so a show made while this task
            // runs takes the fetch path.
            ready = false;
            loaded = false;
        }



        private boolean isCached(String url) {
            try {
                // Blocks on Glide's download-only request at original size and reports whether the
                // resulting file is readable. A failed load throws ExecutionException and counts
                // as unavailable. This must run off the main thread.
                if (Glide.with(activityContext).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get().canRead()) {
                    return true;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return false;
        }

        private JSONArray removeAt(JSONArray jarray, int pos) {
            // Returns a new array holding every element except index pos, in order; an
            // out-of-range pos gives a full copy.
            JSONArray result = new JSONArray();
            int length = jarray.length();
            if (jarray != null) {
                for (int i = 0; i < length; i++) {
                    if (i != pos) {
                        try {
                            result.put(jarray.get(i));
                        } catch (JSONException jse) {
                            jse.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // try to load from prefetch ad
            if (activityContext == null)
                return null;

            if (!AppHelper.isNetworkAvailable(activityContext))
                return null;

            String adsJson = new PrefsStore(activityContext).getAdsJson();

            if (adsJson.equals("0"))
                return null;

            JSONArray ads = null;
            int length;
            try {
                ads = new JSONObject(adsJson).getJSONArray("ads");
                length = ads.length();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            // Picks random entries until one is usable and removes each rejected one. For example,
            // with 3 entries a rejected pick leaves 2, and the next index is drawn from 0 to 1.
            // The loop ends when none remain or an entry lacks a required key.
            while (true) {

                int rand = (int) (length * Math.random());

                try {
                    JSONObject item = ads.getJSONObject(rand);
                    adItem = new HouseAd();
                    adItem.setApk(item.getString("apk"));
                    adItem.setIcon(item.getString("ic"));
                    adItem.setBig(item.getString("big"));
                    adItem.setIv1(item.getString("iv1"));
                    adItem.setIv2(item.getString("iv2"));
                    adItem.setIv3(item.getString("iv3"));

                    // An ad is rejected when its package is already installed, or when its banner
                    // or icon cannot be fetched to a readable file.
                    if (adItem.getApk() == null
                            || AppHelper.isPackageInstalled(activityContext,
                            adItem.getApk()) || !isCached(adItem.getBig()) || !isCached(adItem.getIcon())) {
                        length--;
                        loaded = false;
                        ads = removeAt(ads, rand);
                        if (length <= 0)
                            break;
                    } else {
                        loaded = true;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (loaded) {
                // ready changes only when an ad was accepted; a pending show reruns show(), which
                // now takes the dialog path.
                ready = true;
                if (showWhenReady) {
                    show();
                }
            }
        }
    }

    private class AdDialog extends Dialog {

        public AdDialog(Context context, int themeResId) {
            super(context, themeResId

            );
        }

        @Override
        public void dismiss() {
            // When fullscreen was requested, restores the activity's immersive, hidden-navigation
            // mode after the dialog closes.
            super.dismiss();
            Activity mActivity = (Activity) activityContext;
            if (fullscreen) {
                mActivity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            // On each focus change, lets the dialog window draw beyond screen limits and hides the
            // navigation bar in sticky immersive mode.
            getWindow().setFlags(

                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    public void show() {
        // An already visible dialog is left alone, so repeated calls neither stack dialogs nor
        // start fetches.
        if (dialog != null && dialog.isShowing())
            return;
        if (ready) {
            showDialog();
        } else {
            new FetchAdTask(true).execute();
        }
    }
}

/*
 * Lists cached house ads for apps not yet installed, in random order, and opens the Play Store
 * page of the one tapped. onCreate sets the layout, then showAds reads the ads through loadAds. It
 * either binds them to the ListView with HouseAdAdapter or finishes the activity when there are
 * none. setupShimmerHeader then starts the animated header, whose tap opens the developer page.
 * Each row loads its ad's icon and banner images with Glide.
 */
package com.jalletec;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalletec.ads.HouseAd;
import com.jalletec.config.PrefsStore;
import com.jalletec.config.ResourceIds;
import com.jalletec.util.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHouseAdsList extends AppCompatActivity {

    /**
     * Reuses row views through a ViewHolder kept in each view's tag, so findViewById runs only
     * when a row is first inflated.
     */
    private class HouseAdAdapter extends ArrayAdapter<HouseAd> {
        private Context context;
        private int layoutResId;
        /**
         * The same list handed to the superclass; getView reads it by position, while the click
         * listener reaches the same items through getItem.
         */
        private List<HouseAd> items;
        private LayoutInflater inflater;

        public HouseAdAdapter(Context context, int resource, List<HouseAd> objects) {
            super(context, resource, objects);

            this.context = context;
            this.layoutResId = resource;
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A row is inflated only when the ListView has no recycled view to pass in;
            // attachToRoot is false because the ListView adds the row itself.
            if(convertView == null) {
                inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(layoutResId, parent, false);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // Recycled views already carry the holder set when they were inflated.
                holder = (ViewHolder)convertView.getTag();
            }

            HouseAd item = items.get(position);

            RequestOptions options = new RequestOptions();
            // The icon shows a small placeholder while loading and a small error image if loading
            // fails.
            options.placeholder(ResourceIds.placeholder_small);
            options.error(ResourceIds.error_small);

            // Loading into a recycled ImageView replaces the request Glide had for that view, so a
            // scrolled row does not end up with a previous item's image.
            Glide.with(context)
                    .load(item.getIcon())
                    .apply(options)
                    .into(holder.icon);

            // A fresh options object: the banner gets a center crop and 15-pixel rounded corners,
            // but none of the icon's placeholder or error images.
            options = new RequestOptions();
            options.transform(new CenterCrop(), new RoundedCorners(15));

            Glide.with(context)
                    .load(item.getBig())
                    .apply(options)
                    .into(holder.banner);

            return convertView;
        }

        private class ViewHolder {
            public ImageView icon;
            public ImageView banner;

            public ViewHolder(View view) {
                icon = (ImageView) view.findViewById(ResourceIds.house_ad_icon);
                banner = (ImageView) view.findViewById(ResourceIds.house_ad_banner);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout_ad_list);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }

        // showAds may call finish() when there is nothing to list.
        showAds();
        setupShimmerHeader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns null when the cache holds "0" or its top level fails to parse; otherwise returns the
     * parsed ads whose package is not installed, shuffled. An entry missing a key ends the loop,
     * so valid entries after it are dropped; e.g. with entries A, a broken B, and C, only A is
     * returned, and only if its app is not installed.
     */
    private List<HouseAd> loadAds() {
        PrefsStore prefs = new PrefsStore(this);
        String adsJson = prefs.getAdsJson();

        if (adsJson.equals("0")) return null;

        List<HouseAd> result = new ArrayList<>();
        JSONObject json = null;
        JSONArray jsonArray = null;

        int numberOfAds = 0;

        try {
            json = new JSONObject(adsJson);
            jsonArray = json.getJSONArray("ads");
            numberOfAds = jsonArray.length();
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
        for (int i = 0; i < numberOfAds; i++) {
            JSONObject obj = null;
            try {
                obj = jsonArray.getJSONObject(i);

                HouseAd ad = new HouseAd();
                ad.setApk(obj.getString("apk"));
                ad.setIcon(obj.getString("ic"));
                ad.setBig(obj.getString("big"));
                ad.setIv1(obj.getString("iv1"));
                ad.setIv2(obj.getString("iv2"));
                ad.setIv3(obj.getString("iv3"));

                // Ads for apps already on the device are left out, so if every app is installed
                // the list comes back empty and showAds closes the screen.
                boolean isInstalled = AppHelper.isPackageInstalled(this, ad.getApk());
                if (!isInstalled)
                result.add(ad);

            } catch (JSONException e) {
                // Keep the ads read so far
                e.printStackTrace();
                break;
            }
        }
        // Shuffled on every load, so the order changes each time the screen is created.
        Collections.shuffle(result);
        return result;
    }

    /**
     * Both header texts use the app's shared typeface, and the whole shimmer container is the
     * click target.
     */
    private void setupShimmerHeader() {
        ShimmerFrameLayout container = (ShimmerFrameLayout) findViewById(ResourceIds.main_liquid_shimmer);
        TextView header = (TextView) findViewById(ResourceIds.main_liquid_header);
        TextView mpeer = (TextView) findViewById(ResourceIds.main_liquid_mpeer);
        container.startShimmer();

        header.setTypeface(AppHelper.getTypeface(this));
        mpeer.setTypeface(AppHelper.getTypeface(this));

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.openDeveloperPage(getApplicationContext());
            }
        });
    }

    private void showAds(){
        List<HouseAd> ads = loadAds();
        // Null and empty lists are handled alike: the activity finishes instead of showing an
        // empty list.
        if (ads != null && ads.size() > 0) {
            setupAdList(ads);
        }
        else {
            finish();
        }
    }

    private void setupAdList(List<HouseAd> ads) {
        ListView view = (ListView) findViewById(ResourceIds.main_ad_listview);
        // Each row uses layout_ad_entry, which must contain the icon and banner views that
        // ViewHolder looks up.
        HouseAdAdapter adapter = new HouseAdAdapter(this, ResourceIds.layout_ad_entry, ads);
        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from the adapter, so it matches the shuffled order shown on
                // screen; its apk value is the package opened in the Play Store.
                HouseAd ad = (HouseAd)adapterView.getAdapter().getItem(i);
                AppHelper.openPlayStoreApp(getApplicationContext(), ad.getApk());
            }
        });
    }

}

/*
 * Hosts the main screen: a pager set up by HomePager, a live-wallpaper fragment placed in the
 * viewPager container, a banner ad area and a rating dialog. onCreate builds the layout. On API 21
 * and above, when both system bar heights are above zero, it draws behind transparent bars, with
 * spacer views sized to match them. A back press first steps the pager back, then gives
 * AdScheduler one chance to show an ad, and only then leaves. Each onResume attaches a new banner
 * and shows a new rating dialog, which onDestroy dismisses.
 */
package com.jalletec;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.jalletec.ads.AdScheduler;
import com.jalletec.config.ResourceIds;
import com.jalletec.livewallpaper.AndroidLWPFragment;
import com.jalletec.ui.BannerAds;
import com.jalletec.ui.HomePager;
import com.jalletec.ui.RatingDialog;
import com.jalletec.util.AppHelper;
import com.jalletec.util.SystemBarInsets;

public class MainActivity extends FragmentActivity
        implements AndroidFragmentApplication.Callbacks {

    private FrameLayout adContainer;
    /**
     * Replaced on every onResume; onDestroy dismisses only the most recent one.
     */
    private RatingDialog controller;
    private AdScheduler adLoader;

    @Override
    public void exit() {

    }

    @Override
    public void onBackPressed() {

        // goPrevious is called on the class itself; a true result means the pager used up the
        // press.
        if (HomePager.goPrevious()){
            return;
        }

        // adLoader is created at the end of onCreate, so it exists before any back press; a true
        // result means an ad was shown instead of leaving.
        if (adLoader.tryShowOnce()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(ResourceIds.main);
        adContainer = (FrameLayout) findViewById(ResourceIds.adContainer);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = SystemBarInsets.getStatusBarHeight(this);
            int navBarHeight = SystemBarInsets.getNavigationBarHeight(this);

            // Draw behind transparent system bars, padded by their heights
            if (statusBarHeight > 0 && navBarHeight > 0) {
                View view = findViewById(ResourceIds.paddingNav);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = navBarHeight;
                view.setLayoutParams(params);

                view = findViewById(ResourceIds.paddingStat);
                params = view.getLayoutParams();
                params.height = statusBarHeight;
                view.setLayoutParams(params);

                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
        }

        // -1 when there is no saved state; otherwise the saved "openPage", which getInt returns as
        // 0 if the key is absent.
        int openPage = -1;
        if (bundle != null) {
            openPage = bundle.getInt("openPage");
        }
        HomePager mPager = new HomePager();
        mPager.setup(this, getSupportFragmentManager(), openPage);

        TextView toolbarText = (TextView) findViewById(ResourceIds.toolbarText);
        toolbarText.setTypeface(AppHelper.getTypeface(this));

        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // replace puts the wallpaper fragment into the viewPager container and removes any
        // fragment already there.
        beginTransaction.replace(ResourceIds.viewPager, new AndroidLWPFragment());
        beginTransaction.commit();

        adLoader = new AdScheduler(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        controller.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new BannerAds is created and attached to the container on every resume.
        BannerAds bannerAds = new BannerAds(this);
        bannerAds.attach(adContainer);

        controller = new RatingDialog(MainActivity.this);
        controller.show();
    }
}

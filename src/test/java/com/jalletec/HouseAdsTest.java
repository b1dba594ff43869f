/*
 * Runs the house-ad screens end to end against the server that AdsStandIn starts, marking packages
 * as installed to control which ads count. Each test installs packages and drains background work
 * so that the ad list is stored. It then drives activities through Robolectric and reads the
 * started intents to see which store page a tap opens. The served list has three ads, and with
 * com.example.adone installed, the first ad left is com.example.adtwo.
 */
package com.jalletec;

import static com.jalletec.AdsStandIn.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.jalletec.ads.HouseAd;
import com.jalletec.config.PrefsStore;
import com.jalletec.config.ResourceIds;
import com.jalletec.receiver.WallpaperNotifier;
import com.jalletec.ui.HomePager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    @ClassRule public static AdsStandIn server = new AdsStandIn();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void firstPage() { // static: a new process starts on page 0
        // Reset after each test so the next MainActivity doesn't open on the page this one left.
        HomePager.currentPage = 0;
    }

    /**
     * Robolectric removes the intent it returns, so each call sees the next launch in order.
     */
    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void pageFourListsAdsNotInstalled() throws Exception {
        install("com.example.adtwo");
        drain();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(ResourceIds.homeTabLayout);
        ((ViewGroup) tabs.getChildAt(4)).getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();

        ActivityHouseAdsList list = Robolectric.buildActivity(ActivityHouseAdsList.class, open).setup().get();
        ListView rows = list.findViewById(ResourceIds.main_ad_listview);
        // Three served ads minus the installed com.example.adtwo leave two rows.
        assertEquals(2, rows.getCount());
        String apk = ((HouseAd) rows.getItemAtPosition(1)).getApk();
        assertNotEquals("com.example.adtwo", apk);
        assertNotEquals("com.example.adtwo", ((HouseAd) rows.getItemAtPosition(0)).getApk());
        View row = rows.getAdapter().getView(1, null, rows);
        ImageView banner = row.findViewById(ResourceIds.house_ad_banner);
        // Glide decodes off the main thread; the banner counts as loaded once its drawable is a
        // BitmapDrawable.
        await(() -> banner.getDrawable() instanceof BitmapDrawable);
        // Clicking row 1 must open the store page of that row's own package.
        rows.performItemClick(row, 1, 1);
        assertEquals("market://details?id=" + apk, nextStarted());
        list.findViewById(ResourceIds.main_liquid_shimmer).performClick();
        // The shimmer view opens a publisher search instead of a single app.
        assertTrue(nextStarted().startsWith("market://search?q=pub:"));
    }

    @Test
    public void listClosesWhenAllAreInstalled() throws Exception {
        drain();
        // Installed after drain, so the stored list still has all three ads, yet each now counts
        // as installed and the list activity finishes at once.
        install("com.example.adone", "com.example.adtwo", "com.example.adthree");
        assertTrue(Robolectric.buildActivity(ActivityHouseAdsList.class).setup().get().isFinishing());
    }

    @Test
    public void adNotificationOpensItsAd() throws Exception {
        install("com.example.adone", "com.example.adthree");
        drain();
        // The value passed is the current time in milliseconds minus 3 × 86,400,000 = 259,200,000.
        new PrefsStore(app).setStartTimeSec(System.currentTimeMillis() - 3 * 86400_000L);
        new WallpaperNotifier(app).checkAndNotify(new Intent("br_nh"));
        drain();
        // Notification id 10; the saved intent of its content PendingIntent is the one a tap would
        // send.
        Intent open = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10)
                .contentIntent).getSavedIntent();

        ActivityController<ActivityHouseAds> ad = Robolectric.buildActivity(ActivityHouseAds.class, open).setup();
        assertFalse(ad.get().isFinishing());
        ad.get().findViewById(ResourceIds.adIconImage).performClick();
        // With adone and adthree installed, adtwo is the ad the notification opens.
        assertEquals("market://details?id=com.example.adtwo", nextStarted());
        // After a full cycle of leaving the screen and coming back, the ad screen finishes itself.
        ad.pause().stop().restart().start().resume();
        assertTrue(ad.get().isFinishing());
    }

    @Test
    public void adScreenGoesBackToMainActivity() throws Exception {
        drain();
        // An image URL the server can't serve makes the ad screen finish and start MainActivity.
        Intent open = new Intent(app, ActivityHouseAds.class).putExtra("br_nh_extra", "http://localhost:8089/no.png");
        assertTrue(Robolectric.buildActivity(ActivityHouseAds.class, open).setup().get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With no active network, even a served image makes the screen finish.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open.putExtra("br_nh_extra", "http://localhost:8089/one_ic.png");
        assertTrue(Robolectric.buildActivity(ActivityHouseAds.class, open).setup().get().isFinishing());
    }

    @Test
    public void bannerShowsAnAdNotInstalled() throws Exception {
        install("com.example.adone");
        drain();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FrameLayout box = main.get().findViewById(ResourceIds.adContainer);
        // The first child of adContainer is the ImageView that BannerAds adds.
        ImageView banner = (ImageView) box.getChildAt(0);
        await(() -> banner.getDrawable() instanceof BitmapDrawable);
        banner.performClick();
        assertEquals("market://details?id=com.example.adtwo", nextStarted());

        drain(); // the screen's own ads download ends first
        // "0" is the value BannerAds reads as no stored list.
        new PrefsStore(app).setAdsJson("0");
        // Resuming runs attach again, which clears the container and adds nothing.
        main.pause().resume();
        assertEquals(0, box.getChildCount());
    }
}

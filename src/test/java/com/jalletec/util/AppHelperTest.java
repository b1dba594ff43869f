/*
 * Robolectric tests of AppHelper's outside links. The first opens MainActivity on page 4 and
 * expects the house-ads list to start, then expects a market search once the page is tapped. The
 * second runs four helpers while nothing can handle them and expects their toasts. It then
 * registers a fake browser and runs them again, expecting their web URLs.
 */
package com.jalletec.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.view.View;

import com.jalletec.*;
import com.jalletec.config.ResourceIds;
import com.jalletec.ui.HomePager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Outside links: store/site intents, their web fallbacks, the toasts when nothing handles them. */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    private static final String PUB = "pub:Sample Wallpaper Studio";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowPackageManager packages = shadowOf(activity.getPackageManager());

    @After
    public void backToFirstPage() {
        HomePager.currentPage = 0; // static: a later MainActivity would open on page 4
    }

    @Test
    public void moreAppsPageTapOpensDeveloperStorePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePager.pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes what it returns, so this consumes the house-ads start and
        // the next call sees only what the tap started.
        assertEquals(ActivityHouseAdsList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((View) main.findViewById(ResourceIds.ID_LOADING_SHIMMER).getParent()).performClick();
        assertEquals("market://search?q=" + PUB, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void storeAppMissingFallsBackToWebThenToasts() {
        Runnable[] links = {() -> AppHelper.openPlayStoreApp(activity, "com.example.adone"), () -> AppHelper.openDeveloperPage(activity),
                () -> AppHelper.openYouTube(activity), () -> AppHelper.openFacebookPage(activity)};
        String[] toasts = {"Google Play 2 Error", "Google Play 1 Error", "YouTube Error", "Facebook Error"};
        String[] web = {"http://play.google.com/store/apps/details?id=com.example.adone", "http://play.google.com/store/search?q=" + PUB,
                "https://example.com/samplewallpaperstudio/videos", "https://www.facebook.com/samplewallpaperstudio"};
        // With this on, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent, and no handler is registered yet.
        shadowOf(activity.getApplication()).checkActivities(true);
        for (int i = 0; i < links.length; i++) assertEquals(toasts[i], open(links[i]));

        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit starts only match filters that carry CATEGORY_DEFAULT; without it the browser
        // would never resolve and the toasts would repeat.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        // Only web schemes are added, so the expected results switch from the toasts to the web
        // URLs.
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
        for (int i = 0; i < links.length; i++) assertEquals(web[i], open(links[i]));
    }

    /** The link a helper opened, or the toast it showed instead. */
    private String open(Runnable link) {
        ShadowToast.reset();
        link.run();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A null here means nothing was started since the last read, so the toast shown during
        // this call is reported instead.
        return started != null ? started.getDataString() : ShadowToast.getTextOfLatestToast();
    }
}

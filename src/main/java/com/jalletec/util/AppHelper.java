/*
 * Static helpers: a lazily loaded shared typeface, checks for network, installed packages, screen
 * state and whether this app's live wallpaper is active, and launchers for the Facebook, Play
 * Store and YouTube pages. Each launcher tries an app-specific intent first and then a web URL,
 * showing a short toast when no activity handles either. The page, publisher and video addresses
 * come from string resources named in ResourceIds.
 */
package com.jalletec.util;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.widget.Toast;

import com.jalletec.config.ResourceIds;

public class AppHelper {
    /**
     * Shared by all callers once loaded; it stays null until a load succeeds.
     */
    private static Typeface cachedTypeface;

    public static Typeface getTypeface(final Context context) {
        // With a null context the current cache is returned, which may still be null; if loading
        // throws the caught exception, the cache stays null and the next call tries again.
        if (context != null && AppHelper.cachedTypeface == null) {
            try {
                AppHelper.cachedTypeface = Typeface.createFromAsset(context.getAssets(), "font/font.ttf");
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        return AppHelper.cachedTypeface;
    }

    public static boolean isNetworkAvailable(final Context context) {
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        // Returns false when there is no active network; a network that is still connecting counts
        // as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static boolean isPackageInstalled(final Context context, String packageName) {
        // This app's own package name reports false even though it is installed.
        if (context.getPackageName().equals(packageName)) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        boolean b;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            b = true;
        } catch (PackageManager.NameNotFoundException notFoundException) {
            b = false;
        }
        return b;
    }

    public static boolean isScreenOn(final Context context) {
        final PowerManager powerManager = (PowerManager) context.getSystemService("power");
        boolean b;
        // isInteractive exists from API 20 on; older builds fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            b = powerManager.isInteractive();
        } else {
            b = powerManager.isScreenOn();
        }
        return b;
    }

    public static boolean isWallpaperActive(final Context context) {
        final WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
        // getWallpaperInfo is null for a static wallpaper, which returns false, as does another
        // app's live wallpaper.
        return wallpaperInfo != null && wallpaperInfo.getPackageName().equals(context.getPackageName());
    }

    public static void openFacebookPage(final Activity activity) {
        final Intent intent = new Intent("android.intent.action.VIEW");
        final PackageManager packageManager = activity.getPackageManager();
        final String page = activity.getString(ResourceIds.facebookPage);
        try {
            try {
                // If the Facebook app is not installed, getPackageInfo throws
                // NameNotFoundException and control jumps to the browser branch below.
                final int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
                if (packageManager.getApplicationInfo("com.facebook.katana", 0).enabled) {
                    if (versionCode >= 3002850 || versionCode == 1) {
                        intent.setData(Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/" + page));
                    } else {
                        intent.setData(Uri.parse("fb://page/" + page));
                    }
                } else {
                    intent.setData(Uri.parse("https://www.facebook.com/" + page));
                }
                activity.startActivity(intent);
            } catch (PackageManager.NameNotFoundException notFoundException) {
                // Facebook app not installed: open the page in the browser.
                intent.setData(Uri.parse("https://www.facebook.com/" + page));
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Facebook Error", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openPlayStoreApp(final Context context, final String packageName) {
        try {
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
            // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            try {
                final Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                context.startActivity(intent2);
            } catch (ActivityNotFoundException ex2) {
                Toast.makeText(context, "Google Play 2 Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void openDeveloperPage(final Context context) {
        final String publisher = context.getResources().getString(ResourceIds.publisherName);
        // The toast reads "Google Play 1 Error" only when both intents find no activity; a
        // SecurityException from the first attempt keeps this text.
        String errorMessage = "Google Play 2 Error";
        try {
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:" + publisher));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            context.startActivity(intent);
            return;
        } catch (ActivityNotFoundException ex) {
            try {
                final Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/search?q=pub:" + publisher));
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                context.startActivity(intent2);
                return;
            } catch (ActivityNotFoundException ex2) {
                errorMessage = "Google Play 1 Error";
            }
        } catch (SecurityException ex3) {
            // Falls through to the error toast below.
        }
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    public static void openYouTube(final Activity activity) {
        final String url = activity.getString(ResourceIds.youtubeUrl);
        try {
            final Intent intent = new Intent("android.intent.action.VIEW");
            // setPackage limits the intent to the YouTube app; if that app is absent, the second
            // intent lets any viewer open the URL.
            intent.setPackage("com.google.android.youtube");
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            return;
        } catch (ActivityNotFoundException ex) {
            try {
                final Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse(url));
                activity.startActivity(intent2);
                return;
            } catch (ActivityNotFoundException ex2) {
                Toast.makeText(activity, "YouTube Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

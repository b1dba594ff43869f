/*
 * Wraps the app's default SharedPreferences with typed getters and setters for a fixed set of
 * short keys. Each getter supplies its own fallback when its key is absent. Times are stored as
 * whole seconds in the int keys "a1" and "a2", and the day-count methods compare them with the
 * current clock. Every setter commits through its own editor with apply(), so the disk write is
 * queued while later reads already see the new value.
 */
package com.jalletec.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsStore {
    /**
     * Kept only so getWallpaperRequired can read its default from resources.
     */
    private Context context;
    private SharedPreferences prefs;

    public PrefsStore(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getBackgroundsVersion() {
        // Returns -10 until setBackgroundsVersion has stored a value.
        return this.prefs.getInt("a4", -10);
    }

    // Number of whole days elapsed since the stored start time.
    public int getDaysSinceStart() {
        // When "a1" is unset, getStartTimeSec returns the current time, so elapsedSec is about 0
        // and the result is 0; a start time in the future makes elapsedSec negative, which also
        // yields 0.
        long elapsedSec = (System.currentTimeMillis() / 1000) - ((long) getStartTimeSec());
        int i = 0;
        while (true) {
            i++;
            // The loop stops at the first day boundary at or past elapsedSec, e.g. 86400 s returns
            // 0 and 86401 s returns 1, so an exact multiple of a day still counts as the earlier
            // day.
            if (elapsedSec <= i * 86400L) {
                return i - 1;
            }
        }
    }

    public int getStartTimeSec() {
        // An unset key reads as "now", truncated to int seconds to match what setStartTimeSec
        // stores.
        return this.prefs.getInt("a1", (int) (System.currentTimeMillis() / 1000));
    }

    // Number of whole days elapsed since the second stored time.
    public int getDaysSinceSecond() {
        long elapsedSec = (System.currentTimeMillis() / 1000) - ((long) getSecondTimeSec());
        int i = 0;
        while (true) {
            i++;
            if (elapsedSec <= i * 86400L) {
                return i - 1;
            }
        }
    }

    public int getSecondTimeSec() {
        return this.prefs.getInt("a2", (int) (System.currentTimeMillis() / 1000));
    }

    public int getWallpaperRequired() {
        // Until "w2" is written, the integer resource wallpaperRequiredDefault decides the value.
        return this.prefs.getInt("w2", this.context.getResources().getInteger(ResourceIds.wallpaperRequiredDefault));
    }

    public int getAdsDay() {
        return this.prefs.getInt("h1", 0);
    }

    public String getAdsJson() {
        // The fallback is the string "0", not null, so callers never get null for a missing key.
        return this.prefs.getString("h2", "0");
    }

    public int getNotifyTimeSec() {
        return this.prefs.getInt("h3", 0);
    }

    public int getEnabledFlag() {
        return this.prefs.getInt("e", 0);
    }

    public SharedPreferences getPrefs() {
        return this.prefs;
    }

    public boolean isFirstLaunch() {
        // Reads true until setFirstLaunch(false) has been stored.
        return this.prefs.getBoolean("a3", true);
    }

    public boolean isFlagSet() {
        return this.prefs.getBoolean("f", false);
    }

    public void setBackgroundsVersion(int i) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("a4", i);
        edit.apply();
    }

    public void setStartTimeSec(long millis) {
        SharedPreferences.Editor edit = this.prefs.edit();
        // Takes milliseconds and stores whole seconds as an int, e.g. 1500 ms becomes 1, the unit
        // the getters and day counts expect.
        edit.putInt("a1", (int) (millis / 1000));
        edit.apply();
    }

    public void setSecondTimeSec(long currentTimeMillis) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("a2", (int) (currentTimeMillis / 1000));
        edit.apply();
    }

    public void setWallpaperRequired(int i) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("w2", i);
        edit.apply();
    }

    public void setFirstLaunch(boolean firstLaunch) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("a3", firstLaunch);
        edit.apply();
    }

    public void setAdsDay(int i) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("h1", i);
        edit.apply();
    }

    public void setAdsJson(String json) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("h2", json);
        edit.apply();
    }

    /**
     * Unlike the two time setters, this stores the value exactly as passed, with no unit
     * conversion.
     */
    public void setNotifyTimeSec(int i) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("h3", i);
        edit.apply();
    }

    public void setEnabledFlag(int i) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("e", i);
        edit.apply();
    }

    public void setFlagSet(boolean flag) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("f", flag);
        edit.apply();
    }
}

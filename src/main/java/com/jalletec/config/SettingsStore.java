/*
 * Persists live-wallpaper options in a private preferences file and mirrors them into the static
 * Settings class. Four inner classes each own a group of keys: "1"–"3", "4"–"7", "8"–"11" and
 * "12"–"15". Each group's setters write the preference, push the same value to Settings, then
 * switch on that group's enabled flags; its apply() copies every stored value back into Settings.
 * Int arrays are stored as string sets, so element order and duplicates are not kept.
 */
package com.jalletec.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalletec.livewallpaper.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SettingsStore {

    /**
     * Covers the background path, icon size percent and camera mode, plus the wallpaper list under
     * "w1".
     */
    public class MainSettings {
        /**
         * Runs after every setter and at the end of apply(), so storing any value in this group
         * also enables the background and option flags.
         */
        private void applyToLiveWallpaper() {
            Settings.setBackgroundEnabled(true);
            Settings.setOptionEnabled(true);
        }

        public void apply() {
            // Missing keys arrive here as null or -1 and are passed to Settings unchanged.
            Settings.setBackgroundPath(getBackgroundPath());
            Settings.setIconSizePercent(getIconSizePercent());
            Settings.setCameraMode(getCameraMode());
            applyToLiveWallpaper();
        }

        public String getBackgroundPath() {
            return SettingsStore.this.getString("1");
        }

        public void setBackgroundPath(String path) {
            SettingsStore.this.putString("1", path);
            Settings.setBackgroundPath(path);
            applyToLiveWallpaper();
        }

        public int getIconSizePercent() {
            return SettingsStore.this.getInt("2");
        }

        public void setIconSizePercent(int i) {
            SettingsStore.this.putInt("2", i);
            Settings.setIconSizePercent(i);
            applyToLiveWallpaper();
        }

        public int getCameraMode() {
            return SettingsStore.this.getInt("3");
        }

        public void setCameraMode(int i) {
            SettingsStore.this.putInt("3", i);
            Settings.setCameraMode(i);
            applyToLiveWallpaper();
        }

        public List<String> getWallpapers() {
            // A missing "w1" becomes an empty list; stored names come back sorted, e.g. {"b","a"}
            // returns ["a","b"].
            return SettingsStore.this.setToSortedList(prefs.getStringSet("w1", null));
        }

        /**
         * Unlike the other setters, this writes only the preference and leaves Settings unchanged;
         * duplicate names collapse into one entry.
         */
        public void setWallpapers(List<String> wallpapers) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putStringSet("w1", SettingsStore.this.listToSet(wallpapers));
            edit.apply();
        }
    }

    public class ThirdSettings {
        private void applyToLiveWallpaper() {
            Settings.setTouchEnabled(true);
            Settings.setOptionEnabled(true);
        }

        public void apply() {
            // Region ids come back in the set's iteration order, not the order they were saved in.
            Settings.setTouchRegionIds(getTouchRegionIds());
            Settings.setTouchRate(getTouchRate());
            Settings.setTouchSize(getTouchSize());
            Settings.setTouchSpeed(getTouchSpeed());
            applyToLiveWallpaper();
        }

        public int[] getTouchRegionIds() {
            return SettingsStore.this.getIntArray("4");
        }

        /**
         * Settings receives the array as given, but storage keeps a set: [3,1,3] is saved as
         * {"1","3"}, so the next apply() hands Settings two ids in any order.
         */
        public void setTouchRegionIds(int[] ids) {
            SettingsStore.this.putIntArray("4", ids);
            Settings.setTouchRegionIds(ids);
            applyToLiveWallpaper();
        }

        public int getTouchRate() {
            return SettingsStore.this.getInt("5");
        }

        public void setTouchRate(int i) {
            SettingsStore.this.putInt("5", i);
            Settings.setTouchRate(i);
            applyToLiveWallpaper();
        }

        public int getTouchSize() {
            return SettingsStore.this.getInt("6");
        }

        public void setTouchSize(int i) {
            SettingsStore.this.putInt("6", i);
            Settings.setTouchSize(i);
            applyToLiveWallpaper();
        }

        public int getTouchSpeed() {
            return SettingsStore.this.getInt("7");
        }

        public void setTouchSpeed(int i) {
            SettingsStore.this.putInt("7", i);
            Settings.setTouchSpeed(i);
            applyToLiveWallpaper();
        }
    }

    public class SecondSettings {
        private void applyToLiveWallpaper() {
            Settings.setLightEnabled(true);
            Settings.setOptionEnabled(true);
        }

        public void apply() {
            Settings.setLightRegionIds(getLightRegionIds());
            Settings.setLightRate(getLightRate());
            Settings.setLightSize(getLightSize());
            Settings.setLightSpeed(getLightSpeed());
            applyToLiveWallpaper();
        }

        public int[] getLightRegionIds() {
            return SettingsStore.this.getIntArray("8");
        }

        public void setLightRegionIds(int[] ints) {
            SettingsStore.this.putIntArray("8", ints);
            Settings.setLightRegionIds(ints);
            applyToLiveWallpaper();
        }

        public int getLightRate() {
            return SettingsStore.this.getInt("9");
        }

        public void setLightRate(int i) {
            SettingsStore.this.putInt("9", i);
            Settings.setLightRate(i);
            applyToLiveWallpaper();
        }

        public int getLightSize() {
            return SettingsStore.this.getInt("10");
        }

        public void setLightSize(int i) {
            SettingsStore.this.putInt("10", i);
            Settings.setLightSize(i);
            applyToLiveWallpaper();
        }

        public int getLightSpeed() {
            return SettingsStore.this.getInt("11");
        }

        public void setLightSpeed(int i) {
            SettingsStore.this.putInt("11", i);
            Settings.setLightSpeed(i);
            applyToLiveWallpaper();
        }
    }

    public class FirstSettings {
        private void applyToLiveWallpaper() {
            Settings.setExtraEnabled(true);
            Settings.setOptionEnabled(true);
        }

        public void apply() {
            Settings.setExtraRegionIds(getExtraRegionIds());
            Settings.setExtraRate(getExtraRate());
            Settings.setExtraSize(getExtraSize());
            Settings.setExtraSpeed(getExtraSpeed());
            applyToLiveWallpaper();
        }

        public int[] getExtraRegionIds() {
            return SettingsStore.this.getIntArray("12");
        }

        public void setExtraRegionIds(int[] ints) {
            SettingsStore.this.putIntArray("12", ints);
            Settings.setExtraRegionIds(ints);
            applyToLiveWallpaper();
        }

        public int getExtraRate() {
            return SettingsStore.this.getInt("13");
        }

        public void setExtraRate(int i) {
            SettingsStore.this.putInt("13", i);
            Settings.setExtraRate(i);
            applyToLiveWallpaper();
        }

        public int getExtraSize() {
            return SettingsStore.this.getInt("14");
        }

        public void setExtraSize(int i) {
            SettingsStore.this.putInt("14", i);
            Settings.setExtraSize(i);
            applyToLiveWallpaper();
        }

        public int getExtraSpeed() {
            return SettingsStore.this.getInt("15");
        }

        public void setExtraSpeed(int i) {
            SettingsStore.this.putInt("15", i);
            Settings.setExtraSpeed(i);
            applyToLiveWallpaper();
        }
    }

    private SharedPreferences prefs;

    public SettingsStore(Context context) {
        // Uses a separate private file, so these keys never clash with PrefsStore's default
        // preferences.
        this.prefs = context.getSharedPreferences("007", Context.MODE_PRIVATE);
        // The global enabled flag is reset from the boolean resource every time a SettingsStore is
        // built.
        Settings.setEnabled(context.getResources().getBoolean(ResourceIds.settingsEnabled));
    }

    private String[] intsToStrings(int[] ints) {
        // A null array throws NullPointerException here, so putIntArray needs a non-null array.
        int length = ints.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            strings[i] = Integer.toString(ints[i]);
        }
        return strings;
    }

    private Set<String> intsToStringSet(int[] ints) {
        return arrayToSet(intsToStrings(ints));
    }

    private Set<String> listToSet(List<String> wallpapers) {
        // Copying into a HashSet drops both order and duplicates.
        return new HashSet(wallpapers);
    }

    private List<String> setToSortedList(Set<String> strings) {
        if (strings != null) {
            ArrayList arrayList = new ArrayList(strings);
            Collections.sort(arrayList);
            return arrayList;
        }
        // A missing key yields a new empty list rather than null.
        return new ArrayList();
    }

    private int[] stringsToInts(String[] strings) {
        int[] ints = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            // Throws NumberFormatException for a stored string that is not a decimal int; values
            // written by putIntArray come from Integer.toString and parse back.
            ints[i] = Integer.parseInt(strings[i]);
        }
        return ints;
    }

    private Set<String> arrayToSet(String[] strings) {
        return new HashSet(Arrays.asList(strings));
    }

    private int[] setToInts(Set<String> strings) {
        return stringsToInts(setToStrings(strings));
    }

    private String[] setToStrings(Set<String> strings) {
        // A missing key gives an empty array, so getIntArray returns int[0].
        String[] strArr = new String[0];
        if (strings == null) {
            return strArr;
        }
        // Null elements are dropped before conversion so parseInt never receives null.
        strings.remove(null);
        return strings.toArray(new String[strings.size()]);
    }

    private int getInt(String key) {
        // -1 marks an unset key for every int setting.
        return this.prefs.getInt(key, -1);
    }

    private int[] getIntArray(String key) {
        return setToInts(this.prefs.getStringSet(key, null));
    }

    private String getString(String key) {
        return this.prefs.getString(key, null);
    }

    private void putInt(String str, int x) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt(str, x);
        edit.apply();
    }

    private void putIntArray(String str, int[] intValues) {
        Set<String> toSet = intsToStringSet(intValues);
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putStringSet(str, toSet);
        edit.apply();
    }

    private void putString(String str, String value) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString(str, value);
        edit.apply();
    }

    /**
     * Pushes all four groups in the order main, third, second, first, which also turns on every
     * group's enabled flags.
     */
    public void applyAll() {
        new MainSettings().apply();
        new ThirdSettings().apply();
        new SecondSettings().apply();
        new FirstSettings().apply();
    }
}

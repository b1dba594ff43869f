/*
 * Holds the wallpaper options as process-wide static fields, read by the effects and written
 * through the setters. Nothing is persisted or validated here. Values start at Java defaults (0,
 * false, null), and setters store exactly what they receive. Arrays are stored by reference, so a
 * caller that later changes an array changes what the effects see. Effects pick up new values only
 * when they next reload settings, which MainScreen triggers each frame in the fragment host or on
 * resize.
 */
package com.jalletec.livewallpaper;

public class Settings {

    /**
     * Only set and read through setEnabled and isEnabled.
     */
    private static boolean enabled;
    // general
    private static String backgroundPath; // null selects the default background

    private static int iconSizePercent;
    private static int cameraMode;

    /**
     * The light and touch effects treat region ids as 1-based and subtract 1 to index their
     * texture regions. A null or empty array, or a first entry of 0, turns that effect off.
     */
    private static int[] extraRegionIds;
    private static int extraRate;
    private static int extraSize;
    private static int extraSpeed;

    // touch
    private static int[] touchRegionIds; // null if touch particles should be disabled
    /**
     * Raw user values. TouchParticles scales them to speed / 150, size * density * 0.2 and rate *
     * diagonal * 10, so a rate of 0 stops spawning and a size of 0 stops drawing.
     */
    private static int touchRate;
    private static int touchSize;
    private static int touchSpeed;

    // light
    private static int[] lightRegionIds; // null if light particles should be disabled
    /**
     * LightParticles scales these to speed / 400, size * density * 0.4 and rate * diagonal * speed
     * * 1.5 * (1 + background aspect), so a speed of 0 also stops spawning.
     */
    private static int lightRate;
    private static int lightSize;
    private static int lightSpeed;

    // argument is ignored
    public static void setTouchEnabled(boolean b) {}

    public static void setTouchRate(int rate) {
        Settings.touchRate = rate;
    }

    public static void setTouchSize(int size) {
        Settings.touchSize = size;
    }

    public static void setTouchSpeed(int speed) {
        Settings.touchSpeed = speed;
    }

    public static void setExtraRegionIds(int[] extraRegionIds) {
        Settings.extraRegionIds = extraRegionIds;
    }

    // argument is ignored
    public static void setExtraEnabled(boolean b) {}

    public static void setExtraRate(int extraRate) {
        Settings.extraRate = extraRate;
    }

    public static void setExtraSize(int extraSize) {
        Settings.extraSize = extraSize;
    }

    public static void setExtraSpeed(int extraSpeed) {
        Settings.extraSpeed = extraSpeed;
    }

    // argument is ignored
    public static void setBackgroundEnabled(boolean b) {}

    public static void setEnabled(boolean enabled) {
        Settings.enabled = enabled;
    }

    public static int getCameraMode() {
        return cameraMode;
    }

    public static int getIconSizePercent() {
        return iconSizePercent;
    }

    public static String getBackgroundPath() {
        return backgroundPath;
    }

    public static int[] getLightRegionIds() {
        return lightRegionIds;
    }

    public static int getLightRate() {
        return lightRate;
    }

    public static int getLightSize() {
        return lightSize;
    }

    public static int getLightSpeed() {
        return lightSpeed;
    }

    public static int[] getTouchRegionIds() {
        return touchRegionIds;
    }

    public static int getTouchRate() {
        return touchRate;
    }

    public static int getTouchSize() {
        return touchSize;
    }

    public static int getTouchSpeed() {
        return touchSpeed;
    }

    public static int[] getExtraRegionIds() {
        return extraRegionIds;
    }

    public static int getExtraRate() {
        return extraRate;
    }

    public static int getExtraSize() {
        return extraSize;
    }

    public static int getExtraSpeed() {
        return extraSpeed;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setCameraMode(int cameraMode) {
        Settings.cameraMode = cameraMode;
    }

    // argument is ignored
    public static void setOptionEnabled(boolean b) {}

    public static void setIconSizePercent(int iconSizePercent) {
        Settings.iconSizePercent = iconSizePercent;
    }

    public static void setBackgroundPath(String backgroundPath) {
        Settings.backgroundPath = backgroundPath;
    }

    public static void setLightRegionIds(int[] lightRegionIds) {
        Settings.lightRegionIds = lightRegionIds;
    }

    // argument is ignored
    public static void setLightEnabled(boolean b) {}

    public static void setLightRate(int lightRate) {
        Settings.lightRate = lightRate;
    }

    public static void setLightSize(int lightSize) {
        Settings.lightSize = lightSize;
    }

    public static void setLightSpeed(int lightSpeed) {
        Settings.lightSpeed = lightSpeed;
    }

    public static void setTouchRegionIds(int[] touchRegionIds) {
        Settings.touchRegionIds = touchRegionIds;
    }
}

// Stand-in for libGDX's Android backend AndroidApplicationConfiguration: the flags the app sets.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    /**
     * AndroidAppLoop never reads this, while the libGDX backend keeps the screen on when it is
     * set.
     */
    public boolean useWakelock = false;
    public boolean useAccelerometer = true;
    public boolean useCompass = true;
    public boolean getTouchEventsForLiveWallpaper = false;
    public boolean disableAudio = false;
}

/*
 * Runs the wallpaper scene inside a fragment. onCreateView builds a BackgroundGame and hands it to
 * libGDX with a configuration that keeps the accelerometer and wallpaper touch events on, and
 * turns the wakelock, compass and audio off.
 */
package com.jalletec.livewallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

public class AndroidLWPFragment extends AndroidFragmentApplication {

    /**
     * Same settings as AndroidLWPService.buildConfiguration; keep the two copies in step if both
     * hosts should behave alike.
     */
    private AndroidApplicationConfiguration buildConfiguration() {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useWakelock = false;
        config.useAccelerometer = true;
        config.useCompass = false;
        config.getTouchEventsForLiveWallpaper = true;
        config.disableAudio = true;
        return config;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        BackgroundGame game = new BackgroundGame();
        return initializeForView(game, buildConfiguration());
    }
}

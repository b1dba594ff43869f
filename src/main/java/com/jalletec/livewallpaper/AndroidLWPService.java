/*
 * Hosts the scene as a live wallpaper service. onCreateApplication starts libGDX with a
 * WallpaperListenerGame that holds this service as its LauncherCallback, so MainScreen can pass it
 * to its touch handling and open MainActivity. The configuration matches the fragment host.
 */
package com.jalletec.livewallpaper;

import android.content.Intent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.jalletec.MainActivity;

public class AndroidLWPService extends AndroidLiveWallpaperService implements LauncherCallback {

    private AndroidApplicationConfiguration buildConfiguration() {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useWakelock = false;
        config.useAccelerometer = true;
        config.useCompass = false;
        config.getTouchEventsForLiveWallpaper = true;
        config.disableAudio = true;
        return config;
    }

    private ApplicationListener createListener() {
        return new WallpaperListenerGame(this);
    }

    @Override
    public void openLauncher() {
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, because there
        // is no calling activity task to join.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AndroidLWPService.this.startActivity(intent);
    }

    @Override
    public void onCreateApplication() {
        // The base setup runs first; initialize then attaches the listener and the configuration.
        super.onCreateApplication();
        initialize(createListener(), buildConfiguration());
    }
}

/*
 * Wallpaper listener that shows a MainScreen carrying the host's LauncherCallback. The offset,
 * preview and icon-drop callbacks are empty, so home-screen page offsets are ignored.
 */
package com.jalletec.livewallpaper;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

public class WallpaperListenerGame extends Game implements AndroidWallpaperListener {

    public LauncherCallback launcher;

    public WallpaperListenerGame(LauncherCallback callback) {
        launcher = callback;
    }

    @Override
    public void create() {
        setScreen(new MainScreen(this, launcher));
    }

    @Override
    public void offsetChange(float v, float v1, float v2, float v3, int i, int i1) {
    }

    @Override
    public void previewStateChange(boolean b) {
    }

    @Override
    public void iconDropped(int i, int i1) {
    }
}

/*
 * Hook the scene calls to open an activity; the service starts MainActivity.
 */
package com.jalletec.livewallpaper;

public interface LauncherCallback {
    void openLauncher();
}

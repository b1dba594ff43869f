/*
 * Sets up stored state each time the process starts, before any screen appears. On the first
 * launch it records the current time and writes defaults for the main, first, second and third
 * settings groups. Whenever the bundled backgrounds id differs from the stored one, it rebuilds
 * the list of background asset paths. It then schedules an alarm, starts the house ad prefetch
 * task and applies all stored settings. initBackgroundSettings picks its default from the
 * wallpaper list, so loadBackgroundAssets must have stored that list first.
 */
package com.jalletec;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.jalletec.ads.AdPrefetchTask;
import com.jalletec.config.PrefsStore;
import com.jalletec.config.ResourceIds;
import com.jalletec.config.SettingsStore;
import com.jalletec.config.UpdateConstants;
import com.jalletec.receiver.AlarmScheduler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        initializeApp();
    }

    private void initializeApp(){
        PrefsStore prefs = new PrefsStore(this);

        if (prefs.isFirstLaunch()){
            prefs.setFirstLaunch(false);
            prefs.setStartTimeSec(System.currentTimeMillis());
            initDefaults();
        }

        // The stored id is updated before the reload, so the reload runs again only once this
        // resource value changes.
        int currentId = ResourceIds.backgroundsVersion;

        // Reload the bundled backgrounds when the stored id no longer matches
        if (prefs.getBackgroundsVersion() != currentId){
            prefs.setBackgroundsVersion(currentId);
            prefs.setSecondTimeSec(System.currentTimeMillis());

            loadBackgroundAssets();
        }

        AlarmScheduler scheduler = new AlarmScheduler(this);
        // Scheduled on every process start, not only on the first launch.
        scheduler.scheduleAlarm(5, UpdateConstants.ACTION);

        AdPrefetchTask adTask = new AdPrefetchTask(this);
        adTask.execute();

        SettingsStore store = new SettingsStore(this);
        // Applied last, so it sees any defaults and background list written above.
        store.applyAll();
    }

    private void initDefaults() {
        initBackgroundSettings();
        initShapeSettings();
        initColorSettings();
        initLayoutSettings();
    }

    private void initBackgroundSettings(){
        // Must run first, because the wallpaper list it stores is read back just below.
        loadBackgroundAssets();

        Resources res = getResources();

        SettingsStore.MainSettings settings = new SettingsStore(this).new MainSettings();
        // The resource value is 1-based: a default of 1 selects index 0, the first path in the
        // order assets.list returned the files.
        int backgroundIndex = res.getInteger(ResourceIds.defaultBackground) - 1;
        String backgroundName = settings.getWallpapers().get(backgroundIndex);
        settings.setBackgroundPath(backgroundName);
        settings.setIconSizePercent(res.getInteger(ResourceIds.mainValue1));
        settings.setCameraMode(res.getInteger(ResourceIds.mainValue2));
    }

    private void loadBackgroundAssets() {
        AssetManager assets = getAssets();
        List<String> background_files = new ArrayList<>();
        try {
            // If listing fails the list stays empty, and an empty wallpaper list is stored.
            background_files = Arrays.asList(assets.list("backgrounds"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<String> backgrounds = new ArrayList<>();
        for (String file : background_files) {
            backgrounds.add("file:///android_asset/backgrounds/" + file);
        }

        SettingsStore.MainSettings settings = new SettingsStore(this).new MainSettings();
        settings.setWallpapers(backgrounds);
    }

    private void initShapeSettings(){
        Resources res = getResources();

        SettingsStore.ThirdSettings settings = new SettingsStore(this).new ThirdSettings();
        // The length comes from a resource count; e.g. a count of 4 gives ids {1, 2, 3, 4}.
        int vals[] = new int[res.getInteger(ResourceIds.thirdCount)];
        // Values are numbered from 1
        for (int i = 0; i < vals.length; i++)
            vals[i] = i + 1;

        settings.setTouchRegionIds(vals);
        settings.setTouchRate(res.getInteger(ResourceIds.thirdValue1));
        settings.setTouchSize(res.getInteger(ResourceIds.thirdValue2));
        settings.setTouchSpeed(res.getInteger(ResourceIds.thirdValue3));
    }

    private void initColorSettings() {
        Resources res = getResources();

        SettingsStore.SecondSettings settings = new SettingsStore(this).new SecondSettings();
        // Filled with 1-based ids in the same way as the third settings group.
        int vals[] = new int[res.getInteger(ResourceIds.secondCount)];
        for (int i = 0; i < vals.length; i++)
            vals[i] = i + 1;

        settings.setLightRegionIds(vals);
        settings.setLightRate(res.getInteger(ResourceIds.secondValue1));
        settings.setLightSize(res.getInteger(ResourceIds.secondValue2));
        settings.setLightSpeed(res.getInteger(ResourceIds.secondValue3));
    }

    private void initLayoutSettings() {
        Resources res = getResources();

        SettingsStore.FirstSettings settings = new SettingsStore(this).new FirstSettings();
        // Filled with 1-based ids in the same way as the other groups.
        int vals[] = new int[res.getInteger(ResourceIds.firstCount)];
        for (int i = 0; i < vals.length; i++)
            vals[i] = i + 1;

        settings.setExtraRegionIds(vals);
        settings.setExtraRate(res.getInteger(ResourceIds.firstValue1));
        settings.setExtraSize(res.getInteger(ResourceIds.firstValue2));
        settings.setExtraSpeed(res.getInteger(ResourceIds.firstValue3));
    }

}

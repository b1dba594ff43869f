/*
 * Checks the settings App.onCreate writes on a first launch against the app's resources. It then
 * simulates a later process by resetting every static field of Settings and calling onCreate
 * again, and expects the stored choices to survive. The expected background list is built from the
 * assets folder and sorted, and the default background is picked from it by a 1-based resource
 * index. liveValues reads nine Settings values in the same order as the defaults array, so the two
 * compare as arrays.
 */
package com.jalletec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.jalletec.config.PrefsStore;
import com.jalletec.config.ResourceIds;
import com.jalletec.config.SettingsStore;
import com.jalletec.livewallpaper.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** App.onCreate as Robolectric runs it from the manifest (a first launch), then later launches. */
@RunWith(RobolectricTestRunner.class)
public class AppDefaultsTest {
    /**
     * Cast to App so the test can call onCreate again directly.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final SettingsStore store = new SettingsStore(app);

    @Test
    public void firstLaunchWritesDefaultsLaterLaunchesKeepChoices() throws Exception {
        Resources res = app.getResources();
        List<String> backgrounds = new ArrayList<>();
        // Expected entries use the same asset URL prefix the stored paths carry, followed by the
        // file name.
        for (String f : app.getAssets().list("backgrounds")) backgrounds.add("file:///android_asset/backgrounds/" + f);
        // Sorted, so the stored list is expected in file-name order.
        Collections.sort(backgrounds);
        SettingsStore.MainSettings main = store.new MainSettings();

        assertEquals(backgrounds, main.getWallpapers());
        // The resource index is 1-based: a value of 1 picks the first sorted file, hence the minus
        // one.
        String background = backgrounds.get(res.getInteger(ResourceIds.defaultBackground) - 1);
        assertEquals(background, main.getBackgroundPath());
        assertEquals(background, Settings.getBackgroundPath());
        assertEquals(res.getInteger(ResourceIds.mainValue1), Settings.getIconSizePercent());
        assertEquals(res.getInteger(ResourceIds.mainValue2), Settings.getCameraMode());
        // Ids are compared after sorting, so only the set 1..n matters and not the stored order. A
        // count of 3 expects {1, 2, 3}.
        assertArrayEquals(upTo(res.getInteger(ResourceIds.thirdCount)), sorted(store.new ThirdSettings().getTouchRegionIds()));
        assertArrayEquals(upTo(res.getInteger(ResourceIds.secondCount)), sorted(Settings.getLightRegionIds()));
        assertArrayEquals(upTo(res.getInteger(ResourceIds.firstCount)), sorted(Settings.getExtraRegionIds()));
        int[] defaults = {ResourceIds.thirdValue1, ResourceIds.thirdValue2, ResourceIds.thirdValue3,
                ResourceIds.secondValue1, ResourceIds.secondValue2, ResourceIds.secondValue3,
                ResourceIds.firstValue1, ResourceIds.firstValue2, ResourceIds.firstValue3};
        // Maps each default resource id to its integer, in the order liveValues reads them.
        assertArrayEquals(Arrays.stream(defaults).map(res::getInteger).toArray(), liveValues());

        // The user's choices, then a new process: Settings starts empty and App.onCreate runs again.
        main.setBackgroundPath(backgrounds.get(2));
        main.setCameraMode(3);
        store.new SecondSettings().setLightRate(7);
        store.new FirstSettings().setExtraRegionIds(new int[] {4});
        store.new ThirdSettings().setTouchSpeed(9);
        // Captured after the setters and before the restart, so the reloaded values must match
        // what the setters left.
        int[] chosen = liveValues();
        List<String> stale = Collections.singletonList("file:///android_asset/backgrounds/old.jpg");
        // Written on purpose: the next onCreate must keep this list because the stored backgrounds
        // version still matches.
        main.setWallpapers(stale);
        newProcess();
        app.onCreate();

        assertEquals(backgrounds.get(2), main.getBackgroundPath());
        assertEquals(backgrounds.get(2), Settings.getBackgroundPath());
        assertEquals(3, Settings.getCameraMode());
        assertArrayEquals(new int[] {4}, Settings.getExtraRegionIds());
        assertArrayEquals(chosen, liveValues());
        // The background list is reloaded only when the stored id differs from ResourceIds.backgroundsVersion.
        assertEquals(stale, main.getWallpapers());
        // With a version that differs, the following onCreate rebuilds the list from the assets
        // and replaces the stale entry.
        new PrefsStore(app).setBackgroundsVersion(ResourceIds.backgroundsVersion - 1);
        app.onCreate();
        assertEquals(backgrounds, main.getWallpapers());
    }

    private static int[] liveValues() {
        return new int[] {Settings.getTouchRate(), Settings.getTouchSize(), Settings.getTouchSpeed(),
                Settings.getLightRate(), Settings.getLightSize(), Settings.getLightSpeed(),
                Settings.getExtraRate(), Settings.getExtraSize(), Settings.getExtraSpeed()};
    }

    // A new process: every static of Settings back to its initial value.
    private static void newProcess() throws Exception {
        for (Field f : Settings.class.getDeclaredFields()) {
            f.setAccessible(true);
            // Booleans go to false, ints to 0 and everything else to null, as in a freshly loaded
            // class. This needs every declared field of Settings to be static and non-final, and
            // to have a boolean, int or reference type; otherwise set throws.
            f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? (Object) 0 : null);
        }
    }

    private static int[] upTo(int n) {
        int[] a = new int[n];
        // Example: upTo(3) gives {1, 2, 3}.
        for (int i = 0; i < n; i++) a[i] = i + 1;
        return a;
    }

    private static int[] sorted(int[] a) {
        // Sorts a copy, so the caller's array keeps its order.
        int[] b = a.clone();
        Arrays.sort(b);
        return b;
    }
}

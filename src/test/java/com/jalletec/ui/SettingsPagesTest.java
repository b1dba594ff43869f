/*
 * Uses MainActivity's settings pages the way a user would. Tabs are clicked, option popups are
 * opened with choose, strip items are tapped with tapItem and sliders are dragged with slide. Each
 * change is checked both in SettingsStore, which stores it, and in the Settings statics. All
 * lookups go through shown, so only the current page's views match. backgroundPage covers camera
 * mode, icon size and background choice with locked items, and the three effect pages share
 * effectsPage with their own getters.
 */
package com.jalletec.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.jalletec.MainActivity;
import com.jalletec.config.PrefsStore;
import com.jalletec.config.ResourceIds;
import com.jalletec.config.SettingsStore;
import com.jalletec.livewallpaper.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/** The four settings pages of MainActivity, used through taps, popups, strips and sliders. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    private MainActivity activity;
    private SettingsStore store;

    @Before
    public void launch() {
        // A new process: the static page index starts at 0 (it outlives activities on purpose).
        HomePager.currentPage = 0;
        // The same intent the home screen sends, naming the package and activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.jalletec", "com.jalletec.MainActivity");
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        store = new SettingsStore(activity);
        // Idling lets layout and posted work finish before the first lookup.
        idle();
    }

    @After
    public void leavePageZeroForOtherTests() {
        HomePager.currentPage = 0;
    }

    @Test
    public void backgroundPage() {
        SettingsStore.MainSettings main = store.new MainSettings();
        List<String> backgrounds = main.getWallpapers();
        // The last `locked` backgrounds in the list are the locked ones.
        int locked = new PrefsStore(activity).getWallpaperRequired();

        // Popup row 2 shows the camera mode strip, and tapping item 3 stores mode 3.
        choose(ResourceIds.wallpaperSelectButton, 2);
        tapItem(3);
        assertEquals(3, main.getCameraMode());
        assertEquals(3, Settings.getCameraMode());

        // Popup row 3 shows the icon size slider.
        choose(ResourceIds.wallpaperSelectButton, 3);
        int size = slide();
        assertEquals(size, main.getIconSizePercent());
        assertEquals(size, Settings.getIconSizePercent());

        choose(ResourceIds.wallpaperSelectButton, 1);
        ViewGroup strip = (ViewGroup) shown(root(), ResourceIds.CHOICE_STRIP_CONTAINER);
        assertEquals(backgrounds.size(), strip.getChildCount());
        for (int i = 0; i < backgrounds.size(); i++) {
            // Worked: with 10 backgrounds and 2 locked, only indexes 8 and 9 show the off border.
            boolean isLocked = i >= backgrounds.size() - locked;
            assertEquals(isLocked, strip.getChildAt(i).findViewById(ResourceIds.CHOICE_ITEM_OFF_BORDER).isShown());
        }
        tapItem(1);
        assertEquals(backgrounds.get(1), main.getBackgroundPath());
        assertEquals(backgrounds.get(1), Settings.getBackgroundPath());
        // The last background is expected to be locked, so tapping it must leave the earlier
        // choice in place.
        tapItem(backgrounds.size() - 1);
        assertEquals(backgrounds.get(1), main.getBackgroundPath());
    }

    @Test
    public void magicTouchPage() {
        SettingsStore.ThirdSettings s = store.new ThirdSettings();
        // Magic touch and Lights open their popup from ID_OPTION_SELECTOR; Sparks uses
        // EFFECTS_OPTION_BUTTON.
        effectsPage(1, ResourceIds.ID_OPTION_SELECTOR,
                s::getTouchRegionIds, Settings::getTouchRegionIds,
                s::getTouchRate, Settings::getTouchRate, s::getTouchSize, Settings::getTouchSize,
                s::getTouchSpeed, Settings::getTouchSpeed);
    }

    @Test
    public void lightsPage() {
        SettingsStore.SecondSettings s = store.new SecondSettings();
        effectsPage(2, ResourceIds.ID_OPTION_SELECTOR,
                s::getLightRegionIds, Settings::getLightRegionIds,
                s::getLightRate, Settings::getLightRate, s::getLightSize, Settings::getLightSize,
                s::getLightSpeed, Settings::getLightSpeed);
    }

    @Test
    public void sparksPage() {
        SettingsStore.FirstSettings s = store.new FirstSettings();
        effectsPage(3, ResourceIds.EFFECTS_OPTION_BUTTON,
                s::getExtraRegionIds, Settings::getExtraRegionIds,
                s::getExtraRate, Settings::getExtraRate, s::getExtraSize, Settings::getExtraSize,
                s::getExtraSpeed, Settings::getExtraSpeed);
    }

    /**
     * Taps the page's tab; options 2-4 (count, size, speed) each get a slider move; option 1's
     * image strip: image 2 is switched off, then "none" (item 0) replaces the rest.
     */
    private void effectsPage(int page, int button, Supplier<int[]> storedIds,
                             Supplier<int[]> liveIds, IntSupplier... storedThenLive) {
        ViewGroup tabs = activity.findViewById(ResourceIds.homeTabLayout);
        ((ViewGroup) tabs.getChildAt(page)).getChildAt(0).performClick();
        idle();
        assertEquals(page, HomePager.currentPage);
        for (int option = 2; option <= 4; option++) {
            choose(button, option);
            int value = slide();
            // The pairs sit stored, then live, in the order count, size, speed, so option 2 reads
            // indexes 0 and 1, option 3 reads 2 and 3, and option 4 reads 4 and 5.
            assertEquals(value, storedThenLive[2 * option - 4].getAsInt());
            assertEquals(value, storedThenLive[2 * option - 3].getAsInt());
        }
        choose(button, 1);
        // The ids are compared sorted, so the order the store keeps them in does not matter.
        int[] all = sorted(storedIds.get());
        tapItem(2);
        int[] rest = Arrays.stream(all).filter(i -> i != 2).toArray();
        assertArrayEquals(rest, sorted(storedIds.get()));
        assertArrayEquals(rest, sorted(liveIds.get()));
        tapItem(0);
        // The "none" item leaves exactly {0}, so this compares without sorting.
        assertArrayEquals(new int[] {0}, storedIds.get());
        assertArrayEquals(new int[] {0}, liveIds.get());
    }

    /** Opens the page's option popup and taps row `option` (1-based). */
    private void choose(int button, int option) {
        shown(root(), button).performClick();
        idle();
        // The popup's content view is the ListView of options.
        ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Rows are 0-based in the list, while option is 1-based.
        list.performItemClick(list.getChildAt(option - 1), option - 1, list.getItemIdAtPosition(option - 1));
        idle();
    }

    private void tapItem(int position) {
        ((ViewGroup) shown(root(), ResourceIds.CHOICE_STRIP_CONTAINER)).getChildAt(position).performClick();
        idle();
    }

    /** Drags the shown slider's thumb to three quarters of its track and lets go; returns the new progress. */
    private int slide() {
        SeekBar bar = (SeekBar) shown(root(), ResourceIds.sliderSeekBar);
        int before = bar.getProgress();
        long t = SystemClock.uptimeMillis();
        // Three quarters of the width at mid-height; down, move and up all use this point and the
        // same time.
        float x = bar.getWidth() * 0.75f, y = bar.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            bar.dispatchTouchEvent(e);
            // Each event goes back to MotionEvent's pool once the bar has handled it.
            e.recycle();
        }
        idle();
        // This fails if the thumb was already at that spot, since then the drag changed nothing.
        assertNotEquals(before, bar.getProgress());
        return bar.getProgress();
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    private static void idle() {
        // Each idle advances the main looper 100 ms, enough for the clicks and popups here to
        // settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // The pager keeps every page made so far; only the current one is shown.
    private static View shown(View v, int id) {
        // The same depth-first walk as HomePagerTest.find, matching by id; a hidden view's subtree
        // is skipped.
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static int[] sorted(int[] a) {
        // The clone keeps sorting from reordering the array the getter returned.
        int[] b = a.clone();
        Arrays.sort(b);
        return b;
    }
}

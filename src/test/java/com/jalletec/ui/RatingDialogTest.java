/*
 * Checks the rating prompt that MainActivity shows on resume. main is built and set up once per
 * test. shownOnResume idles the looper, pauses and resumes the activity, and returns the latest
 * dialog if it is showing. laterDays moves the stored start time back, and setThisLiveWallpaper
 * makes this app's service the live wallpaper, without which no prompt shows. A high rating opens
 * the store and ends prompting; Later, cancel and a low rating each put the prompt off a day; No
 * ends it without opening the store.
 */
package com.jalletec.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.RatingBar;

import com.jalletec.MainActivity;
import com.jalletec.config.*;
import com.jalletec.livewallpaper.AndroidLWPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The rating prompt on MainActivity's resume; days are moved by moving the stored start time back. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore(app);
    /**
     * JUnit makes a new instance for each test, so every test starts with its own freshly set-up
     * MainActivity.
     */
    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

    @Test
    public void dayAfterStartWithWallpaperSetHighRatingOpensStoreOnce() throws Exception {
        laterDays(1);
        assertNull(shownOnResume()); // this live wallpaper is not set yet
        setThisLiveWallpaper();

        Dialog dialog = shownOnResume();
        ((RatingBar) dialog.findViewById(ResourceIds.rateDialogRatingBar)).setRating(4);
        dialog.findViewById(ResourceIds.rateDialogRateButton).performClick();
        assertEquals("market://details?id=com.jalletec", shadowOf(main.get()).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        laterDays(10);
        // Ten more days pass with no prompt, so a high rating ends prompting.
        assertNull(shownOnResume());
    }

    @Test
    public void laterCancelAndLowRatingPostponeADayNoStops() throws Exception {
        setThisLiveWallpaper();
        laterDays(1);
        // 0 stands for cancelling the dialog instead of pressing a button; with a rating of 3, the
        // Rate button is the low-rating case.
        int[] buttons = {ResourceIds.rateDialogLaterButton, 0, ResourceIds.rateDialogRateButton};
        for (int button : buttons) {
            Dialog dialog = shownOnResume();
            ((RatingBar) dialog.findViewById(ResourceIds.rateDialogRatingBar)).setRating(3);
            if (button == 0) dialog.cancel();
            else dialog.findViewById(button).performClick();
            // A resume at once shows nothing; only a further day brings the prompt back.
            assertNull(shownOnResume());
            laterDays(1);
        }
        shownOnResume().findViewById(ResourceIds.rateDialogNoButton).performClick();
        laterDays(10);
        assertNull(shownOnResume());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    private void setThisLiveWallpaper() throws Exception {
        // setWallpaperComponent needs this permission.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, AndroidLWPService.class));
    }

    /** The rating dialog shown by pausing and resuming MainActivity, or null. */
    private Dialog shownOnResume() {
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().resume();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    private void laterDays(int days) {
        // The getter gives seconds: subtract the days, convert to milliseconds, then take off one
        // more minute so the day mark is surely passed. Worked: from 1,000,000 s with days 1 gives
        // (1,000,000 - 86,400) * 1000 - 60,000 = 913,540,000.
        prefs.setStartTimeSec((prefs.getStartTimeSec() - days * 86_400L) * 1000 - 60_000);
    }
}

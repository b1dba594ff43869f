/*
 * Tests AlarmReceiver and WallpaperNotifier by moving the times stored in PrefsStore into the past
 * relative to now. Broadcasts are then delivered, directly through receive or through the app, and
 * alarms and notifications are read back from Robolectric's AlarmManager and NotificationManager
 * shadows. AdsStandIn serves the ads files for the whole class; drain waits for pending loads, so
 * every check that follows a load comes after a drain. setUp clears the receivers' leftover
 * statics and seeds the stored ads JSON, marked with today's day of the year. Notification 10 is
 * the ad and 22 the reminder; a reminder's background is recognised by the colour of its centre
 * pixel.
 */
package com.jalletec.receiver;

import static org.junit.Assert.*;
import static com.jalletec.AdsStandIn.drain;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.ConnectivityManager;
import android.os.*;
import android.view.ViewGroup;

import com.jalletec.*;
import com.jalletec.config.*;
import com.jalletec.ui.HomePager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

/** Alarms and notifications; days pass by moving the stored times back in PrefsStore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmReceiverTest {
    /**
     * Milliseconds in a day and in an hour.
     */
    private static final long DAY = 86_400_000L, HOUR = 3_600_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore(app);
    private final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Taken once per test; stored times are offsets from it, and alarm times are checked against
     * it within 30 s.
     */
    private long now;
    /**
     * As a ClassRule it starts once for the whole class, not per test.
     */
    @ClassRule public static AdsStandIn server = new AdsStandIn();

    @Before
    public void setUp() throws Exception {
        drain(); // App's own ads download ends first
        now = System.currentTimeMillis();
        reset(WallpaperNotifier.class, "notified", false); // statics left by earlier tests
        reset(WallpaperNotifier.class, "lastNotifyTime", 0L);
        reset(AlarmReceiver.class, "lastAlarmTime", 0L);
        prefs.setAdsJson(new String(Files.readAllBytes(new File("stubs/adserver/files/ads.json").toPath())));
        prefs.setAdsDay(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void bootTwoDaysAfterStartRegistersAndPostsAdAndReminder() throws Exception {
        // A start two days and one minute ago puts the test surely past the two-day mark.
        prefs.setStartTimeSec(now - 2 * DAY - 60_000);
        // sendBroadcast goes through the app's receivers, as the system's boot broadcast would;
        // drain then waits for the ad and reminder loads.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        drain();

        // Boot must register a receiver whose filter has both screen-on and connectivity.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.intentFilter.hasAction(Intent.ACTION_SCREEN_ON)
                && w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)));
        // The reminder alarm is armed 12 h ahead, give or take 30 s.
        assertEquals(now + 12 * HOUR, alarm("br_remember").triggerAtTime, 30_000);

        Notification ad = shadowOf(nm).getNotification(10);
        assertEquals("Wallpaper news", nm.getNotificationChannel(ad.getChannelId()).getName());
        Intent open = shadowOf(ad.contentIntent).getSavedIntent();
        // Opening the ad's content intent must give an activity that stays open.
        assertFalse(Robolectric.buildActivity(ActivityHouseAds.class, open).setup().get().isFinishing());

        Notification reminder = shadowOf(nm).getNotification(22);
        assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // Two days after the start, the reminder's picture is background 3.
        assertEquals(background(3), colour(reminder.getLargeIcon().getBitmap()));
        // The static page index is reset so MainActivity opens on the background page; strip child
        // 2 then stores the path ending in bg3.jpg.
        HomePager.currentPage = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(ResourceIds.CHOICE_STRIP_CONTAINER)).getChildAt(2).performClick();
        assertTrue(new SettingsStore(app).new MainSettings().getBackgroundPath().endsWith("bg3.jpg"));

        // Every scheduled alarm is cancelled first, so any br_remember seen next can only come
        // from this receive.
        shadowOf(am).getScheduledAlarms().forEach(a -> am.cancel(a.operation));
        receive("br_remember"); // within 12 h: not re-armed
        assertNull(alarm("br_remember"));
    }

    @Test
    public void adNotificationWaitsForItsDaysScreenAndBrNh() throws Exception {
        prefs.setWallpaperRequired(0); // no reminders here
        prefs.setStartTimeSec(now - DAY - 60_000);
        receive(Intent.ACTION_SCREEN_ON);
        assertNull(alarm("br_nh")); // neither 2 days since start nor 1 since the second mark

        prefs.setSecondTimeSec(now - DAY - 60_000);
        // The notify time is stored in whole seconds, hence the division and cast; 22 h is under
        // the 23 h gap.
        prefs.setNotifyTimeSec((int) ((now - 22 * HOUR) / 1000));
        receive(Intent.ACTION_SCREEN_ON);
        assertNull(alarm("br_nh")); // the last one under 23 h ago

        prefs.setNotifyTimeSec((int) ((now - 24 * HOUR) / 1000));
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // A screen that is not interactive blocks the alarm even after 24 h.
        shadowOf(power).setIsInteractive(false);
        receive(Intent.ACTION_SCREEN_ON);
        assertNull(alarm("br_nh"));
        shadowOf(power).setIsInteractive(true);
        // A connectivity broadcast while the screen is interactive arms br_nh about 10 s ahead.
        receive(ConnectivityManager.CONNECTIVITY_ACTION);
        ScheduledAlarm brNh = alarm("br_nh");
        assertEquals(now + 10_000, brNh.triggerAtTime, 30_000);
        drain();
        assertNull(shadowOf(nm).getNotification(10)); // under 46 h only the alarm loads

        // Firing the alarm is what loads and posts the ad notification.
        shadowOf(am).fireAlarm(brNh);
        drain();
        assertNotNull(shadowOf(nm).getNotification(10));
        receive(Intent.ACTION_SCREEN_ON);
        assertNull(alarm("br_nh")); // the counter now holds this notification's time
    }

    @Test
    public void remindersComeOneADayFromDayTwoAndUnlockInOrder() throws Exception {
        prefs.setNotifyTimeSec((int) (now / 1000)); // no ad notification here
        // shows[i] is the background the reminder must show after ago[i]; 0 means no reminder.
        // Just under two days gives none, just past two gives bg3, the same moment again gives
        // none, three days gives bg4, and ten days gives none.
        int[] shows = {0, 3, 0, 4, 0};
        long[] ago = {2 * DAY - HOUR, 2 * DAY + 60_000, 2 * DAY + 60_000, 3 * DAY + 60_000, 10 * DAY};
        for (int i = 0; i < ago.length; i++) {
            prefs.setStartTimeSec(now - ago[i]);
            // Earlier rounds' notifications are cleared, so posted holds only this round's.
            nm.cancelAll();
            receive("br_remember");
            drain();
            List<Notification> posted = shadowOf(nm).getAllNotifications();
            // Both sides are null when no reminder is expected, so an unexpected post fails the
            // check.
            assertEquals(shows[i] == 0 ? null : background(shows[i]), posted.isEmpty() ? null : colour(posted.get(0).getLargeIcon().getBitmap()));
        }
    }

    @Test
    public void broadcastsDuringOneLoadPostOneReminder() throws Exception {
        prefs.setNotifyTimeSec((int) (now / 1000)); // no ad notification here
        prefs.setStartTimeSec(now - 2 * DAY - 60_000);
        int required = prefs.getWallpaperRequired();
        // Two broadcasts arrive before drain, while one load is still pending; the checks expect
        // one notification and one step down in the required count.
        receive(Intent.ACTION_SCREEN_ON);
        receive(ConnectivityManager.CONNECTIVITY_ACTION);
        drain();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals(required - 1, prefs.getWallpaperRequired());
    }

    private static void reset(Class<?> c, String name, Object value) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // A null receiver works with set because the field is static.
        f.set(null, value);
    }

    private void receive(String action) {
        new AlarmReceiver().onReceive(app, new Intent(action));
    }

    private ScheduledAlarm alarm(String action) {
        return shadowOf(am).getScheduledAlarms().stream()
                .filter(a -> action.equals(shadowOf(a.operation).getSavedIntent().getAction())).findFirst().orElse(null);
    }

    // The backgrounds are plain colours, so the centre pixel tells which one a picture shows.
    private static Integer colour(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private Integer background(int n) throws IOException {
        // Decodes the asset bgN.jpg and returns its centre colour for comparison with a
        // notification's large icon.
        return colour(BitmapFactory.decodeStream(app.getAssets().open("backgrounds/bg" + n + ".jpg")));
    }
}

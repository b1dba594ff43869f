/*
 * Drives the live wallpaper through Robolectric. startWallpaper creates the service and its
 * engine, gives it a 1080x2400 surface and makes it visible, and frames advances the main looper
 * so the render loop runs. Touches go to the engine as MotionEvents. Results are read back by
 * reflection from the MainScreen that the current libGDX Game shows: its background texture,
 * camera position and particle lists. Settings are written through SettingsStore either before
 * startWallpaper or before a hide-and-show of the engine. The last test builds MainActivity
 * instead and watches its preview through GL20StandIn's draw counter.
 */
package com.jalletec.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GL20StandIn;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector3;
import com.jalletec.MainActivity;
import com.jalletec.config.SettingsStore;
import com.jalletec.livewallpaper.effects.BackgroundImage;
import com.jalletec.livewallpaper.effects.CameraController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The wallpaper as the system starts it, on a 1080x2400 portrait screen, and the preview. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

    /**
     * Set by startWallpaper together with engine; the touch helper needs engine, so every
     * wallpaper test calls startWallpaper first.
     */
    private AndroidLWPService service;
    private WallpaperService.Engine engine;

    @Test
    public void drawsChosenBackgroundParticlesCameraAndOpensAppFromIcon() throws Exception {
        // The settings are stored before the service starts, so the first frames already use bg3
        // and the auto camera.
        SettingsStore.MainSettings main = new SettingsStore(RuntimeEnvironment.getApplication()).new MainSettings();
        main.setBackgroundPath("file:///android_asset/backgrounds/bg3.jpg");
        main.setCameraMode(1); // camera: auto
        startWallpaper();

        // bg3 is 540x960: fills the 2400 px height, 1350 px wide, centred
        assertEquals("backgrounds/bg3.jpg", backgroundFile());
        // Worked: the scale is 2400/960 = 2.5, so the width is 540 * 2.5 = 1350 and the centring
        // offset is (1080 - 1350) / 2 = -135, with no vertical offset.
        assertEquals("1350x2400 at -135,0", BackgroundImage.drawWidth + "x" + BackgroundImage.drawHeight
                + " at " + BackgroundImage.offsetX + "," + BackgroundImage.offsetY);

        // The start is taken before the touch is held for 1000 ms, so the auto camera has time to
        // move and all three effects have time to spawn.
        float startX = camera().x;
        touch(MotionEvent.ACTION_DOWN, 540, 1200); // not on the icon
        frames(1000);
        touch(MotionEvent.ACTION_UP, 540, 1200);
        // The order follows particlesAlive: lights, sparks, touch.
        assertEquals(Arrays.asList(true, true, true), particlesAlive());
        assertTrue(camera().x != startX);
        // getNextStartedActivity pops the queue, so null here proves the touch off the icon
        // started nothing.
        assertNull(shadowOf(service).getNextStartedActivity());

        // the icon: 1080/8 = 135 px square, 1080/15 = 72 px from the left and top
        touch(MotionEvent.ACTION_DOWN, 140, 140);
        // Worked: the icon spans 72 to 207 px on both axes (72 + 135), so the point 140,140 lies
        // inside it.
        touch(MotionEvent.ACTION_UP, 140, 140);
        Intent started = shadowOf(service).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from a Service context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a background picked in the app shows when the wallpaper is back in view
        main.setBackgroundPath("file:///android_asset/backgrounds/bg1.jpg");
        // The test relies on this hide-and-show pair to make the engine read the stored path
        // again; the 100 ms of frames let it load the new texture.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        frames(100);
        assertEquals("backgrounds/bg1.jpg", backgroundFile());
    }

    @Test
    public void tiltPansAcrossBackgroundAndIdsOfZeroGiveNoParticles() throws Exception {
        // Region ids of {0} for lights, sparks and touch; the test expects no particles from any
        // of them, even under a held touch.
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        store.new MainSettings().setCameraMode(3); // camera: tilt
        store.new SecondSettings().setLightRegionIds(new int[]{0});
        store.new FirstSettings().setExtraRegionIds(new int[]{0});
        store.new ThirdSettings().setTouchRegionIds(new int[]{0});
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // Robolectric's SensorManager lists no accelerometer until one is added, and the tilt
        // camera needs one to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        startWallpaper();

        touch(MotionEvent.ACTION_DOWN, 540, 1200);
        frames(1500); // still: calibrates
        // Thirty events, one per 17 ms frame, have x rising by 0.3 from 0.3 to 9.0 m/s² while z
        // stays at 9.8, so the tilt grows steadily for about half a second.
        for (int i = 1; i <= 30; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.3f * i, 0, 9.8f}).build());
            frames(17);
        }
        // portrait: across the 1350 px wide background (x 405..675), not up off its top
        assertTrue(camera().x < 540 && camera().x >= 405);
        // In portrait the tilt moves only x; y must stay exactly at the vertical centre, 2400 / 2.
        assertEquals(1200, camera().y, 0);
        assertEquals(Arrays.asList(false, false, false), particlesAlive());
    }

    /** Touch particles: a low rate keeps its pace; a drag fills the path between frames; a new touch starts at its spot. */
    @Test
    public void touchTrailKeepsItsRateAndStaysOnThePath() throws Exception {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        store.new MainSettings().setCameraMode(0); // camera: still
        SettingsStore.ThirdSettings touch = store.new ThirdSettings();
        touch.setTouchRate(1); // 1 x a 16.4 in diagonal x 10 = 164 a second, one particle per 30
        startWallpaper();
        touch(MotionEvent.ACTION_DOWN, 540, 1200);
        frames(1000);
        touch(MotionEvent.ACTION_UP, 540, 1200);
        // Worked: 164 a second at one particle per 30 is about 5.5 in 1 s, so the range 4 to 6
        // allows for frame timing.
        int spawned = touchParticles().size();
        assertTrue(spawned + " in 1 s", spawned >= 4 && spawned <= 6);

        // The new rate is read after a hide-and-show, as in the first test. The 50 ms at x 200 lay
        // down particles before the snapshot, so the drag frame's particles can be told apart.
        touch.setTouchRate(50);
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        touch(MotionEvent.ACTION_DOWN, 200, 1200);
        frames(50);
        List<Object> before = touchParticles();
        touch(MotionEvent.ACTION_MOVE, 400, 1200);
        frames(17);
        // Only particles spawned in the frame after the move count, because before holds
        // everything older.
        List<Float> drag = xRange(before);
        // The drag's particles must lie strictly past the old point 200 and reach exactly the new
        // point 400.
        assertTrue(drag.toString(), drag.get(0) > 200 && drag.get(0) < 400 && drag.get(1) == 400);
        touch(MotionEvent.ACTION_UP, 400, 1200);
        // After the release, a new touch at 900 must spawn only at 900, not along a path from the
        // previous 400.
        before = touchParticles();
        touch(MotionEvent.ACTION_DOWN, 900, 1200);
        frames(17);
        assertEquals(Arrays.asList(900f, 900f), xRange(before));
    }

    private static List<Object> touchParticles() throws Exception {
        // The list is copied because later frames change the live list, so before stays a fixed
        // snapshot.
        return new ArrayList<>((List<?>) field(field(screen(), "touchParticles"), "particles"));
    }

    /** Lowest and highest x, on the screen, of the touch particles not in before. */
    private static List<Float> xRange(List<Object> before) throws Exception {
        // Subtracting camera x minus half the width (540) turns world x into screen x; with the
        // still camera the offset is 0. min and max start at the extremes, so the first particle
        // sets both.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE, offset = camera().x - 540;
        for (Object p : touchParticles()) {
            if (before.contains(p)) continue;
            float x = (Float) field(p, "x") - offset;
            min = Math.min(min, x);
            max = Math.max(max, x);
        }
        // This fails when no new particle exists, because min then stays at Float.MAX_VALUE, above
        // max.
        assertTrue(min <= max);
        return Arrays.asList(min, max);
    }

    /** The preview in MainActivity draws frames and follows a Settings change made on a page. */
    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's height: room for the preview beside pages, tabs and a banner
    public void previewDrawsAndFollowsSettings() throws Exception {
        // setup runs create, start and resume, so the preview is running and Gdx.app now belongs
        // to it, which is what screen() reads.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsStore.SecondSettings lights = new SettingsStore(activity).new SecondSettings();
        lights.setLightRate(0);
        // drawCalls is a static counter, so only the difference over the next second is checked.
        int before = GL20StandIn.drawCalls;
        frames(1000);
        assertTrue(GL20StandIn.drawCalls - before > 30);
        assertFalse(particlesAlive().get(0));

        // The rate changes without restarting the activity, so live lights prove that the preview
        // follows a stored change.
        lights.setLightRate(50);
        frames(1000);
        assertTrue(particlesAlive().get(0));
    }

    /**
     * The calls keep the engine lifecycle order: create, surface size, visible. The 100 ms of
     * frames let the first screen be built before any field is read.
     */
    private void startWallpaper() {
        service = Robolectric.setupService(AndroidLWPService.class);
        engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, 0, 1080, 2400);
        engine.onVisibilityChanged(true);
        frames(100);
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and meta state is 0; x and y are surface pixels.
        engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void frames(long ms) {
        // idleFor advances the paused looper's clock and runs everything posted up to then, which
        // includes the render loop's frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static MainScreen screen() {
        // Gdx.app is static and refers to whichever libGDX application started last: the wallpaper
        // here, or the preview in the last test.
        return (MainScreen) ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** Whether MainScreen's light, spark and touch effects have live particles. */
    private static List<Boolean> particlesAlive() throws Exception {
        List<Boolean> alive = new ArrayList<>();
        // Each pair is an effect's field on MainScreen and the name of its particle list within
        // that effect.
        for (String[] e : new String[][]{{"lightParticles", "particles"}, {"dustParticles", "sparks"}, {"touchParticles", "particles"}}) {
            alive.add(!((List<?>) field(field(screen(), e[0]), e[1])).isEmpty());
        }
        return alive;
    }

    private static String backgroundFile() throws Exception {
        Texture texture = (Texture) field(field(screen(), "backgroundImage"), "texture");
        return ((FileTextureData) texture.getTextureData()).getFileHandle().path();
    }

    private static Vector3 camera() throws Exception {
        return ((CameraController) field(screen(), "cameraController")).getCamera().position;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only sees fields declared on the runtime class itself, not inherited
        // ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}

// Stand-in for libGDX's Android backend application core (AndroidGraphics/AndroidInput/AndroidFiles and the GL thread's frame loop), shared by the wallpaper service and the fragment; frames run on the main looper.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;

public class AndroidAppLoop implements Application, Runnable {

    private static final GL20 GL;

    static {
        GdxNativesLoader.load();
        GL = GL20StandIn.create();
    }

    final ApplicationListener listener;
    final AndroidApplicationConfiguration config;
    private final Context context;
    private final SurfaceGraphics graphics = new SurfaceGraphics();
    private final SensorInput input = new SensorInput();
    private final AssetFiles files = new AssetFiles();
    private final Net net = new HeadlessNet(new HeadlessApplicationConfiguration());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created, running, paused, disposed;
    private long lastFrameNanos;
    private int logLevel = LOG_INFO;

    public AndroidAppLoop(Context context, ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.context = context;
        this.listener = listener;
        this.config = config;
        // until a surface reports its size, the display's size
        graphics.width = context.getResources().getDisplayMetrics().widthPixels;
        graphics.height = context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Points Gdx.* at this application; done before every call into the listener. */
    private void makeCurrent() {
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.files = files;
        Gdx.net = net;
        Gdx.gl = GL;
        Gdx.gl20 = GL;
        Gdx.gl30 = null;
    }

    /** Calls the listener's create() once. */
    public void create() {
        if (created) return;
        created = true;
        makeCurrent();
        listener.create();
    }

    /** The surface got this size: create() first if not yet, then resize(). */
    public void resize(int width, int height) {
        if (disposed || width <= 0 || height <= 0) return;
        graphics.width = width;
        graphics.height = height;
        create();
        makeCurrent();
        listener.resize(width, height);
    }

    /**
     * Shown: frames run (after resume() and resize() if it was paused: the GL surface, released on
     * pause, is made anew and reports its size). Hidden: pause() and no frames.
     */
    public void setVisible(boolean visible) {
        if (disposed || visible == running) return;
        running = visible;
        if (visible) {
            if (paused) {
                paused = false;
                makeCurrent();
                listener.resume();
                listener.resize(graphics.width, graphics.height);
            }
            lastFrameNanos = 0;
            input.listen(true);
            handler.post(this);
        } else {
            handler.removeCallbacks(this);
            input.listen(false);
            if (created) {
                paused = true;
                makeCurrent();
                listener.pause();
            }
        }
    }

    /** One frame; posts the next one about 1/60 s later. */
    @Override
    public void run() {
        if (!running) return;
        // Frames run on the main looper every 16 ms (1000 / 60 in int math, timed from before
        // render()), not on a display-paced GL thread as in the libGDX backend, and
        // continuous-rendering settings are never checked.
        handler.postDelayed(this, 1000 / 60);
        if (!created) return;
        long now = SystemClock.elapsedRealtimeNanos();
        graphics.delta = lastFrameNanos == 0 ? 0 : (now - lastFrameNanos) / 1e9f;
        lastFrameNanos = now;
        graphics.frameId++;
        makeCurrent();
        listener.render();
    }

    /** A touch in pixels to the input processor. */
    public void touch(MotionEvent event) {
        InputProcessor processor = input.getInputProcessor();
        if (!created || disposed || processor == null) return;
        makeCurrent();
        int i = event.getActionIndex();
        int x = (int) event.getX(i), y = (int) event.getY(i), pointer = event.getPointerId(i);
        // Touches reach the processor at once on the caller's thread; the libGDX backend queues
        // them and delivers them before the next frame's render().
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                processor.touchDown(x, y, pointer, Input.Buttons.LEFT);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                processor.touchUp(x, y, pointer, Input.Buttons.LEFT);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int j = 0; j < event.getPointerCount(); j++) {
                    processor.touchDragged((int) event.getX(j), (int) event.getY(j), event.getPointerId(j));
                }
                break;
        }
    }

    /** Stops frames and calls pause() (if running) and dispose() once. */
    public void dispose() {
        if (disposed) return;
        setVisible(false);
        disposed = true;
        if (created) {
            makeCurrent();
            listener.dispose();
        }
    }

    /** Surface size, display density, frame clock. */
    private class SurfaceGraphics extends MockGraphics {
        int width, height;
        float delta;
        long frameId = -1;

        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public int getBackBufferWidth() { return width; }
        @Override public int getBackBufferHeight() { return height; }
        @Override public float getDensity() { return context.getResources().getDisplayMetrics().density; }
        @Override public float getDeltaTime() { return delta; }
        @Override public long getFrameId() { return frameId; }
        @Override public GL20 getGL20() { return GL; }
    }

    /** Input processor, display rotation, accelerometer. */
    private class SensorInput extends MockInput implements SensorEventListener {
        final float[] accelerometer = new float[3];
        InputProcessor processor;

        void listen(boolean on) {
            SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // config.useCompass is never read, so no compass values are produced; the backend
            // registers the magnetic sensor when that flag is set.
            if (!config.useAccelerometer || sensor == null) return;
            if (on) sensors.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            else sensors.unregisterListener(this);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Values are copied as they come; the libGDX backend remaps x and y on devices whose
            // natural orientation is landscape.
            System.arraycopy(event.values, 0, accelerometer, 0, 3);
        }

        @Override public void onAccuracyChanged(Sensor sensor, int accuracy) { }
        @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
        @Override public InputProcessor getInputProcessor() { return processor; }
        @Override public float getAccelerometerX() { return accelerometer[0]; }
        @Override public float getAccelerometerY() { return accelerometer[1]; }
        @Override public float getAccelerometerZ() { return accelerometer[2]; }

        @Override
        public int getRotation() {
            DisplayManager displays = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // Surface.ROTATION_0..270 are 0..3
            return displays.getDisplay(Display.DEFAULT_DISPLAY).getRotation() * 90;
        }
    }

    /** Internal files are the app's assets; the other kinds as on a desktop. */
    private class AssetFiles implements Files {
        final HeadlessFiles desktop = new HeadlessFiles();

        @Override public FileHandle getFileHandle(String path, FileType type) { return type == FileType.Internal ? internal(path) : desktop.getFileHandle(path, type); }
        @Override public FileHandle classpath(String path) { return desktop.classpath(path); }
        @Override public FileHandle internal(String path) { return new AssetFile(context.getAssets(), path); }
        @Override public FileHandle external(String path) { return desktop.external(path); }
        @Override public FileHandle absolute(String path) { return desktop.absolute(path); }
        /**
         * Local files resolve against the working directory, as on a desktop; the libGDX Android
         * backend keeps them in the app's internal files directory.
         */
        @Override public FileHandle local(String path) { return desktop.local(path); }
        @Override public String getExternalStoragePath() { return desktop.getExternalStoragePath(); }
        @Override public boolean isExternalStorageAvailable() { return desktop.isExternalStorageAvailable(); }
        @Override public String getLocalStoragePath() { return desktop.getLocalStoragePath(); }
        @Override public boolean isLocalStorageAvailable() { return desktop.isLocalStorageAvailable(); }
    }

    /** A file in the app's assets, read through the AssetManager. */
    private static class AssetFile extends FileHandle {
        private final AssetManager assets;

        AssetFile(AssetManager assets, String path) {
            super(path.replace('\\', '/'), Files.FileType.Internal);
            this.assets = assets;
        }

        /**
         * Only read() goes to the AssetManager; exists(), length(), list() and child() keep
         * FileHandle's file-system and classpath lookups, unlike the backend's asset handle.
         */
        @Override
        public InputStream read() {
            try {
                return assets.open(path());
            } catch (IOException e) {
                throw new GdxRuntimeException("Error reading file: " + path(), e);
            }
        }
    }

    @Override public ApplicationListener getApplicationListener() { return listener; }
    @Override public Graphics getGraphics() { return graphics; }
    /**
     * Gdx.audio is never set either; the libGDX backend supplies an Audio unless disableAudio is
     * set, and that flag is not read here.
     */
    @Override public Audio getAudio() { return null; }
    @Override public Input getInput() { return input; }
    @Override public Files getFiles() { return files; }
    @Override public Net getNet() { return net; }
    @Override public void log(String tag, String message) { if (logLevel >= LOG_INFO) Log.i(tag, message); }
    @Override public void log(String tag, String message, Throwable e) { if (logLevel >= LOG_INFO) Log.i(tag, message, e); }
    @Override public void error(String tag, String message) { if (logLevel >= LOG_ERROR) Log.e(tag, message); }
    @Override public void error(String tag, String message, Throwable e) { if (logLevel >= LOG_ERROR) Log.e(tag, message, e); }
    @Override public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) Log.d(tag, message); }
    @Override public void debug(String tag, String message, Throwable e) { if (logLevel >= LOG_DEBUG) Log.d(tag, message, e); }
    @Override public void setLogLevel(int level) { logLevel = level; }
    @Override public int getLogLevel() { return logLevel; }
    @Override public void setApplicationLogger(ApplicationLogger logger) { }
    @Override public ApplicationLogger getApplicationLogger() { return null; }
    @Override public ApplicationType getType() { return ApplicationType.Android; }
    @Override public int getVersion() { return android.os.Build.VERSION.SDK_INT; }
    @Override public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
    @Override public long getNativeHeap() { return android.os.Debug.getNativeHeapAllocatedSize(); }
    /**
     * Preferences and the clipboard are null here, where the backend gives
     * SharedPreferences-backed preferences and the system clipboard.
     */
    @Override public Preferences getPreferences(String name) { return null; }
    @Override public Clipboard getClipboard() { return null; }
    /**
     * This runs on the main looper even while hidden or disposed; the libGDX backend runs posted
     * runnables on its render thread before a frame.
     */
    @Override public void postRunnable(Runnable runnable) { handler.post(runnable); }
    @Override public void exit() { }
    @Override public void addLifecycleListener(LifecycleListener listener) { }
    @Override public void removeLifecycleListener(LifecycleListener listener) { }
}

// Stand-in for libGDX's Android backend AndroidLiveWallpaperService: a WallpaperService whose engines drive one app.
package com.badlogic.gdx.backends.android;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.ApplicationListener;

public class AndroidLiveWallpaperService extends WallpaperService {

    private AndroidAppLoop app;
    private int engines, visibleEngines;

    /** Called by an engine when there is no app yet; subclasses call initialize here. */
    public void onCreateApplication() {
    }

    /** Sets up Gdx.* for the listener and calls its create(). */
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        app = new AndroidAppLoop(this, listener, config);
        // create() runs at once here, where libGDX calls it later, once the GL surface is set up.
        app.create();
    }

    @Override
    public Engine onCreateEngine() {
        engines++;
        return new GdxEngine();
    }

    private class GdxEngine extends Engine {
        private boolean visible;

        private AndroidAppLoop app() {
            if (app == null) onCreateApplication();
            return app;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(app().config.getTouchEventsForLiveWallpaper);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            app().resize(width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // frames run while any engine (preview or home screen) is visible
            if (visible == this.visible) return;
            this.visible = visible;
            visibleEngines += visible ? 1 : -1;
            app().setVisible(visibleEngines > 0);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            app().touch(event);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Offsets reach the listener directly. Unlike libGDX, this stub never calls
            // previewStateChange or iconDropped.
            if (app().listener instanceof AndroidWallpaperListener) {
                ((AndroidWallpaperListener) app.listener).offsetChange(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            }
        }

        @Override
        public void onDestroy() {
            onVisibilityChanged(false);
            if (--engines == 0 && app != null) {
                app.dispose();
                app = null;
            }
            super.onDestroy();
        }
    }
}

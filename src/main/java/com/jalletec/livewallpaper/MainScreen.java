/*
 * Drives the whole scene each frame and routes input to its effects. The constructor creates two
 * sprite batches and every effect, and registers the screen as the input processor; render then
 * updates the scene and draws it. resize stores the screen size in static fields that
 * BackgroundImage and LightParticles read, then tells each effect. Without a launcher callback
 * (the fragment host), every effect re-reads Settings each frame. With one (the wallpaper
 * service), background, light and touch settings are re-read only on resize. Each touch goes to
 * the settings button, the camera and the touch trail, in that order.
 */
package com.jalletec.livewallpaper;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalletec.livewallpaper.effects.BackgroundImage;
import com.jalletec.livewallpaper.effects.CameraController;
import com.jalletec.livewallpaper.effects.LightParticles;
import com.jalletec.livewallpaper.effects.SettingsButton;
import com.jalletec.livewallpaper.effects.SparkEmitter;
import com.jalletec.livewallpaper.effects.TouchParticles;

public class MainScreen implements Screen, InputProcessor {

    // rendering
    private SpriteBatch batch;
    private SpriteBatch overlayBatch;
    // scene effects
    private BackgroundImage backgroundImage;
    private CameraController cameraController;
    private SettingsButton overlayLayer;
    private LightParticles lightParticles;
    private SparkEmitter dustParticles;
    private TouchParticles touchParticles;
    // misc
    private Game game;
    /**
     * Null in the fragment host. It decides whether updateScene polls settings, and it is passed
     * to the settings button on every touch.
     */
    private LauncherCallback launcher;
    // screen size
    public static int screenHeight;
    public static int screenWidth;

    public MainScreen(Game game) {
        this(game, null);
    }

    public MainScreen(Game game, LauncherCallback callback) {
        this.game = game;
        this.launcher = callback;
        initialize();
    }

    private void renderFrame() {
        // The clear colour shows only where nothing is drawn over it.
        Gdx.gl.glClearColor(1, 1, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // The scene batch follows the camera, so panning moves the background and particles.
        // overlayBatch keeps its default screen projection, so the settings button stays fixed.
        // Draw order sets layering: background first, then particles, then the overlay on top.
        batch.setProjectionMatrix(cameraController.getCamera().combined);
        batch.begin();
        backgroundImage.draw(batch);
        lightParticles.render(batch);
        dustParticles.render(batch);
        touchParticles.render(batch);
        batch.end();
        overlayBatch.begin();
        overlayLayer.render(overlayBatch);
        overlayBatch.end();
    }

    private void initialize() {
        // Registered first so that touches reach touchDown, touchDragged and touchUp on this
        // screen.
        Gdx.input.setInputProcessor(this);
        batch = new SpriteBatch();
        overlayBatch = new SpriteBatch();
        backgroundImage = new BackgroundImage();
        cameraController = new CameraController();
        overlayLayer = new SettingsButton();
        lightParticles = new LightParticles();
        dustParticles = new SparkEmitter();
        touchParticles = new TouchParticles();
        // Standard alpha blending: output = source * alpha + destination * (1 - alpha).
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    private void updateScene() {
        // In the fragment host, every effect re-checks Settings each frame, so values written to
        // Settings show on the next frame.
        if(launcher == null) {
            backgroundImage.reloadIfChanged();
            overlayLayer.refresh();
            cameraController.checkSettings();
            lightParticles.reloadSettings();
            dustParticles.onSettingsChanged();
            touchParticles.reloadSettings();
        }
        // The camera moves before the touch trail, which reads the camera position to map screen
        // touches into world coordinates.
        cameraController.update();
        lightParticles.update();
        dustParticles.update();
        touchParticles.update(cameraController.getCamera());
    }

    @Override
    public void dispose() {
        // Releases the textures and batches, then disposes the game last.
        backgroundImage.disposeTexture();
        overlayLayer.dispose();
        lightParticles.dispose();
        dustParticles.dispose();
        touchParticles.dispose();
        batch.dispose();
        overlayBatch.dispose();
        game.dispose();
    }

    @Override
    public void hide() {
    }

    @Override
    public boolean keyDown(int arg0) {
        return false;
    }

    @Override
    public boolean keyTyped(char arg0) {
        return false;
    }

    @Override
    public boolean keyUp(int arg0) {
        return false;
    }

    @Override
    public boolean mouseMoved(int arg0, int arg1) {
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
        // Update comes before drawing, so each frame shows state already advanced by the current
        // delta.
        updateScene();
        renderFrame();
    }

    @Override
    public void resize(int width, int height) {
        // The statics are set before the effects are told, because their resize handlers read
        // them; BackgroundImage.fitToScreen fits the texture from these two values.
        screenWidth = width;
        screenHeight = height;
        backgroundImage.onResize(width, height);
        cameraController.resize(screenWidth, screenHeight);
        overlayLayer.resize(screenWidth, screenHeight);
        lightParticles.onResize(screenWidth, screenHeight);
        dustParticles.resize(screenWidth, screenHeight);
        touchParticles.onResize(screenWidth, screenHeight);
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void show() {
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Every touch reaches all three handlers, and returning false leaves the event unconsumed.
        if(overlayLayer != null) {
            // launcher is null in the fragment host.
            overlayLayer.handleTouch(screenX, screenY, launcher);
        }
        if(cameraController != null) {
            cameraController.touchDown(screenX, screenY);
        }
        if(touchParticles != null) {
            touchParticles.onTouchDown(screenX, screenY);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if(cameraController != null) {
            cameraController.touchDragged(screenX, screenY);
        }
        if(touchParticles != null) {
            touchParticles.onTouchDragged(screenX, screenY);
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if(cameraController != null) {
            cameraController.touchUp(screenX, screenY);
        }
        if(touchParticles != null) {
            touchParticles.onTouchUp();
        }
        return false;
    }
}

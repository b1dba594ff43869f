/*
 * Loads the background texture named by Settings, or a bundled default, and scales it to cover the
 * screen while keeping its aspect ratio. The resulting draw rectangle is kept in static fields, so
 * LightParticles can spawn over the visible image. MainScreen.screenWidth and screenHeight must be
 * set before fitting, which MainScreen.resize ensures.
 */
package com.jalletec.livewallpaper.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalletec.livewallpaper.MainScreen;
import com.jalletec.livewallpaper.Settings;

public class BackgroundImage {

    // draw info
    public static int offsetX;
    public static int offsetY;
    public static int drawWidth;
    public static int drawHeight;

    // content
    private Texture texture;
    private String texturePath;

    public BackgroundImage() {
        loadTexture();
    }

    /**
     * Portrait fills the height and centres horizontally; otherwise the width is filled and the
     * image centred vertically. E.g. a 2000x1000 texture on a 1080x1920 screen gives drawHeight
     * 1920, drawWidth 3840 and offsetX -1380, so the sides overflow the screen.
     */
    private void fitToScreen() {
        if(texture != null) {
            int height = texture.getHeight();
            int width = texture.getWidth();
            int x = MainScreen.screenWidth;
            int y = MainScreen.screenHeight;
            if(x < y) {
                drawHeight = y;
                drawWidth = width * drawHeight / height;
                offsetX = (x - drawWidth) / 2;
                offsetY = 0;
            } else {
                drawWidth = x;
                drawHeight = height * drawWidth / width;
                offsetX = 0;
                offsetY = (y - drawHeight) / 2;
            }
        }
    }

    public void disposeTexture() {
        texture.dispose();
    }

    public void draw(SpriteBatch batch) {
        batch.draw(texture, offsetX, offsetY, drawWidth, drawHeight);
    }

    public void loadTexture() {
        texturePath = Settings.getBackgroundPath();
        String resourcePath = "backgrounds/bg1.jpg";
        if(texturePath != null) {
            // strip the 22-character URI prefix to get the internal asset path
            resourcePath = texturePath.substring(22, texturePath.length());
        }
        // Frees the previous GPU texture before replacing it.
        if(texture != null) {
            texture.dispose();
        }
        texture = new Texture(Gdx.files.internal(resourcePath));
    }

    public void onResize(int width, int height) {
        reloadIfChanged();
        fitToScreen();
    }

    public void reloadIfChanged() {
        // Whenever either path is null, including the default background, this reloads the texture
        // on every call.
        if(texturePath == null || Settings.getBackgroundPath() == null || !texturePath.equals(Settings.getBackgroundPath())) {
            loadTexture();
            fitToScreen();
        }
    }
}

/*
 * Spawns short-lived light sprites at random spots over the background's draw rectangle. Each
 * update adds particles from a time-based accumulator, advances each particle's fade, then drops
 * dead ones. render draws each particle with a size tied to its opacity, so it swells and shrinks.
 * readSettings turns the user's rate, size and speed into per-frame factors and decides whether
 * spawning is active. It runs only on resize or reloadSettings, so the effect spawns nothing until
 * one of them is called.
 */
package com.jalletec.livewallpaper.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.jalletec.livewallpaper.MainScreen;
import com.jalletec.livewallpaper.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LightParticles {

    /**
     * One sprite that fades in to full opacity, then fades out and marks itself dead once opacity
     * drops below 0.
     */
    private class LightParticle {

        private int regionIndex;
        private float scale;
        private float x;
        private float y;
        private float fadeSpeed;
        private boolean fadeIn;
        private float opacity;
        private boolean dead;

        private LightParticle() {
            reset();
        }

        public void draw(SpriteBatch batch) {
            // Width and height both equal scale * opacity * size, centred on (x, y), so the sprite
            // grows while fading in.
            float k = scale * opacity * size;
            TextureRegion region = regions[regionIndex];
            batch.draw(region, x - k / 2, y - k / 2, k, k);
        }

        public void reset() {
            // Picks one configured id at random and converts it to a regions index; configured ids
            // must lie in 1 to 8 to index the eight regions.
            regionIndex = regionIds[MathUtils.random(0, regionIds.length - 1)] - 1;
            scale = MathUtils.random(0.6f, 1.0f) * Gdx.graphics.getDensity();
            // Position is uniform over the background's draw rectangle, which can extend off
            // screen when the image overflows.
            x = MathUtils.random(BackgroundImage.offsetX, BackgroundImage.offsetX + BackgroundImage.drawWidth);
            y = MathUtils.random(BackgroundImage.offsetY, BackgroundImage.offsetY + BackgroundImage.drawHeight);
            fadeSpeed = MathUtils.random(6f, 9f);
            fadeIn = true;
            opacity = 0f;
            dead = false;
        }

        public boolean isDead() {
            return dead;
        }

        /**
         * Example: fadeSpeed 8 with delta 1/240 (speed 0.25 at 60 fps) raises opacity by about
         * 0.033 per frame, so the fade in and the fade out take about 30 frames each.
         */
        public void update(float delta) {
            if (fadeIn) {
                opacity += delta * fadeSpeed;
                if (opacity > 1) {
                    opacity = 1;
                    fadeIn = false;
                }
            } else {
                opacity += -delta * fadeSpeed;
                if (opacity < 0) {
                    dead = true;
                }
            }
        }
    }

    // accumulator step consumed per spawned particle
    private static final int INTERNAL_SPAWN_RATE = 30;
    // particles
    private List<LightParticle> particles;
    // region ids
    private int[] regionIds;
    // texture regions
    private TextureRegion[] regions;
    // texture
    private Texture texture;
    // particles info
    private float speed;
    private float size;
    private float spawnRate;
    private float spawnAccumulator;
    private boolean active;

    public LightParticles() {
        initialize();
    }

    private void initialize() {
        particles = new ArrayList<>();
        active = false;
        loadRegions();
    }

    /**
     * Each loop pass adds one particle and subtracts 30, and the loop runs while the accumulator
     * is non-negative. E.g. spawnRate 112.5 at 60 fps adds 1.875 per frame. The first frame spawns
     * one particle and leaves -28.125; after that a particle comes about every 16 frames, roughly
     * 3.75 per second.
     */
    private void spawnParticles() {
        if(active) {
            spawnAccumulator += Gdx.graphics.getRawDeltaTime() * spawnRate;
            while(spawnAccumulator >= 0) {
                spawnAccumulator -= INTERNAL_SPAWN_RATE;
                particles.add(new LightParticle());
            }
        }
    }

    /**
     * Splits the texture into a grid of 2 columns by 4 rows using UV coordinates; regions 0 to 7
     * run left to right, then top to bottom.
     */
    private void loadRegions() {
        texture = new Texture(Gdx.files.internal("lights/region.png"));
        regions = new TextureRegion[8];
        regions[0] = new TextureRegion(texture, 0f, 0.0f, 0.5f, 0.25f);
        regions[1] = new TextureRegion(texture, 0.5f, 0.0f, 1f, 0.25f);
        regions[2] = new TextureRegion(texture, 0.0f, 0.25f, 0.5f, 0.5f);
        regions[3] = new TextureRegion(texture, 0.5f, 0.25f, 1f, 0.5f);
        regions[4] = new TextureRegion(texture, 0.0f, 0.5f, 0.5f, 0.75f);
        regions[5] = new TextureRegion(texture, 0.5f, 0.5f, 1f, 0.75f);
        regions[6] = new TextureRegion(texture, 0.0f, 0.75f, 0.5f, 1f);
        regions[7] = new TextureRegion(texture, 0.5f, 0.75f, 1f, 1f);
    }

    /**
     * Removing through the iterator avoids a ConcurrentModificationException while deleting during
     * the pass.
     */
    private void removeDead() {
        Iterator<LightParticle> it = particles.iterator();
        while (it.hasNext()) {
            if (it.next().isDead()) {
                it.remove();
            }
        }
    }

    private void readSettings() {
        // Background aspect is width / height in portrait and inverted otherwise. drawWidth and
        // drawHeight are ints, so the quotient truncates: a 3840x1920 portrait rectangle gives 2,
        // so the factor becomes 3 after adding 1. A zero divisor is caught and leaves 0.
        float bgRatio = 0f;
        try {
            int bgScaledW;
            int bgScaledH;
            if (MainScreen.screenHeight > MainScreen.screenWidth) {
                bgScaledW = BackgroundImage.drawWidth;
                bgScaledH = BackgroundImage.drawHeight;
            } else {
                bgScaledW = BackgroundImage.drawHeight;
                bgScaledH = BackgroundImage.drawWidth;
            }
            bgRatio = bgScaledW / bgScaledH;
        } catch (ArithmeticException e) {
            bgRatio = 0f;
        }
        bgRatio += 1.0f;

        regionIds = Settings.getLightRegionIds();
        try {
            speed = Settings.getLightSpeed() / 400f;
        } catch (ArithmeticException e) {
            speed = 0;
        }
        try {
            size = Settings.getLightSize() * Gdx.graphics.getDensity() * 0.4f;
        } catch (ArithmeticException e) {
            size = 0;
        }
        try {
            // Example: rate 50, a 6-inch diagonal, speed 0.25 (setting 100) and factor 1 give 50 *
            // 6 * 0.25 * 1.5 * 1 = 112.5.
            spawnRate = 1f * Settings.getLightRate() * ScreenMetrics.getDiagonalInches() * speed * 1.5f * bgRatio;
        } catch (ArithmeticException e) {
            spawnRate = 0;
        }
        try {
            // Active only when ids exist, the first id is non-zero and the rate is positive; an
            // empty array throws on index 0 and is caught as inactive.
            active = regionIds != null && regionIds[0] != 0 && spawnRate > 0;
        } catch (ArrayIndexOutOfBoundsException e) {
            active = false;
        }
    }

    private void updateParticles() {
        // Speed scales elapsed time, so higher speed shortens every fade and with it each
        // particle's lifetime.
        float delta = Gdx.graphics.getRawDeltaTime() * speed;
        for (LightParticle particle : particles) {
            particle.update(delta);
        }
    }

    public void update() {
        spawnParticles();
        updateParticles();
        removeDead();
    }

    public void dispose() {
        texture.dispose();
    }

    public void render(SpriteBatch batch) {
        // With size 0 nothing is drawn, though particles still update.
        if(size != 0) {
            for (LightParticle particle : particles) {
                particle.draw(batch);
            }
        }
    }

    public void onResize(int width, int height) {
        readSettings();
    }

    /**
     * Particles already alive keep the region and scale chosen at spawn, but they are drawn with
     * the new size.
     */
    public void reloadSettings() {
        readSettings();
    }
}

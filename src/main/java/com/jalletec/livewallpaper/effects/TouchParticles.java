/*
 * Draws a trail of sprites that follows the finger. Touch callbacks record the latest and previous
 * points. Each update spawns particles spread along the segment between those points at a
 * time-based rate, caps the live count at 500, advances each particle and removes dead ones.
 * Particles are placed in world coordinates from the camera passed to update, so the camera must
 * move first. Unlike LightParticles, readSettings runs in the constructor, so the effect can be
 * active at once.
 */
package com.jalletec.livewallpaper.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.jalletec.livewallpaper.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TouchParticles {

    /**
     * Particle that fades in and out up to maxSteps times, switching to a random region each cycle
     * and drifting in one fixed random direction.
     */
    private class TouchParticle {

        // visual
        private int regionIndex;
        private float scale;
        private float x;
        private float y;
        // physics
        private float vecX;
        private float vecY;
        // animation
        private boolean fadeOut;
        private float fadeSpeed;
        private float opacity;
        private int step;
        // misc
        private boolean dead;
        private int maxSteps;

        private TouchParticle(int screenX, int screenY) {
            // view
            regionIndex = regionIds[MathUtils.random(0, regionIds.length - 1)] - 1;
            scale = MathUtils.random(0.5f, 1.5f) * size;
            x = screenX;
            y = screenY;
            // physics
            double angle = Math.random() * Math.PI * 2.0f;
            // Drift speed grows with density and with the square root of scale; the heading is
            // uniform over a full circle.
            double unit = Gdx.graphics.getDensity() * Math.sqrt(scale) * 4.0f / 3.0f;
            float vel = (float) unit;
            vecX = (float) (Math.sin(angle)) * vel;
            vecY = (float) (Math.cos(angle)) * vel;
            // animation
            fadeOut = false;
            fadeSpeed = MathUtils.random(0.95f, 1.05f) * 8f;
            opacity = 0f;
            step = 0;
            // misc
            dead = false;
            // Three fade cycles per particle unless kill lowers the limit.
            maxSteps = 3;
        }

        public void draw(SpriteBatch batch) {
            float k = scale * opacity;
            TextureRegion region = regions[regionIndex];
            batch.draw(region, x - k / 2, y - k / 2, k, k);
        }

        public void kill() {
            // With maxSteps at 0, the check at the end of the current fade-out marks the particle
            // dead, so it finishes its present cycle instead of vanishing.
            maxSteps = 0;
        }

        public boolean isDead() {
            return dead;
        }

        public void update(float delta) {
            // physics
            x += vecX * (step * delta);
            y += vecY * (step * delta);
            // animation
            if (fadeOut) {
                opacity += -delta * fadeSpeed;
                if (opacity < 0) {
                    if (active) {
                        regionIndex = regionIds[MathUtils.random(0, regionIds.length - 1)] - 1;
                        opacity = 0f;
                        step++;
                        fadeOut = false;
                        if (step >= maxSteps) {
                            dead = true;
                        }
                    } else {
                        dead = true;
                    }
                }
            }
            else {
                opacity += delta * fadeSpeed;
                // Opacity is not clamped here, so it may pass 1 slightly before the fade-out
                // starts.
                if (opacity >= 1) {
                    fadeOut = true;
                }
            }
        }
    }

    // accumulator step consumed per spawned particle
    private static final int INTERNAL_SPAWN_RATE = 30;
    // particles
    private List<TouchParticle> particles;
    // texture
    private Texture texture;
    // regions
    private TextureRegion[] regions;
    private int[] regionIds;
    // particles info
    private float speed;
    private float size;
    private float spawnRate;
    private float spawnAccumulator;
    private boolean active;
    // touch coordinates
    private boolean touching;
    private int touchX;
    private int touchY;
    // last coordinates
    private int lastX;
    private int lastY;

    public TouchParticles() {
        initialize();
    }

    private TouchParticle createParticle(OrthographicCamera camera, float x, float y) {
        // Screen y runs downward from the top-left, so this shifts the point around the camera
        // centre and flips y. E.g. viewport 1080x1920, camera at (540, 960) and touch (100, 100)
        // give (100, 1820).
        int newX = (int) (camera.position.x + (x - camera.viewportWidth / 2));
        int newY = (int) (camera.position.y + (camera.viewportHeight / 2 - y));
        return new TouchParticle(newX, newY);
    }

    private void initialize() {
        particles = new ArrayList<TouchParticle>();
        active = false;
        touching = false;
        loadRegions();
        readSettings();
    }

    private void spawnTrail(OrthographicCamera camera) {
        if((active) && (touching)) {
            spawnAccumulator += Gdx.graphics.getRawDeltaTime() * spawnRate;
            // Only whole spawns are taken and the rest stays for the next frame. With spawnRate
            // 3000 at 1/60 s, 50/30 = 1.67 spawns 1 particle and keeps 20.
            float spawnCount = (int) (spawnAccumulator / INTERNAL_SPAWN_RATE);
            // Steps walk back from the current touch toward the last one: two spawns while x moves
            // from 100 to 140 place particles at 140 and 120. With spawnCount 0 these divisions
            // give infinity or NaN, but the loop does not run.
            float stepX = (touchX - lastX) / spawnCount;
            float stepY = (touchY - lastY) / spawnCount;
            for(int i = 0; i < spawnCount; i++) {
                float x = touchX - stepX * i;
                float y = touchY - stepY * i;
                particles.add(createParticle(camera, x, y));
            }
            // Updated even when nothing spawned, so a slow drag starts the next segment from the
            // latest point.
            lastX = touchX;
            lastY = touchY;
            spawnAccumulator -= spawnCount * INTERNAL_SPAWN_RATE;
        }
    }

    /**
     * Cuts the texture into seven equal vertical strips, indexed 0 to 6 from left to right;
     * configured ids 1 to 7 map onto them.
     */
    private void loadRegions() {
        texture = new Texture(Gdx.files.internal("onTouch/region.png"));
        regions = new TextureRegion[7];
        float w = 1f / regions.length;
        for(int i = 0; i < regions.length; i++) {
            regions[i] = new TextureRegion(texture, w * (i + 0), 0f, w * (i + 1), 1f);
        }
    }

    private void removeDead() {
        Iterator<TouchParticle> it = particles.iterator();
        while (it.hasNext()) {
            if (it.next().isDead()) {
                it.remove();
            }
        }
    }

    /**
     * Marks the oldest excess particles for death rather than removing them (new ones are
     * appended, so the oldest sit at the front). They fade out normally, and the list can exceed
     * 500 until they die.
     */
    private void trimParticles() {
        final int MAX_COUNT = 500;
        if(particles.size() > MAX_COUNT) {
            int killCount = particles.size() - MAX_COUNT;
            for(int i = 0; i < killCount; i++) {
                particles.get(i).kill();
            }
        }
    }

    private void readSettings() {
        regionIds = Settings.getTouchRegionIds();
        // E.g. a speed setting of 150 gives 1.0, so particle time runs at real time.
        speed = Settings.getTouchSpeed() / 150f;
        size = Settings.getTouchSize() * Gdx.graphics.getDensity() * 0.2f;
        // Rate 50 on a 6-inch screen gives 3000, the figure used in the spawnTrail example.
        spawnRate = 1f * Settings.getTouchRate() * ScreenMetrics.getDiagonalInches() * 10f;
        try {
            // An empty id array throws on index 0 and is caught as inactive.
            active = regionIds != null && regionIds[0] != 0 && spawnRate > 0;
        } catch (ArrayIndexOutOfBoundsException e) {
            active = false;
        }
    }

    private void updateParticles() {
        float delta = Gdx.graphics.getRawDeltaTime() * speed;
        for(TouchParticle particle : particles) {
            particle.update(delta);
        }
    }

    public void dispose() {
        texture.dispose();
    }

    public void render(SpriteBatch batch) {
        if(size != 0) {
            for(TouchParticle particle : particles) {
                particle.draw(batch);
            }
        }
    }

    public void onResize(int width, int height) {
        readSettings();
    }

    public void onTouchDown(int x, int y) {
        // Setting the last point to the touch point makes the first segment zero length, so that
        // frame's spawns all land on the touch point.
        touchX = lastX = x;
        touchY = lastY = y;
        touching = true;
    }

    public void onTouchDragged(int x, int y) {
        touchX = x;
        touchY = y;
        touching = true;
    }

    /**
     * Stops spawning; live particles run out their remaining fade cycles.
     */
    public void onTouchUp() {
        touching = false;
    }

    /**
     * Spawn, cap, advance, then prune, so particles marked by the cap still get this frame's
     * update.
     */
    public void update(OrthographicCamera camera) {
        spawnTrail(camera);
        trimParticles();
        updateParticles();
        removeDead();
    }

    public void reloadSettings() {
        readSettings();
    }
}

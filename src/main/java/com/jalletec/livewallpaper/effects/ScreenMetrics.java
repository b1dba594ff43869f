/*
 * Estimates the screen diagonal in inches, taking density * 160 as pixels per inch. E.g. 1080x1920
 * at density 3 gives 480 ppi and 2.25 by 4 inches, about 4.59 inches.
 */
package com.jalletec.livewallpaper.effects;

import com.badlogic.gdx.Gdx;

public class ScreenMetrics {

    public static float getDiagonalInches() {
        final float pixelsPerInch = Gdx.graphics.getDensity() * 160;
        float widthInches = Gdx.graphics.getWidth() / pixelsPerInch;
        float heightInches = Gdx.graphics.getHeight() / pixelsPerInch;
        return (float) Math.sqrt(Math.pow(widthInches,2) + Math.pow(heightInches,2));
    }
}

/*
 * Game whose only screen is a MainScreen built without a launcher callback.
 */
package com.jalletec.livewallpaper;

import com.badlogic.gdx.Game;

public class BackgroundGame extends Game {
    @Override
    public void create() {
        setScreen(new MainScreen(this));
    }
}

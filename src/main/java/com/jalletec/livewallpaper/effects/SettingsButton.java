/*
 * Draws a square settings icon near the top-left corner of the screen, sized from the smaller
 * screen dimension and a percentage setting, and calls the launcher callback when a touch lands
 * inside it. percent starts at -1 and only layout() sets it, so nothing draws or responds until
 * resize has run.
 */
package com.jalletec.livewallpaper.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalletec.livewallpaper.LauncherCallback;
import com.jalletec.livewallpaper.Settings;

public class SettingsButton {
	private Texture texture;
	
	private int percent;
	private int minDim;
	private int iconX;
	private int iconY;
	private float iconSize;
	private int screenWidth;
	private int screenHeight;
	
	private void layout() {
		percent=Settings.getIconSizePercent();
		// The division by 8 is integer. For example, minDim 1080 and 100 percent give 135; the gap
		// to the edges is 1080/15 = 72.
		iconSize=(minDim/8) * ((float)percent/100);
		iconX=minDim/15;
		// Bottom edge of the icon in drawing coordinates, where y grows upwards, so the icon ends
		// 72 px below the top.
		iconY=(int) (screenHeight-iconSize-(minDim/15));
	}
	
	public SettingsButton(){
		texture=new Texture(Gdx.files.internal("settings/1.png"));
		percent=-1;
	}
	public void dispose() {
		texture.dispose();
	}

	public void render(SpriteBatch batch) {
		// A percent of zero or less hides the icon and disables touch.
		if (percent>0){
			batch.draw(texture, iconX, iconY, iconSize, iconSize);
		}
	}

	public void resize (int width, int height) {
		screenWidth=width;
		screenHeight=height;
		if (height > width) {
			minDim=width;
		} else {
			minDim=height;
		}
		layout();
	}
	
	public void handleTouch(int x, int y, LauncherCallback launcher) {
		if (launcher==null){
			return;
		}
		if (percent>0){
			// touch y grows downwards, drawing y upwards
			y=screenHeight-y;
			// Strict bounds, so a touch exactly on an edge does not count.
			if ((x>iconX) && (x<iconX+iconSize) && (y>iconY) && (y<iconY+iconSize)){
				launcher.openLauncher();
			}
		}
	}

	public void refresh(){
		if (percent!=Settings.getIconSizePercent()){
			layout();
		}
	}
}

/*
 * Owns one orthographic camera, which resize recreates, and moves it once per frame in update().
 * update() runs auto-scroll, touch inertia, tilt or recentering, and a pending recentering flag
 * takes priority over the mode. Movement is bounded by margin, which comes from BackgroundImage's
 * drawn size against MainScreen's screen size. The mode methods check that bound on x when the
 * viewport is taller than wide and on y otherwise. The touch callbacks only record drag deltas,
 * which update() consumes later. reset() reads the camera, so resize must run before update() or
 * any checkSettings() call that leads to reset().
 */
package com.jalletec.livewallpaper.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.jalletec.livewallpaper.MainScreen;
import com.jalletec.livewallpaper.Settings;

/**
 * Drives the orthographic camera. The mode comes from Settings.getCameraMode(): 1 auto-scrolls, 2
 * follows touch drags with inertia, 3 follows the accelerometer, and any other value eases back to
 * centre.
 */
public class CameraController {
	/**
	 * Null until the first resize; recenter() guards against that, and the other methods assume it
	 * is set.
	 */
	private OrthographicCamera camera;
	
	private int mode;
	/**
	 * Set by checkSettings() when the background's drawn size changes; while it is true, update()
	 * runs only the fast recenter(1000).
	 */
	private boolean recentering=false;
	/**
	 * Upper camera coordinate on the moving axis; the lower bound is the viewport size minus
	 * margin. For example, drawHeight 1400, screenHeight 1080 and viewportHeight 1080 give
	 * (1400-1080+1080)/2 = 700, so y stays between 380 and 700 around the centre 540.
	 */
	private int margin;
	private int prevWidth;
	private int prevHeight;
	/**
	 * Background path from the last reset(), compared in checkSettings() to detect a background
	 * change.
	 */
	private String key=Settings.getBackgroundPath();
	
	//AUTO
	private boolean forward=true;
	
	//INTERACTIVE_TOUCH
	private int downX, downY;
	/**
	 * Last drag position, recorded by touchDragged() but not read by the movement code.
	 */
	private int lastX, lastY;
	/**
	 * Pixel delta of the latest drag event, decayed and consumed by applyInertia().
	 */
	private float inertiaX, inertiaY;
	private boolean touching;
	
	//INTERACTIVE_ACCEL
	private boolean calibrated;
	/**
	 * Mean of 60 accelerometer X samples taken during calibration; the tilt is measured against
	 * it.
	 */
	private float accelBaseline;
	private float[] accelSamples;
	/**
	 * Write index into accelSamples while calibrating, then a count of quiet frames once
	 * calibrated.
	 */
	private int sampleCount;
	
	/**
	 * Maps a pan relative to the device onto a world axis using the screen rotation; any rotation
	 * other than 0, 90, 180 or 270 leaves the camera still.
	 */
	private void panHorizontal(float amount){
		int rotation=Gdx.input.getRotation();
		if (rotation==0){
			camera.translate(-amount, 0);
		} else if (rotation==90){
			camera.translate(0, -amount);
		} else if (rotation==180){
			camera.translate(amount, 0);
		} else if (rotation==270){
			camera.translate(0, amount);
		}
	}
	
	private void panVertical(float amount){
		int rotation=Gdx.input.getRotation();
		if (rotation==0){
			camera.translate(0, amount);
		} else if (rotation==90){
			camera.translate(-amount, 0);
		} else if (rotation==180){
			camera.translate(0, -amount);
		} else if (rotation==270){
			camera.translate(amount, 0);
		}
	}
	
	// Moves the camera back towards the viewport centre, snapping to it once it would overshoot
	private void recenter(float mul){
		if (camera==null){
			return;
		}
		
		// Pixels per frame. For example, a delta of 0.016 s, density 2 and mul 100 give a step of
		// 3.2.
		float cameraSpeed = Gdx.graphics.getRawDeltaTime() * 1f * Gdx.graphics.getDensity() * mul ;
		
		// Camera left of or above centre: it steps along y in a landscape viewport and along x
		// otherwise, and snaps to centre once the next step would overshoot.
		if ((camera.viewportWidth / 2 > camera.position.x) || (camera.viewportHeight / 2 < camera.position.y)) {
			if (camera.viewportHeight<camera.viewportWidth) {
				if (camera.viewportHeight / 2 > camera.position.y - cameraSpeed){
					camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
				} else {
					camera.translate(0,-cameraSpeed);
					// Returning before the flag is cleared keeps recentering true until a later
					// frame snaps to centre.
					return;
				}
			} else {
				if (camera.viewportWidth / 2 < camera.position.x + cameraSpeed){
					camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
				} else {
					camera.translate(cameraSpeed, 0);
					return;
				}
			}
			recentering=false;
		} else if (!(camera.viewportWidth / 2 < camera.position.x) && !(camera.viewportHeight / 2 > camera.position.y)) {
			recentering=false;
		} else {
			// Negating the step reuses the same overshoot tests for the opposite direction.
			cameraSpeed=-cameraSpeed;
			if (camera.viewportHeight<camera.viewportWidth) {
				if (camera.viewportHeight / 2 < camera.position.y - cameraSpeed){
					camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
				} else {
					camera.translate(0,-cameraSpeed);
					return;
				}
			} else {
				if (camera.viewportWidth / 2 > camera.position.x + cameraSpeed){
					camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
				} else {
					camera.translate(cameraSpeed, 0);
					return;
				}
			}
			recentering=false;
		}
	}
	
	/**
	 * Settings.isEnabled() chooses whether the tilt pans along the device's horizontal or
	 * vertical; both go through the rotation mapping.
	 */
	private void pan(float amount){
		if (!Settings.isEnabled()){
			panHorizontal(amount);
		} else {
			panVertical(amount);
		}
	}
	
	private void computeMargin(){
		if (MainScreen.screenHeight<MainScreen.screenWidth){
			// In landscape the heights decide the margin; otherwise the widths do.
			margin=(int)((BackgroundImage.drawHeight-MainScreen.screenHeight+camera.viewportHeight)/2);
		} else {
			margin=(int)((BackgroundImage.drawWidth-MainScreen.screenWidth+camera.viewportWidth)/2);
		}
	}
	
	private void resetAccel(){
		calibrated=false;
		accelBaseline=0;
		// Calibration buffer of 60 samples; accelBaseline restarts from 0 because the average
		// below adds into it.
		accelSamples=new float[60];
		sampleCount=0;
	}
	
	private void updateTilt(){
		if (calibrated){
			float factor=Gdx.input.getAccelerometerX()-accelBaseline;
			// Dead zone of 0.1, then the offset is clamped to ±0.4, so the step is at most
			// 0.4*margin/50 (5.6 px when margin is 700).
			if ((factor>0.1f) || (factor<-0.1f)){
				if (factor>0.4f){
					factor=0.4f;
				} else if (factor<-0.4f){
					factor=-0.4f;
				}
				float cameraSpeed = (factor*margin)/50;
				if (camera.viewportWidth<camera.viewportHeight){
					if (margin<=camera.position.x+cameraSpeed){
						camera.position.x=margin;
					} else if ((camera.viewportWidth-margin)>=camera.position.x-cameraSpeed){
						camera.position.x=camera.viewportWidth-margin;
					} else {
						pan(cameraSpeed);
					}
				} else {
					if (margin<=camera.position.y+cameraSpeed){
						camera.position.y=margin;
					} else if ((camera.viewportHeight-margin)>=camera.position.y-cameraSpeed){
						camera.position.y=camera.viewportHeight-margin;
					} else {
						pan(cameraSpeed);
					}
				}
				// The baseline moves by the applied offset, so a held tilt is absorbed. An offset
				// of 1.0 moves the camera on three frames (0.4, 0.4, 0.2), then stops.
				accelBaseline+=factor;
				sampleCount=0;
			} else {
				sampleCount++;
				// More than 300 quiet frames (60*5) restart calibration.
				if (sampleCount>(accelSamples.length*5)){
					resetAccel();
				}
			}
		} else {
			// While calibrating, the camera eases back to centre.
			if ((camera.position.x!=camera.viewportWidth / 2) || (camera.position.y!=camera.viewportHeight / 2)) {
				recenter(100);
			}
			accelSamples[sampleCount]=Gdx.input.getAccelerometerX();
			sampleCount++;
			if (sampleCount>=(accelSamples.length)){
				for (float sample:accelSamples){
					accelBaseline+=sample;
				}
				accelBaseline/=accelSamples.length;
				calibrated=true;
			}
		}
	}
	
	private void autoScroll(){
		// Ten times the step of recenter(1).
		float cameraSpeed = Gdx.graphics.getRawDeltaTime() * 1f * Gdx.graphics.getDensity() * 10f ;
		if (forward) {
			if (camera.viewportWidth<camera.viewportHeight){
				// The frame whose step would reach a bound only flips direction, so the camera
				// does not move on that frame.
				if (margin<=camera.position.x+cameraSpeed){
					forward=false;
					return;
				}
				camera.translate(cameraSpeed,0);
				return;
			}
			if (margin<=camera.position.y+cameraSpeed){
				forward=false;
				return;
			}
			camera.translate(0,cameraSpeed);
			return;
		}
		if (camera.viewportWidth<camera.viewportHeight){
			if ((camera.viewportWidth-margin)>=camera.position.x-cameraSpeed){
				forward=true;
				return;
			}
			camera.translate(-cameraSpeed,0);
			return;
		}
		if ((camera.viewportHeight-margin)>=camera.position.y-cameraSpeed){
			forward=true;
			return;
		}
		camera.translate(0,-cameraSpeed);
	}
	
	private void applyInertia(){
		if (camera.viewportWidth<camera.viewportHeight){
			if ((inertiaX>0.002f) || (inertiaX<-0.002f)){
				// Inertia shrinks by a factor of 1.3 each frame and is zeroed once its size is
				// 0.002 or less.
				inertiaX/=1.3f;
				// The move is skipped on any frame where it would leave the open range between the
				// bounds, but the decay still runs.
				if ((margin>camera.position.x+inertiaX) && ((camera.viewportWidth-margin)<camera.position.x+inertiaX)){
					camera.translate(inertiaX,0);
				}
			} else {
				inertiaX=0;
			}
		} else {
			if ((inertiaY>0.002f) || (inertiaY<-0.002f)){
				inertiaY/=1.3f;
				if ((margin>camera.position.y-inertiaY) && ((camera.viewportHeight-margin)<camera.position.y-inertiaY)){
					// The y delta is negated because drag deltas come in touch coordinates, where
					// y grows downwards.
					camera.translate(0,-inertiaY);
				}
			} else {
				inertiaY=0;
			}
		}
		if (!touching) {
			// After release, the camera drifts back to centre; this runs in the same frame as the
			// inertia step.
			recenter(100f);
		}
	}
	
	private void reset(){
		mode=Settings.getCameraMode();
		// Random starting direction for auto-scroll.
		forward=MathUtils.randomBoolean();
		// Cached drawn size and path, which checkSettings() compares against.
		prevWidth=BackgroundImage.drawWidth;
		prevHeight=BackgroundImage.drawHeight;
		key=Settings.getBackgroundPath();
		computeMargin();
		resetAccel();
	}
	
	public void resize(int width, int height){
		// A new camera object is created on every resize, so callers of getCamera() must fetch it
		// again afterwards.
		camera = new OrthographicCamera();
		camera.viewportHeight = height;
		camera.viewportWidth = width;
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
		camera.update();
		reset();
	}
	
	public OrthographicCamera getCamera(){
		return camera;
	}
	
	public void touchDown(int x, int y){
		if (mode==2){
			downX=x;
			downY=y;
			touching=true;
		}
	}

	public void touchDragged(int x, int y){
		if (mode==2){
			lastX=x;
			lastY=y;
			if (downX!=lastX) {
				// The delta since the previous event, not since touchDown. For example, dragging
				// from x 500 to 480 sets inertiaX to 20, which applyInertia() first reduces to
				// about 15.4.
				inertiaX=downX-lastX;
				downX=lastX;
			}
			if (downY!=lastY) {
				inertiaY=downY-lastY;
				downY=lastY;
			}
		}
	}
	
	public void touchUp(int x, int y){
		if (mode==2){
			touching=false;
		}
	}
	
	public void update() {
		if (recentering){
			recenter(1000f);
		} else if (mode == 1){
			autoScroll();
		} else if (mode == 2){
			applyInertia();
		} else if (mode == 3){
			updateTilt();
		} else {
			recenter(50f);
		}
		// Applies this frame's translations to the camera's matrices.
		camera.update();
	}
	
	public void checkSettings(){
		// A mode change resets without recentering. key changes only inside reset(), so a new path
		// with an unchanged drawn size stays pending and is checked again on each call.
		if ((key!=null) && (Settings.getBackgroundPath()!=null)){
			if (mode!=Settings.getCameraMode()){
				reset();
			}
			if (!key.equals(Settings.getBackgroundPath())){
				if ((prevWidth!=BackgroundImage.drawWidth) || (prevHeight!=BackgroundImage.drawHeight)){
					recentering=true;
					reset();
				}
			}
		}
	}
}

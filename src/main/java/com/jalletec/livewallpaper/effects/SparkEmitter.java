/*
 * Spawns short-lived sparks at random points over the drawn background, fades each one in and then
 * out, and draws them as sprites cut from seven strips of one texture. Spawn rate, speed, size and
 * the allowed strips come from Settings through updateSettings(), which resize and
 * onSettingsChanged call. Until that has run with usable values the emitter stays inactive. Each
 * update() spawns from an accumulated rate, advances every spark and then removes the dead ones,
 * and render() draws what remains.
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

public class SparkEmitter {
	private Texture texture;
	private TextureRegion[] regions;

	private float timeScale;
	private float intensity;
	private float spawnRate;
	/**
	 * Spawn budget carried between frames; a negative value is a debt that later frames must pay
	 * off.
	 */
	private float spawnAccumulator;
	
	private boolean active;
	private int[] regionIndices;
	private List<Spark> sparks;

	public SparkEmitter() {
		initialize();
	}

	private void initialize() {
		sparks=new ArrayList<Spark>();
		active=false;
		loadTextures();
	}
	
	private void spawn(){
		if (active){
			spawnAccumulator+=Gdx.graphics.getRawDeltaTime()*spawnRate;
			// Each pass adds one spark and costs 30. For example, starting at 0 and adding 45
			// leaves 15 after one spark and -15 after a second; the -15 carries over.
			while (!(0>spawnAccumulator)){
				spawnAccumulator-=30f;
				sparks.add(new Spark());
			}
		}
	}
	
	private void loadTextures() {
		texture =new Texture(Gdx.files.internal("sparks/region.png"));
		regions=new TextureRegion[7];
		float step=1f/7;
		for (int i=0; i<7; i++){
			// Strip i covers u from i/7 to (i+1)/7 across the full height of the texture.
			regions[i]=new TextureRegion(texture,step*i, 0,step*(i+1),1);
		}
	}
	
	private void removeDead(){
		Iterator<Spark> it=sparks.iterator();
		while (it.hasNext()){
			Spark spark=it.next();
			if (spark.isDead()){
				it.remove();
			}
		}
	}
	
	private void updateSettings(){
		int width, height;
		float aspect;
		try{
			if (MainScreen.screenHeight>MainScreen.screenWidth){
				width=BackgroundImage.drawWidth;
				height=BackgroundImage.drawHeight;
			} else {
				width=BackgroundImage.drawHeight;
				height=BackgroundImage.drawWidth;
			}
			// integer division; a zero height throws and leaves the ratio at 0
			aspect=width/height;
		} catch (ArithmeticException e){
			aspect=0;
		}
		// The integer ratio plus one. For example, 1080x2400 gives 0+1 = 1, while 2400x1080 gives
		// 2+1 = 3.
		aspect+=1f;
		regionIndices=Settings.getExtraRegionIds();
		try {
			// The speed setting divided by 1000; 1000 gives real time.
			timeScale=(float)Settings.getExtraSpeed()/1000;
		} catch (ArithmeticException e){
			timeScale=0;
		}
		try {
			intensity=Settings.getExtraSize()*Gdx.graphics.getDensity()*0.4f;
		} catch (ArithmeticException e){
			intensity=0;
		}
		try {
			spawnRate=Settings.getExtraRate()*1f*ScreenMetrics.getDiagonalInches()*timeScale*1.5f*aspect;
		} catch (ArithmeticException e){
			spawnRate=0;
		}
		try{
			// Inactive when no ids are set, the first id is 0, or the rate is not positive; an
			// empty array falls into the catch.
			if ((regionIndices==null) || (regionIndices[0]==0) || (spawnRate<=0)){
				active=false;
			} else {
				active=true;
			}
		} catch (ArrayIndexOutOfBoundsException e){
			active=false;
		}
	}
	
	private void advance() {
		// Frame time scaled by the speed setting; each spark scales it further by its own
		// lifeRate.
		float time=Gdx.graphics.getRawDeltaTime()*timeScale;
		Iterator<Spark> it=sparks.iterator();
		while (it.hasNext()){
			it.next().update(time);
		}
	}
	
	public void dispose() {
		texture.dispose();
	}
	
	public void render(SpriteBatch batch) {
		// A zero intensity would draw every spark at size 0, so drawing is skipped.
		if (intensity==0){
			return;
		}
		Iterator<Spark> it=sparks.iterator();
		Spark spark;
		while (it.hasNext()){
			spark=it.next();
			spark.draw(batch);
		}
	}
	
	public void resize(int width, int height) {
		updateSettings();
	}
	
	public void update() {
		spawn();
		advance();
		removeDead();
	}

	public void onSettingsChanged() {
		updateSettings();
	}
	
	private class Spark{
		private int regionIndex;
		private float size;
		private float x,y;
		private float vx,vy;
		private float life,lifeRate;
		private boolean growing;
		private boolean dead;
		
		private Spark() {
			reset();
		}

		public void draw(SpriteBatch batch) {
			// The drawn size follows life, so each spark swells from 0 to full size and shrinks
			// back, centred on x and y.
			float cachedSize=size*life*intensity;
			batch.draw(regions[regionIndex], x-(cachedSize/2),y-(cachedSize/2),cachedSize,cachedSize);
		}
		
		public void reset() {
			// Ids in Settings start at 1, hence the -1 to index the 7 regions.
			regionIndex=regionIndices[MathUtils.random(0,(regionIndices.length-1))]-1;
			size=MathUtils.random(0.6f,0.8f)*Gdx.graphics.getDensity();
			// The position falls anywhere within the drawn background, offset included.
			x=MathUtils.random(BackgroundImage.offsetX,BackgroundImage.drawWidth+BackgroundImage.offsetX);
			y=MathUtils.random(BackgroundImage.offsetY,BackgroundImage.drawHeight+BackgroundImage.offsetY);
			lifeRate= MathUtils.random(6f,9f);
			double direction=(float) Math.toRadians(MathUtils.random(0,360));
			// size already includes density, so the speed scales with density squared.
			double speed=size*Gdx.graphics.getDensity();
			vx=(float) (speed * Math.sin(direction));
			vy=(float) (speed * Math.cos(direction));
			growing=true;
			life=0;
			dead=false;
		}

		public boolean isDead() {
			return dead;
		}
		
		public void update(float time) {
			// For example, at a speed of 1000, a 1/60 s frame and a lifeRate of 6, life changes by
			// 0.1 per frame: 10 frames to grow and about 10 to fade.
			time*=lifeRate;
			if (growing){
				life+=time;
				if (life>1){
					life=1;
					growing=false;
				}
			} else {
				life-=time;
				if (life<0){
					// A spark is marked dead once life drops below 0; removeDead() drops it in the
					// same update().
					dead=true;
				}
			}
			x+=vx*time*30;
			y+=vy*time*30;
		}
	}
}

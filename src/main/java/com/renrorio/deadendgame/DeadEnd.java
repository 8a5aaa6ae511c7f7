/*
 * Android activity on the Rokon engine that passes each engine callback (loading, game loop,
 * touch, hotspot, accelerometer, context menu and key events) straight to the GameManager
 * singleton, which holds the game logic. It adds only lifecycle handling of its own. On pause it
 * stops the music and the accelerometer, then ends the game if the lock screen is showing and
 * pauses it otherwise. On restart it starts the accelerometer again before the manager resumes.
 */
package com.renrorio.deadendgame;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.SensorEvent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.telrora.Rokon.Hotspot;
import com.telrora.Rokon.RokonActivity;
import com.telrora.Rokon.RokonMusic;

public class DeadEnd extends RokonActivity {

	private KeyguardManager mKeyguardManager;
	
	// Sensor
	private final float mFilteringFactor = 0.1f;
	private float[] mAccel = new float[3];
	
	// Game manager
	private GameManager mGameManager;
	
	/**
	 * DeadEnd Main Activity constructor
	 */
	public DeadEnd() {
		super();
	}
	
	@Override
	public void onCreate() {
		mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		
		// The manager is fetched and initialised before startAccelerometer because accelerometer
		// callbacks are forwarded to it.
		mGameManager = GameManager.getInstance();
		mGameManager.init(this);
		
		startAccelerometer();
        
		// Set media volume control
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	public void onLoad() {
		mGameManager.onLoad();
	}
	
	@Override
	public void onLoadComplete() {
		mGameManager.onLoadComplete();
	}
	
	// Runnables
	private Runnable mRunLoadComplete = new Runnable() {
		public void run() {
			mGameManager.onLoadComplete();
		}
	};
	
	@Override
	public void onGameLoop() {
		mGameManager.update();
	}
	
	@Override
	public void onPause() {
		super.onPause();

		// Stop music
		RokonMusic.end();
		
		// End the game if the screen is locked, otherwise pause it
		if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
			// inKeyguardRestrictedInputMode is true while the lock screen is up. Both branches
			// stop the accelerometer, so onRestart has to start it again.
			mGameManager.end();
			
			stopAccelerometer();
		} else {
			mGameManager.onPause();
			
			stopAccelerometer();		
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		
		startAccelerometer();
		
		mGameManager.onRestart();
	}
	
	@Override
	public void onTouchDown(int x, int y, boolean hotspot) {
		mGameManager.onTouchDown(x, y, hotspot);
	}
	
	@Override
	public void onTouch(int x, int y, boolean hotspot) {
		mGameManager.onTouch(x, y, hotspot);
	}
	
	@Override
	public void onTouchUp(int x, int y, boolean hotspot) {
		mGameManager.onTouchUp(x, y, hotspot);
	}
	
	@Override
	public void onHotspotTouchDown(int x, int y, Hotspot hotspot) {
		mGameManager.onHotspotTouchDown(x, y, hotspot);
	}
	
	@Override
	public void onHotspotTouch(int x, int y, Hotspot hotspot) {
		mGameManager.onHotspotTouch(x, y, hotspot);
	}
	
	@Override
	public void onHotspotTouchUp(int x, int y, Hotspot hotspot) {
		mGameManager.onHotspotTouchUp(x, y, hotspot);
	}
	
	@Override
	public void onAccelerometerChanged(SensorEvent se, float x, float y, float z) {	
		mGameManager.onAccelerometerChanged(se, x, y, z);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return mGameManager.onContextItemSelected(item);
	}
	
	@Override
	public void onKey(int keyCode, KeyEvent event) {
		mGameManager.onKey(keyCode, event);
	}
	
}

// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telrora.Rokon.Menu.Menu;

/**
 * The game's activity base: creates the engine and receives its callbacks.
 */
public class RokonActivity extends Activity {

	private Rokon mRokon;

	private final SensorEventListener mSensorListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			onAccelerometerChanged(event, event.values[0], event.values[1], event.values[2]);
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public RokonActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreate();
	}

	/**
	 * Creates the engine singleton and the content view (game view plus interface overlay), then
	 * posts onLoad, onLoadComplete and the frame loop to the main looper.
	 */
	public void createEngine(String loadingImage, int width, int height, boolean landscape) {
		mRokon = new Rokon(this, width, height);
	}

	public void startAccelerometer() {
		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (sm == null)
			return;
		sm.unregisterListener(mSensorListener);
		for (int type : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD }) {
			Sensor sensor = sm.getDefaultSensor(type);
			if (sensor != null)
				sm.registerListener(mSensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stopAccelerometer() {
		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (sm != null)
			sm.unregisterListener(mSensorListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mRokon != null)
			mRokon.onActivityPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mRokon != null)
			mRokon.onActivityResume();
	}

	@Override
	protected void onDestroy() {
		if (mRokon != null)
			mRokon.stopLoop();
		super.onDestroy();
	}

	/**
	 * A key press (no repeats) goes to the activity's onKey, then to the menu that was shown when
	 * it arrived, if that menu is still shown. Volume keys are left to Android.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isVolumeKey(keyCode))
			return super.onKeyDown(keyCode, event);
		if (event.getRepeatCount() == 0) {
			Menu menu = mRokon != null ? mRokon.getMenu() : null;
			onKey(keyCode, event);
			if (menu != null && mRokon.getMenu() == menu)
				menu.onKey(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (isVolumeKey(keyCode))
			return super.onKeyUp(keyCode, event);
		return true;
	}

	private static boolean isVolumeKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
	}

	// ---- callbacks, overridden by the game ----

	public void onCreate() {
	}

	public void onLoad() {
	}

	public void onLoadComplete() {
	}

	public void onGameLoop() {
	}

	public void onTouchDown(int x, int y, boolean hotspot) {
	}

	public void onTouch(int x, int y, boolean hotspot) {
	}

	public void onTouchUp(int x, int y, boolean hotspot) {
	}

	public void onHotspotTouchDown(int x, int y, Hotspot hotspot) {
	}

	public void onHotspotTouch(int x, int y, Hotspot hotspot) {
	}

	public void onHotspotTouchUp(int x, int y, Hotspot hotspot) {
	}

	public void onAccelerometerChanged(SensorEvent event, float x, float y, float z) {
	}

	public void onKey(int keyCode, KeyEvent event) {
	}
}

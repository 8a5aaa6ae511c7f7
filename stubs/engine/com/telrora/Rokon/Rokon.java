// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renrorio.multitouch.MultiTouch;
import com.telrora.Rokon.Menu.Menu;
import com.telrora.Rokon.Menu.MenuObject;
import com.telrora.Rokon.Menu.Objects.MenuImage;

/**
 * The engine singleton. Everything it drives (loading, frames, touches) runs on the main looper.
 */
public class Rokon {

	private static final long FRAME_MS = 16;
	private static volatile Rokon sRokon;

	public boolean wvga = false;
	public int pointerCount;
	public int pointerX;
	public int pointerY;

	private final RokonActivity mActivity;
	private final int mWidth, mHeight;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final View mGameView;
	private final RelativeLayout mInterfaceView;

	private final ConcurrentSkipListMap<Integer, CopyOnWriteArrayList<Sprite>> mLayers = new ConcurrentSkipListMap<Integer, CopyOnWriteArrayList<Sprite>>();
	private final CopyOnWriteArrayList<Hotspot> mHotspots = new CopyOnWriteArrayList<Hotspot>();
	private final CopyOnWriteArrayList<Emitter> mEmitters = new CopyOnWriteArrayList<Emitter>();
	private volatile Menu mMenu;
	private volatile Background mBackground;
	private volatile boolean mFrozen, mPaused, mLoaded, mStopped, mRunning, mEnded;

	// Touch state per pointer id (main thread only)
	private final Map<Integer, int[]> mDown = new HashMap<Integer, int[]>();
	private final Map<Integer, Hotspot> mCaptured = new HashMap<Integer, Hotspot>();
	private final Map<Integer, MenuObject> mPressed = new HashMap<Integer, MenuObject>();

	Rokon(RokonActivity activity, int width, int height) {
		mActivity = activity;
		mWidth = width;
		mHeight = height;
		if (sRokon != null)
			sRokon.stopLoop();
		sRokon = this;

		FrameLayout root = new FrameLayout(activity);
		mGameView = new GameView(activity);
		mInterfaceView = new RelativeLayout(activity);
		root.addView(mGameView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		root.addView(mInterfaceView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		activity.setContentView(root);

		mHandler.post(new Runnable() {
			public void run() {
				if (mEnded)
					return;
				mActivity.onLoad();
				mActivity.onLoadComplete();
				mLoaded = true;
				startLoop();
			}
		});
	}

	public static Rokon getRokon() {
		return sRokon;
	}

	public static long getTime() {
		return SystemClock.uptimeMillis();
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public Activity getActivity() {
		return mActivity;
	}

	/** The interface overlay, a full-size RelativeLayout above the game view. */
	public RelativeLayout getRokonInterfaceView() {
		return mInterfaceView;
	}

	public void addHotspot(Hotspot h) {
		if (h != null)
			mHotspots.addIfAbsent(h);
	}

	public void removeHotspot(Hotspot h) {
		mHotspots.remove(h);
	}

	public List<Hotspot> getHotspots() {
		return Collections.unmodifiableList(mHotspots);
	}

	public void addSprite(Sprite s, int layer) {
		if (s == null)
			return;
		CopyOnWriteArrayList<Sprite> list = mLayers.get(layer);
		if (list == null) {
			mLayers.putIfAbsent(layer, new CopyOnWriteArrayList<Sprite>());
			list = mLayers.get(layer);
		}
		list.addIfAbsent(s);
	}

	public void removeSprite(Sprite s, int layer) {
		CopyOnWriteArrayList<Sprite> list = mLayers.get(layer);
		if (list != null)
			list.remove(s);
	}

	public void addEmitter(Emitter e, int layer) {
		if (e == null)
			return;
		mEmitters.addIfAbsent(e);
	}

	void removeEmitter(Emitter e) {
		mEmitters.remove(e);
	}

	public void setBackground(Background b) {
		mBackground = b;
	}

	public Background getBackground() {
		return mBackground;
	}

	/** Shows the menu in place of the game scene. */
	public void showMenu(Menu m) {
		mMenu = m;
		mFrozen = false;
		if (m != null)
			m.onShow();
	}

	public void removeMenu() {
		mMenu = null;
	}

	public Menu getMenu() {
		return mMenu;
	}

	public boolean isPaused() {
		return mPaused;
	}

	public void unpause() {
		mPaused = false;
	}

	public void end() {
		mEnded = true;
		stopLoop();
		mActivity.finish();
	}

	public void forceOffscreenRender() {
	}

	public void freezeUntilTexturesReloaded() {
		mFrozen = true;
	}

	void unfreeze() {
		mFrozen = false;
	}

	public boolean isFrozen() {
		return mFrozen;
	}

	@SuppressWarnings("deprecation")
	public void vibrate(long ms) {
		Vibrator v = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null)
			v.vibrate(ms);
	}

	// ---- lifecycle and frame loop ----

	void onActivityPause() {
		mPaused = true;
		mStopped = true;
		stopLoop();
	}

	void onActivityResume() {
		mStopped = false;
		startLoop();
	}

	private void startLoop() {
		if (mRunning || !mLoaded || mStopped || mEnded)
			return;
		mRunning = true;
		mHandler.removeCallbacks(mFrame);
		mHandler.postDelayed(mFrame, FRAME_MS);
	}

	void stopLoop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	private final Runnable mFrame = new Runnable() {
		public void run() {
			if (!mRunning)
				return;
			mHandler.postDelayed(this, FRAME_MS);
			update();
			mActivity.onGameLoop();
		}
	};

	/** Moves and animates the sprites, then fires the finished handlers of ended animations. */
	private void update() {
		long now = getTime();
		List<Sprite> done = new ArrayList<Sprite>();
		for (CopyOnWriteArrayList<Sprite> layer : mLayers.values())
			for (Sprite s : layer)
				if (s.update(now))
					done.add(s);
		Menu menu = mMenu;
		if (menu != null)
			for (MenuObject o : menu.getMenuObjects())
				if (o.getSprite().update(now))
					done.add(o.getSprite());
		for (Sprite s : done)
			s.fireFinished();
	}

	// ---- touch ----

	private void onTouchEvent(MotionEvent e) {
		int action = MultiTouch.getAction(e);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: {
			if (action == MotionEvent.ACTION_DOWN)
				cancelAll(false);
			int id = MultiTouch.getPointerId(e);
			down(id, gameX(MultiTouch.getX(e)), gameY(MultiTouch.getY(e)));
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int count = MultiTouch.getPointerCount(e);
			for (int i = 0; i < count; i++) {
				int id = e.getPointerId(i);
				int[] last = mDown.get(id);
				int x = gameX(e.getX(i)), y = gameY(e.getY(i));
				if (last != null && (last[0] != x || last[1] != y))
					move(id, x, y);
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP: {
			int id = MultiTouch.getPointerId(e);
			if (mDown.containsKey(id))
				up(id, gameX(MultiTouch.getX(e)), gameY(MultiTouch.getY(e)), true);
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			cancelAll(true);
			break;
		}
	}

	private int gameX(float x) {
		int w = mGameView.getWidth();
		return Math.round(w > 0 ? x * mWidth / w : x);
	}

	private int gameY(float y) {
		int h = mGameView.getHeight();
		return Math.round(h > 0 ? y * mHeight / h : y);
	}

	private void down(int id, int x, int y) {
		mDown.put(id, new int[] { x, y });
		pointerCount = mDown.size();
		pointerX = x;
		pointerY = y;
		Menu menu = mMenu;
		Hotspot h = hotspotAt(x, y);
		if (h != null) {
			mCaptured.put(id, h);
			mActivity.onHotspotTouchDown(x, y, h);
			mActivity.onTouchDown(x, y, true);
		} else {
			mActivity.onTouchDown(x, y, false);
		}
		if (menu != null) {
			MenuObject o = menuObjectAt(menu, x, y);
			if (o != null) {
				mPressed.put(id, o);
				o.setPressed(true);
				menu.onMenuObjectTouch(o, x, y);
			}
		}
	}

	private void move(int id, int x, int y) {
		mDown.put(id, new int[] { x, y });
		pointerX = x;
		pointerY = y;
		Hotspot h = mCaptured.get(id);
		if (h != null)
			mActivity.onHotspotTouch(x, y, h);
		else
			mActivity.onTouch(x, y, false);
	}

	/** A finger lifted (release true) or a cancelled touch (release false: no menu object fires). */
	private void up(int id, int x, int y, boolean release) {
		mDown.remove(id);
		pointerCount = mDown.size();
		int[] active = pointerCount == 1 ? mDown.values().iterator().next() : new int[] { x, y }; // the finger still down
		pointerX = active[0];
		pointerY = active[1];
		Hotspot h = mCaptured.remove(id);
		if (h != null)
			mActivity.onHotspotTouchUp(x, y, h);
		mActivity.onTouchUp(x, y, h != null);
		MenuObject o = mPressed.remove(id);
		if (o != null) {
			o.setPressed(false);
			Menu menu = mMenu;
			if (release && menu != null && menu.getMenuObjects().contains(o) && reacts(o, x, y)) {
				o.released();
				menu.onMenuObjectTouchUp(o);
			}
		}
	}

	private void cancelAll(boolean notify) {
		for (Integer id : new ArrayList<Integer>(mDown.keySet())) {
			int[] p = mDown.get(id);
			if (notify)
				up(id, p[0], p[1], false);
		}
		for (MenuObject o : mPressed.values())
			o.setPressed(false);
		mDown.clear();
		mCaptured.clear();
		mPressed.clear();
		pointerCount = 0;
	}

	/** The most recently added hotspot containing the point. */
	private Hotspot hotspotAt(int x, int y) {
		Hotspot hit = null;
		for (Hotspot h : mHotspots)
			if (h.contains(x, y))
				hit = h;
		return hit;
	}

	/** The topmost visible button or toggle containing the point. */
	private MenuObject menuObjectAt(Menu menu, int x, int y) {
		MenuObject hit = null;
		for (MenuObject o : menu.getMenuObjects())
			if (reacts(o, x, y))
				hit = o;
		return hit;
	}

	private static boolean reacts(MenuObject o, int x, int y) {
		return !(o instanceof MenuImage) && o.getSprite().mVisible
				&& x >= o.getX() && x < o.getX() + o.getWidth() && y >= o.getY() && y < o.getY() + o.getHeight();
	}

	/** The game's full-size render view: draws nothing, takes the touches. */
	private class GameView extends View {
		GameView(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			Rokon.this.onTouchEvent(event);
			return true;
		}
	}
}

/*
 * Drives the DeadEnd activity under Robolectric as a user would and renders what it shows as text.
 * start() must run first: it clears the statics of the listed game classes, registers sensors and
 * builds the activity that every input method sends events to. Each input method dispatches one
 * event and then calls step(0), which runs the main looper and waits for the game's worker
 * threads, so the next call sees the result. run() maps a script's command words onto the same
 * static methods that PauseShopTest calls directly, and play() feeds it the lines of a file.
 * show() walks game state, menus, hotspots, views, the open dialog and the player into one string
 * that assertShows searches.
 */
package com.renrorio.deadendgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrorio.deadendgame.compsys.CompHealth;
import com.renrorio.deadendgame.compsys.CompStats;
import com.renrorio.deadendgame.compsys.CompWeapon;
import com.renrorio.deadendgame.compsys.GameObject;
import com.renrorio.util.CachingFastMap;
import com.telrora.Rokon.Backgrounds.FixedBackground;
import com.telrora.Rokon.Hotspot;
import com.telrora.Rokon.InterfaceManager;
import com.telrora.Rokon.Menu.Menu;
import com.telrora.Rokon.Menu.MenuObject;
import com.telrora.Rokon.Menu.Objects.MenuButton;
import com.telrora.Rokon.Menu.Objects.MenuToggle;
import com.telrora.Rokon.Rokon;
import com.telrora.Rokon.RokonMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host driver: Robolectric is the device. It starts DeadEnd, then does what a user does, one
 * command a line from the file named by -Dinput, and prints what the screen shows.
 * Run: mvn -q test -Dtest=Play -Dinput=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	/**
	 * Set by start and used by lifecycle to move the activity through its states.
	 */
	static ActivityController<DeadEnd> controller;
	/**
	 * The activity every touch, key and view lookup goes to.
	 */
	static DeadEnd activity;
	/**
	 * Last window positions of fingers 0 and 1, kept so an event for one finger can also carry
	 * where the other one is.
	 */
	private static final float[] POINTER_X = new float[2], POINTER_Y = new float[2];
	private static final boolean[] POINTER_DOWN = new boolean[2];
	/**
	 * Time of the ACTION_DOWN that began the current gesture; every later event of that gesture
	 * repeats it.
	 */
	private static long downTime;

	@Test
	public void play() throws Exception {
		// Starts before reading input, so with no file the opening screen is still printed.
		start();
		String input = System.getProperty("input");
		// An unset, empty or unexpanded "${...}" property means no script: only the first screen
		// is shown.
		if (input == null || input.isEmpty() || input.startsWith("${")) {
			System.out.println(show());
			return;
		}
		for (String line : Files.readAllLines(new File(input).toPath())) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped.
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			String out = run(line);
			if (out != null)
				System.out.println(out);
		}
	}

	/** Runs one command line; returns what it prints, if anything. */
	public static String run(String line) {
		// The limit of 3 keeps everything after the second word together, so "type createProfile
		// Bob Smith" types "Bob Smith".
		String[] w = line.split("\\s+", 3);
		switch (w[0]) {
			case "wait": step(Long.parseLong(w[1])); return null;
			case "touch": touch(Integer.parseInt(w[1]), Integer.parseInt(w[2])); return null;
			case "down": case "move": case "up": {
				// Pointer commands split again in full because they take up to four words; the
				// finger number defaults to 0.
				String[] a = line.split("\\s+");
				pointer(w[0], Integer.parseInt(a[1]), Integer.parseInt(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 0);
				return null;
			}
			case "key": key(w[1]); return null;
			case "click": click(w[1]); return null;
			case "item": item(w[1], Integer.parseInt(w[2]), false); return null;
			case "hold": item(w[1], Integer.parseInt(w[2]), true); return null;
			// The substring from 8 skips "context" and one space, so menu titles may contain
			// spaces.
			case "context": context(line.substring(8).trim()); return null;
			case "type": type(w[1], w.length > 2 ? w[2] : ""); return null;
			case "seek": seek(w[1], Integer.parseInt(w[2])); return null;
			case "dialog": dialog(w[1]); return null;
			case "tilt": {
				String[] a = line.split("\\s+");
				tilt(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]));
				return null;
			}
			case "lifecycle": lifecycle(w[1]); return null;
			case "show": return show();
			default: throw new IllegalArgumentException("unknown command: " + line);
		}
	}

	// ---- the device ----

	/** A fresh process starts the game: no state is left from an earlier run in this JVM. */
	public static void start() {
		// Lets each call behave as a fresh process even when several tests share one JVM.
		resetStatics(GameManager.class, MenuState.class, SaveManager.class, AchievementManager.class,
				Tutorial.class, StatManager.class, AssetManager.class, LevelManager.class, DeadState.class,
				EndLevelState.class, com.renrorio.deadendgame.compsys.GameObjectTemplateMgr.class,
				InterfaceManager.class, RokonMusic.class);
		SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// The two sensors are registered before the activity is built, so tilt can fetch them as
		// default sensors.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		// Clears finger state left from an earlier run.
		Arrays.fill(POINTER_DOWN, false);
		controller = Robolectric.buildActivity(DeadEnd.class).setup();
		activity = controller.get();
		step(100);
	}

	private static void resetStatics(Class<?>... classes) {
		try {
			for (Class<?> c : classes) {
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					// Final fields cannot be set this way and primitive fields are left as they
					// are; only other static references are cleared.
					if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType().isPrimitive())
						continue;
					f.setAccessible(true);
					// CachingFastMap fields get a new empty map, every other reference becomes
					// null.
					f.set(null, f.getType() == CachingFastMap.class ? new CachingFastMap<Object, Object>() : null);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Lets ms pass a frame at a time; the game's own threads finish their work between frames. */
	public static void step(long ms) {
		// Time goes in 16 ms frames with a shorter last one: 50 ms runs 16, 16, 16 and 2. With 0
		// ms the loop does not run and only the settle below happens, which is how input methods
		// flush their work.
		for (long t = 0; t < ms; t += 16) {
			settle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
		}
		settle();
	}

	/** Waits for the game's worker threads, running what they post to the main looper. */
	private static void settle() {
		// At most 50 rounds; each idles the main looper, then joins every live thread with a
		// default "Thread-" name other than the caller, and stops once none is left.
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<Thread> workers = new ArrayList<Thread>();
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.isAlive() && t.getName().startsWith("Thread-") && t != Thread.currentThread())
					workers.add(t);
			if (workers.isEmpty())
				return;
			for (Thread t : workers) {
				try {
					// Each join waits at most 20 s, so a thread that never ends delays each round
					// rather than blocking for good.
					t.join(20000);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	private static View gameView() {
		// The drawing view is taken as the first child of the interface view's parent.
		return ((ViewGroup) Rokon.getRokon().getRokonInterfaceView().getParent()).getChildAt(0);
	}

	/** A tap: the finger rests for a few frames, as on a phone. */
	public static void touch(int x, int y) {
		pointer("down", x, y, 0);
		step(50);
		pointer("up", x, y, 0);
	}

	/** Finger p goes down, moves or goes up at x,y of the 854x480 game screen. */
	public static void pointer(String what, int x, int y, int p) {
		View view = gameView();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Converts game coordinates to window pixels by the view's scale and offset: a view 1708
		// wide for an 854 wide game at window x 0 maps game x 300 to 600.
		POINTER_X[p] = at[0] + x * (float) view.getWidth() / Rokon.getRokon().getWidth();
		POINTER_Y[p] = at[1] + y * (float) view.getHeight() / Rokon.getRokon().getHeight();
		// Finger p must be 0 or 1, since the other finger is 1 - p.
		boolean other = POINTER_DOWN[1 - p];
		int action;
		if (what.equals("down")) {
			POINTER_DOWN[p] = true;
			// A second finger going down is a POINTER_DOWN, the first one an ACTION_DOWN.
			action = other ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_DOWN;
		} else if (what.equals("up")) {
			action = other ? MotionEvent.ACTION_POINTER_UP : MotionEvent.ACTION_UP;
		} else {
			action = MotionEvent.ACTION_MOVE;
		}
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		// On an up event finger p is still marked down, since it is cleared only after dispatch,
		// so the event lists it as the up event requires.
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < 2; i++)
			if (POINTER_DOWN[i])
				ids.add(i);
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.size()];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = ids.get(i);
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = POINTER_X[ids.get(i)];
			coords[i].y = POINTER_Y[ids.get(i)];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)
			action |= ids.indexOf(p) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, ids.size(), props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		if (what.equals("up"))
			POINTER_DOWN[p] = false;
		step(0);
	}

	public static void key(String name) {
		// A name such as "BACK" becomes KEYCODE_BACK; a down and an up are sent, as a press is.
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		step(0);
	}

	static int id(String name) {
		try {
			return R.id.class.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no view id " + name);
		}
	}

	/** The shown view with that id, in the open dialog or on the screen. */
	static View view(String name) {
		// An open dialog is searched first, so its views win over activity views that share an id.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id(name)) : null;
		if (v == null)
			v = activity.findViewById(id(name));
		// isShown also requires every ancestor to be visible, so views hidden with their parent
		// fail here.
		if (v == null || !v.isShown())
			throw new IllegalStateException("view " + name + " is not shown");
		return v;
	}

	public static void click(String name) {
		view(name).performClick();
		step(0);
	}

	public static void item(String name, int row, boolean hold) {
		ListView list = (ListView) view(name);
		// Populating creates the row views; the row is then taken relative to the first visible
		// position, so a row outside that range finds no child.
		shadowOf(list).populateItems();
		View child = list.getChildAt(row - list.getFirstVisiblePosition());
		if (hold)
			list.showContextMenuForChild(child);
		else
			list.performItemClick(child, row, list.getItemIdAtPosition(row));
		step(0);
	}

	/** Chooses the item with that title in the open context menu. */
	public static void context(String title) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView items = dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getListView() : null;
		// Compares each adapter item's toString with the title and clicks the first that matches.
		for (int i = 0; items != null && i < items.getAdapter().getCount(); i++) {
			if (items.getAdapter().getItem(i).toString().equals(title)) {
				items.performItemClick(null, i, items.getItemIdAtPosition(i));
				step(0);
				return;
			}
		}
		throw new IllegalStateException("no context menu item " + title);
	}

	public static void type(String name, String text) {
		((EditText) view(name)).setText(text);
		step(0);
	}

	public static void seek(String name, int value) {
		((SeekBar) view(name)).setProgress(value);
		step(0);
	}

	public static void dialog(String button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (!(dialog instanceof AlertDialog) || !dialog.isShowing())
			throw new IllegalStateException("no dialog open");
		// Any name other than POSITIVE or NEGATIVE presses the neutral button.
		int which = button.equals("POSITIVE") ? AlertDialog.BUTTON_POSITIVE
				: button.equals("NEGATIVE") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		((AlertDialog) dialog).getButton(which).performClick();
		step(0);
	}

	public static void tilt(float x, float y, float z) {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer reading is followed by a fixed magnetic field reading, both stamped
		// with the current time.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] { x, y, z }).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD))
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] { 0, 20, -40 }).build());
		step(0);
	}

	/** pause, resume, restart (leave and come back), or lock (the screen locks while playing). */
	public static void lifecycle(String what) {
		switch (what) {
			case "pause": controller.pause(); break;
			case "resume": controller.resume(); break;
			// Leaving and coming back runs pause, stop, restart and resume in that order.
			case "restart": controller.pause().stop().restart().resume(); break;
			case "lock":
				// The keyguard is put in restricted input mode before the pause, as when the
				// screen locks.
				shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
				controller.pause();
				break;
			default: throw new IllegalArgumentException("unknown lifecycle " + what);
		}
		step(0);
	}

	// ---- the screen ----

	/** Fails unless the screen shows every part. */
	public static void assertShows(String... parts) {
		String screen = show();
		for (String part : parts)
			org.junit.Assert.assertTrue(part + " in\n" + screen, screen.contains(part));
	}

	public static String show() {
		StringBuilder out = new StringBuilder();
		GameState state = GameManager.getInstance().getCurState();
		// The state line always comes first, which tests use with startsWith.
		out.append("state ").append(state == null ? "none" : state.getClass().getSimpleName());
		if (activity.isFinishing())
			out.append(" (activity finished)");
		Rokon rokon = Rokon.getRokon();
		Menu menu = rokon.getMenu();
		if (menu != null) {
			out.append(", menu ").append(menu.getClass().getSimpleName());
			for (MenuObject o : menu.getMenuObjects()) {
				// Only menu objects with visible sprites are listed; MenuImage objects are printed
				// without an id.
				if (!o.getSprite().isVisible())
					continue;
				out.append("\n  ").append(o instanceof MenuToggle ? "toggle" : o instanceof MenuButton ? "button" : "image");
				if (!(o.getClass().getSimpleName().equals("MenuImage")))
					out.append(" ").append(o.getId());
				out.append(" ").append(o.getX()).append(",").append(o.getY()).append(" ").append(o.getWidth())
						.append("x").append(o.getHeight()).append(" ").append(o.getTexture()._assetPath);
				if (o instanceof MenuToggle)
					out.append(((MenuToggle) o).getState() ? " on" : " off");
			}
		} else if (rokon.getBackground() instanceof FixedBackground) {
			out.append(", background ").append(((FixedBackground) rokon.getBackground()).getTexture()._assetPath);
		}
		// The hotspots line is left out entirely when there are none.
		if (!rokon.getHotspots().isEmpty()) {
			out.append("\nhotspots");
			for (Hotspot h : rokon.getHotspots())
				out.append(" ").append(h.getId()).append("@").append((int) h.x).append(",").append((int) h.y)
						.append(",").append((int) h.width).append("x").append((int) h.height);
		}
		views(rokon.getRokonInterfaceView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			dialog(dialog, out);
		// Player and enemy details are added only in play or pause.
		if (state instanceof PlayState || state instanceof PauseState)
			play(out);
		out.append("\nfiles ").append(Arrays.toString(activity.fileList()));
		String[] music = new File(GameConstants.SDCARD_PATH).list();
		// A missing music folder lists as null and is printed as [].
		out.append("\nmusic ").append(music == null ? "[]" : Arrays.toString(music));
		if (RokonMusic.getTrack() != null)
			out.append(" playing ").append(new File(RokonMusic.getTrack()).getName());
		return out.toString();
	}

	private static void views(View v, StringBuilder out) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Views with an id are printed by resource name, apart from the interface root itself.
		if (v.getId() != View.NO_ID && v != Rokon.getRokon().getRokonInterfaceView()) {
			out.append("\n  ").append(activity.getResources().getResourceEntryName(v.getId())).append(" ")
					.append(v.getClass().getSimpleName());
			if (v instanceof TextView && ((TextView) v).getText().length() > 0)
				out.append(" \"").append(((TextView) v).getText()).append("\"");
			image(v, out);
			if (v instanceof SeekBar)
				out.append(" ").append(((SeekBar) v).getProgress());
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			// Each row is built from the adapter with no recycled view, so rows outside the
			// visible area are printed too, numbered by position.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				out.append("\n    ").append(i).append(":");
				texts(list.getAdapter().getView(i, null, list), out);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), out);
		}
	}

	private static void texts(View v, StringBuilder out) {
		// Unlike views, only GONE children are skipped here, so INVISIBLE text inside a row is
		// still printed.
		if (v.getVisibility() == View.GONE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(" \"").append(((TextView) v).getText()).append("\"");
		image(v, out);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	/** The drawable resource an image view shows. */
	private static void image(View v, StringBuilder out) {
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			// Only drawables created from a resource have a positive id; others add nothing.
			int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
			if (res > 0)
				out.append(" ").append(activity.getResources().getResourceEntryName(res));
		}
	}

	private static void dialog(Dialog dialog, StringBuilder out) {
		out.append("\ndialog");
		if (dialog instanceof ProgressDialog) {
			out.append(" progress ").append(((ProgressDialog) dialog).getProgress()).append("%");
		}
		if (dialog instanceof AlertDialog) {
			CharSequence title = shadowOf((AlertDialog) dialog).getTitle();
			CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
			// The title is printed only when not empty, the message whenever present, and each
			// button only when visible.
			if (title != null && title.length() > 0)
				out.append(" \"").append(title).append("\"");
			if (message != null)
				out.append(": \"").append(message).append("\"");
			String[] names = { "POSITIVE", "NEGATIVE", "NEUTRAL" };
			int[] which = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL };
			for (int i = 0; i < 3; i++) {
				Button b = ((AlertDialog) dialog).getButton(which[i]);
				if (b != null && b.getVisibility() == View.VISIBLE)
					out.append(" [").append(names[i]).append(" ").append(b.getText()).append("]");
			}
		}
	}

	private static void play(StringBuilder out) {
		GameManager game = GameManager.getInstance();
		LevelManager level = LevelManager.getInstance();
		out.append("\nlevel ").append(level.getLevel()).append(" difficulty ").append(level.getDifficulty())
				.append(" waves finished ").append(level.getWavesFinished());
		GameObject player = game.mPlayerObj;
		if (player != null) {
			CompHealth health = (CompHealth) player.getComponent(5);
			CompWeapon weapon = (CompWeapon) player.getComponent(9);
			CompStats stats = (CompStats) player.getComponent(10);
			out.append("\nplayer health ").append(health.getHitPoints()).append("/").append(health.getMaxHitPoints())
					.append(" cash ").append(stats.getCash()).append(" weapon ").append(weapon.getWeapon())
					.append(" clip ").append(stats.getWeaponClipAmmo(weapon.getWeapon())).append(" ammo ")
					.append(stats.getWeaponTotalAmmo(weapon.getWeapon())).append(" grenade ").append(weapon.getGrenade())
					.append(" x").append(stats.getGrenadeAmmo(weapon.getGrenade()));
		}
		int enemies = 0;
		// Counts the objects in the first mNumGameObjects slots whose ID starts with "enemy".
		for (int i = 0; i < game.mNumGameObjects; i++) {
			GameObject o = game.mGameObjects[i];
			if (o != null && o.getID().startsWith("enemy"))
				enemies++;
		}
		out.append(" enemies ").append(enemies);
	}
}

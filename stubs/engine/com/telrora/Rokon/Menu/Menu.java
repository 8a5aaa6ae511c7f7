// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon.Menu;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.view.KeyEvent;

import com.telrora.Rokon.Background;
import com.telrora.Rokon.Rokon;

/**
 * A screen of menu objects over a background, shown with Rokon.showMenu in place of the game scene.
 */
public abstract class Menu {

	private final CopyOnWriteArrayList<MenuObject> mObjects = new CopyOnWriteArrayList<MenuObject>();
	private volatile Background mBackground;

	public Menu() {
	}

	public void setBackground(Background background) {
		mBackground = background;
	}

	public Background getBackground() {
		return mBackground;
	}

	public void addMenuObject(MenuObject object) {
		if (object != null)
			mObjects.addIfAbsent(object);
	}

	public List<MenuObject> getMenuObjects() {
		return mObjects;
	}

	/** Shows the next menu in place of this one; this menu's end() is not called. */
	public void gotoMenu(Menu next) {
		Rokon.getRokon().showMenu(next);
	}

	public void end() {
	}

	public abstract void onShow();

	/** A button or toggle was released on itself. */
	public abstract void onMenuObjectTouchUp(MenuObject object);

	/** A button or toggle was pressed. */
	public void onMenuObjectTouch(MenuObject object, int x, int y) {
	}

	public void onKey(int keyCode, KeyEvent event) {
	}
}

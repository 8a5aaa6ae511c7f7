// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon.Menu.Objects;

import com.telrora.Rokon.Texture;
import com.telrora.Rokon.Menu.MenuObject;

/**
 * A button: shows its second texture while pressed.
 */
public class MenuButton extends MenuObject {

	private final Texture mNormal, mPressedTexture;

	public MenuButton(int id, int x, int y, Texture normal, Texture pressed) {
		super(id, x, y, normal);
		mNormal = normal;
		mPressedTexture = pressed;
	}

	@Override
	public Texture getTexture() {
		return isPressed() && mPressedTexture != null ? mPressedTexture : mNormal;
	}
}

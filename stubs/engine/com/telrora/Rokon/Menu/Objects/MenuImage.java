// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon.Menu.Objects;

import com.telrora.Rokon.Texture;
import com.telrora.Rokon.Menu.MenuObject;

/**
 * A still image; it does not react to touches.
 */
public class MenuImage extends MenuObject {

	private final Texture mTexture;

	public MenuImage(int x, int y, Texture texture) {
		super(0, x, y, texture);
		mTexture = texture;
	}

	@Override
	public Texture getTexture() {
		return mTexture;
	}
}

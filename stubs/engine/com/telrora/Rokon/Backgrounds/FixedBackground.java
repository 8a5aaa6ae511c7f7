// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon.Backgrounds;

import com.telrora.Rokon.Background;
import com.telrora.Rokon.Texture;

/**
 * A background showing one texture at 0,0.
 */
public class FixedBackground extends Background {

	private final Texture mTexture;

	public FixedBackground(Texture texture) {
		mTexture = texture;
	}

	public Texture getTexture() {
		return mTexture;
	}
}

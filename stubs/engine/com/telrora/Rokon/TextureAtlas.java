// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

/**
 * A texture page. Nothing is drawn, so an insert keeps nothing.
 */
public class TextureAtlas {

	public TextureAtlas(int width, int height) {
	}

	public void insert(Texture texture, int x, int y) {
	}
}

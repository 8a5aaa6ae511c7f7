// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A texture page: records which textures were inserted where, in call order.
 */
public class TextureAtlas {

	private final int mWidth, mHeight;
	final CopyOnWriteArrayList<Texture> mTextures = new CopyOnWriteArrayList<Texture>();
	volatile boolean mLoaded;

	public TextureAtlas(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	/** Places the texture at x,y (the texture remembers its latest placement); null is ignored. */
	public void insert(Texture texture, int x, int y) {
		if (texture == null)
			return;
		texture.mAtlas = this;
		texture.mAtlasX = x;
		texture.mAtlasY = y;
		mTextures.add(texture);
	}
}

// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the set of loaded atlases.
 */
public class TextureManager {

	private static final CopyOnWriteArrayList<TextureAtlas> sLoaded = new CopyOnWriteArrayList<TextureAtlas>();

	/** Marks the atlas loaded and lifts a freezeUntilTexturesReloaded. */
	public static void load(TextureAtlas atlas) {
		if (atlas != null) {
			atlas.mLoaded = true;
			sLoaded.addIfAbsent(atlas);
		}
		Rokon rokon = Rokon.getRokon();
		if (rokon != null)
			rokon.unfreeze();
	}

	public static void remove(TextureAtlas atlas) {
		if (atlas != null) {
			atlas.mLoaded = false;
			sLoaded.remove(atlas);
		}
	}
}

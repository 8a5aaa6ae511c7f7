// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

/**
 * Loads and unloads atlases; loading one lifts a freezeUntilTexturesReloaded.
 */
public class TextureManager {

	public static void load(TextureAtlas atlas) {
		Rokon rokon = Rokon.getRokon();
		if (rokon != null)
			rokon.unfreeze();
	}

	public static void remove(TextureAtlas atlas) {
	}
}

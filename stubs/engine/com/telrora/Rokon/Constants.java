// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

public class Constants {

	public static final int MAX_TEXTURE_ATLAS_COUNT = 8;
}

// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

import java.util.concurrent.ThreadLocalRandom;

public class CustomMath {

	/** Uniform in [0, 1). */
	public static float random() {
		return ThreadLocalRandom.current().nextFloat();
	}

	public static float sqrt(float f) {
		return (float) Math.sqrt(f);
	}
}

// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon.ParticleModifiers;

import com.telrora.Rokon.ParticleModifier;

/** Scale from one factor down to another over ms. */
public class ShrinkParticle extends ParticleModifier {

	public ShrinkParticle(float from, float to, int ms) {
	}
}

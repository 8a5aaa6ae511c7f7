// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon.ParticleModifiers;

import com.telrora.Rokon.ParticleModifier;

/** Stop moving after ms. */
public class StopParticle extends ParticleModifier {

	public StopParticle(int ms) {
	}
}

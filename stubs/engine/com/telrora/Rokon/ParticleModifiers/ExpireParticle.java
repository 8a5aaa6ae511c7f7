// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon.ParticleModifiers;

import com.telrora.Rokon.ParticleModifier;

/** Particle lifetime in ms. */
public class ExpireParticle extends ParticleModifier {

	public ExpireParticle(int minMs, int maxMs) {
	}
}

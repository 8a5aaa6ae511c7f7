// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon.ParticleModifiers;

import com.telrora.Rokon.ParticleModifier;

/** Fade to an alpha over ms. */
public class FadeParticle extends ParticleModifier {

	public FadeParticle(float alpha, int ms) {
	}
}

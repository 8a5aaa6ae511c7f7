// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

/**
 * Base of the particle modifiers. Particles are not simulated, so the modifiers take their
 * parameters and do nothing with them.
 */
public abstract class ParticleModifier {
}

package com.renrorio.deadendgame.compsys;

import com.renrorio.deadendgame.GameConstants;
import com.renrorio.util.CachingFastMap;
import com.telrora.Rokon.ParticleModifier;

/**
 * Shared settings for particle components. makeComponent builds a CompParticle from this template,
 * and family 7 is the slot CompSprite reads the emitter from.
 */
public class CompParticleTemplate implements ComponentTemplate {

	private final int mFamilyId;
	
	private float mMinRate;
	
	private float mMaxRate;
	
	private String mTexture;
	
	private long mSpawnTime;
	
	private long mRunTime;
	
	private CachingFastMap<Integer, ParticleModifier> mModifiers;
	private CachingFastMap.EntryIterator mModifierIter;
	
	/**
	 * Constructs template for particle effect.
	 * 
	 * @param minRate Emitter minimum emit rate.
	 * @param maxRate Emitter maximum emit rate.
	 * @param texture Particle texture.
	 * @param spawnTime Amount of time new particles will spawn for after a call to start.
	 * @param runTime Amount of time all particles will be active.
	 */
	public CompParticleTemplate(float minRate, float maxRate, String texture, long spawnTime, long runTime) {
		mFamilyId = GameConstants.COMP_PARTICLE;
		mMinRate = minRate;
		mMaxRate = maxRate;
		mTexture = texture;
		mSpawnTime = spawnTime;
		mRunTime = runTime;
		
		mModifiers = new CachingFastMap<Integer, ParticleModifier>(GameConstants.MAX_PARTICLE_MODIFIERS);
		// The same iterator is created once and reused. getModifierIter resets it, so two callers
		// walking it at once share one position.
		mModifierIter = mModifiers.iterator();
	}
	
	/**
	 * Spawn time equals run time here, so new particles keep spawning for the whole run.
	 */
	public CompParticleTemplate(float minRate, float maxRate, String texture, long runTime) {
		this(minRate, maxRate, texture, runTime, runTime);
	}
	
	@Override
	public int familyID() {
		return GameConstants.COMP_PARTICLE;
	}

	@Override
	public Component makeComponent() {
		return new CompParticle(this);
	}
	
	public float getMinRate() {
		return mMinRate;
	}
	
	public void setMinRate(float minRate) {
		mMinRate = minRate;
	}
	
	public float getMaxRate() {
		return mMaxRate;
	}
	
	public void setMaxRate(float maxRate) {
		mMaxRate = maxRate;
	}
	
	public String getTexture() {
		return mTexture;
	}
	
	public void setTexture(String texture) {
		mTexture = texture;
	}
	
	public long getSpawnTime() {
		return mSpawnTime;
	}
	
	public void setSpawnTime(long spawnTime) {
		mSpawnTime = spawnTime;
	}
	
	public long getRunTime() {
		return mRunTime;
	}
	
	public void setRunTime(long runTime) {
		mRunTime = runTime;
	}
	
	public CachingFastMap<Integer, ParticleModifier> getModifiers() {
		return mModifiers;
	}
	
	public void setModifier(int id, ParticleModifier modifier) {
		mModifiers.put(id, modifier);
	}
	
	public CachingFastMap.EntryIterator getModifierIter() {
		mModifierIter.reset();
		return mModifierIter;
	}

}

package com.renrorio.deadendgame.compsys;

import com.renrorio.deadendgame.AssetManager;
import com.renrorio.deadendgame.GameConstants;
import com.renrorio.util.CachingFastMap;
import com.telrora.Rokon.Emitter;
import com.telrora.Rokon.ParticleModifier;
import com.telrora.Rokon.Rokon;

/*
 * Implementation of the Particle component. Uses Rokon
 * Emitters to handle particle effects.
 */

public class CompParticle extends Component {

	// Particle types
	public static final Integer ACCELERATE_PARTICLE = 1;
	public static final Integer EXPIRE_PARTICLE = 2;
	public static final Integer PARTICLE_ALPHA = 3;
	public static final Integer PARTICLE_DIMENSIONS = 4;
	public static final Integer PARTICLE_ROTATION = 5;
	public static final Integer GROW_PARTICLE = 6;
	public static final Integer SHRINK_PARTICLE = 7;
	public static final Integer FADE_PARTICLE = 8;
	public static final Integer PARTICLE_VELOCITY = 9;
	public static final Integer STOP_PARTICLE = 10;
	public static final Integer STOPACCEL_PARTICLE = 11;
	
	// Private variables
	private Emitter mEmitter = null;
	private CachingFastMap<Integer, ParticleModifier> mModifiers = new CachingFastMap<Integer, ParticleModifier>(GameConstants.MAX_PARTICLE_MODIFIERS);
	private CachingFastMap.EntryIterator mModifierIter = null;
	private boolean mFinished;
	private int mZ = 0;
	private float mWidth = 0.0f;
	private float mHeight = 0.0f;
	private long mCurTime = 0;
	private long mStartTime = 0;
	private long mSpawnTime = 0;		// Time to run
	private long mRunTime = 0;			// Lifetime of emitter object
	
	/**
	 * Constructor
	 */
	public CompParticle() {
		super(GameConstants.COMP_PARTICLE);
	}
	
	/**
	 * Constructor
	 * @param minRate
	 * 		Min particles per millisecond to spawn.
	 * @param maxRate
	 * 		Max particles per ms to spawn.
	 * @param texName
	 * 		Name of texture to use for particle.
	 * @param time
	 * 		Amount of time to run.
	 */
	public CompParticle(float minRate, float maxRate, String texName, long time) {
		super(GameConstants.COMP_PARTICLE);
		// Spawn time and lifetime are equal, so spawning stops and the component finishes on the
		// same update. The emitter sits at 0,0 with zero size.
		init(0, 0, 0, 0, minRate, maxRate, texName, time, time);
	}
	
	/**
	 * Constructor
	 * @param template
	 * 		Template for initialization.
	 */
	public CompParticle(CompParticleTemplate template) {
		super(template.familyID());
		init(template);
	}
	
	/**
	 * Initialization
	 * @param template
	 * 		Template to initialize from.
	 */
	@Override
	public void init(ComponentTemplate template) {
		// Modifiers must be added after init, because init clears mModifiers.
		CompParticleTemplate tmpl = (CompParticleTemplate)template;
		// Init
		init(0, 0, 0, 0, tmpl.getMinRate(), tmpl.getMaxRate(), 
				tmpl.getTexture(), tmpl.getSpawnTime(), tmpl.getRunTime());
		// Add modifiers
		CachingFastMap.EntryIterator modifierIter = tmpl.getModifierIter();
		while (modifierIter.hasNext()) {
			CachingFastMap.Entry<Integer, ParticleModifier> entry = modifierIter.next();
			addModifier(entry.getKey(), entry.getValue());
		}
	}
	
	/**
	 * Initialize
	 * @param x1
	 * 		X start position.
	 * @param y1
	 * 		Y start position.
	 * @param x2
	 * 		X end position.
	 * @param y2
	 * 		Y end position.
	 * @param minRate
	 * 		Min particles per millisecond (to spawn).
	 * @param maxRate
	 * 		Max particles per ms (to spawn).
	 * @param texName
	 * 		Name of the texture to use for particle.
	 * @param spawnTime
	 * 		Amount of time to spawn particles.
	 * @param runTime
	 * 		Lifetime of the emitter.
	 */
	public void init(float x1, float y1, float x2, float y2, float minRate, float maxRate, String texName, long spawnTime, long runTime) {
		AssetManager assets = AssetManager.getInstance();
		// If not created
		if (mEmitter == null) {
			// Create emitter
			mEmitter = new Emitter(x1, y1, x2, y2, minRate, maxRate, assets.getTexture(texName));
			mWidth = x2 - x1;
			mHeight = y2 - y1;
		}
		// Modify emitter
		else {
			// Set new values
			mEmitter.setWidth(x2 - x1);
			mEmitter.setHeight(y2 - y1);
			mEmitter.setXY(x1, y1);
			mEmitter.init(minRate, maxRate, assets.getTexture(texName));
			mWidth = x2 - x1;
			mHeight = y2 - y1;
		}
		// Reset modifiers
		mModifiers.clear();
		
		// Set iter
		if (mModifierIter == null) {
			// The iterator is created once. mModifiers is never replaced, and clear() resets the
			// iterator before each pass.
			mModifierIter = mModifiers.iterator();
		}
		
		// Reset time
		mStartTime = Rokon.getTime();
		mSpawnTime = spawnTime;
		mRunTime = runTime;
		
		// Set status
		mFinished = false;
	}
	
	/**
	 * Clear
	 */
	@Override
	public void clear() {
		// Stop particles
		if (mEmitter.isSpawning()) {
			stop();
		}
		
		// Mark for delete and remove particles
		mEmitter.markForDelete(true);
		// Like the rest of clear, this relies on init having created the emitter. The no-argument
		// constructor does not create one.
		mEmitter.removeAllParticles();
		
		// Remove modifiers
		mModifierIter.reset();
		while (mModifierIter.hasNext()) {
			ParticleModifier modifier = (ParticleModifier) mModifierIter.next().getValue();
			mEmitter.removeParticleModifier(modifier);
		}
	}
	
	@Override
	public void pause() {
		mEmitter.pause();
	}
	
	@Override
	public void resume(long elapsedTime) {
		// Shift the start by the pause length so neither timer counts paused time. A start of 1000
		// with a 500 ms pause becomes 1500.
		mStartTime += elapsedTime;
		Rokon.getRokon().addEmitter(mEmitter, mZ);
		mEmitter.resume(elapsedTime);
	}
	
	/**
	 * Start spawning particles.
	 */
	public void start() {
		// mZ is read at this moment, so setZ must come before start or resume to take effect.
		Rokon.getRokon().addEmitter(mEmitter, mZ);
		mEmitter.startSpawning();
	}
	
	/**
	 * Stop spawning particles.
	 */
	public void stop() {
		mEmitter.stopSpawning();
	}
	
	@Override
	public void update() {
		// Get current time
		mCurTime = Rokon.getTime();
		// If stop time limit reached
		if (mEmitter.isSpawning() && (mCurTime - mStartTime) > mSpawnTime) {
			// Elapsed time must strictly exceed the limits. With spawn 500 and run 1500, spawning
			// stops after 500 ms and the component finishes after 1500, giving live particles time
			// to expire.
			stop();
		}
		
		// If time limit reached
		if (mCurTime - mStartTime > mRunTime) {
			// Set status
			mFinished = true;
		}
	}
	
	/**
	 * Get particle modifier by id value.
	 * @param id
	 * 		ID of modifier.
	 * @return
	 * 		Returns null if not found.
	 */
	public ParticleModifier getModifier(Integer id) {
		return mModifiers.get(id);
	}
	
	/**
	 * Add particle modifier.
	 * @param id
	 * 		ID for modifier.
	 * @param modifier
	 * 		Modifier to add.
	 */
	public void addModifier(Integer id, ParticleModifier modifier) {
		// Add to map and set to emitter
		mModifiers.put(id, modifier);
		mEmitter.addParticleModifier(modifier);	
	}
	
	/**
	 * Get X position of the emitter.
	 * @return
	 * 		X position.
	 */
	public float getX() {
		return mEmitter.getX();
	}
	
	/**
	 * Get Y position of the emitter.
	 * @return
	 * 		Y position.
	 */
	public float getY() {
		return mEmitter.getY();
	}
	
	/**
	 * Set position of the emitter.
	 * @param x1
	 * 		X start position.
	 * @param y1
	 * 		Y start position.
	 * @param x2
	 * 		X end position.
	 * @param y2
	 * 		Y end position.
	 */
	public void setPos(float x1, float y1, float x2, float y2) {
		mEmitter.setWidth(x2 - x1);
		mEmitter.setHeight(y2 - y1);
		mEmitter.setXY(x1, y1);
		mWidth = x2 - x1;
		mHeight = y2 - y1;
	}
	
	/**
	 * Get center X.
	 * @return
	 * 		Center X.
	 */
	public float getCenterX() {
		// This uses the cached width, so setPos and init must keep mWidth in step with the
		// emitter.
		return mEmitter.getX() + (mWidth / 2.0f);
	}
	
	/**
	 * Get center Y.
	 * @return
	 * 		Center Y.
	 */
	public float getCenterY() {
		return mEmitter.getY() + (mHeight / 2.0f);
	}
	
	/**
	 * Set Z value of the particles.
	 * @param z
	 * 		New Z value.
	 */
	public void setZ(int z) {
		mZ = z;
	}
	
	/**
	 * Get finished status.
	 * @return
	 * 		True if time up, false otherwise.
	 */
	public boolean getFinished() {
		return mFinished;
	}
	
	/**
	 * Set finished status.
	 * @param status
	 * 		New status to set.
	 */
	public void setFinished(boolean status) {
		mFinished = status;
	}
	
	/**
	 * Set texture for particle emitter.
	 * @param texName
	 * 		Name of texture to set.
	 */
	public void setTexture(String texName) {
		AssetManager assets = AssetManager.getInstance();
		// NULL CHECK
		if (mEmitter != null) {
			// This is the only method that guards against a missing emitter. Without one, the call
			// does nothing.
			mEmitter.setTexture(assets.getTexture(texName));
		}
	}
}

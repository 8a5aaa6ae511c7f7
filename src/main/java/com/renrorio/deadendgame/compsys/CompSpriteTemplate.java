/*
 * Holds the texture name, the sprite modifiers and the family ids of the components to notify when
 * an animation finishes. makeComponent builds a CompSprite that copies the modifiers and uses the
 * texture and notify list.
 */
package com.renrorio.deadendgame.compsys;

import com.renrorio.compspritemodifiers.CompSpriteModifier;
import com.renrorio.deadendgame.GameConstants;

public class CompSpriteTemplate implements ComponentTemplate {
	private final int mFamilyId;
	
	private String mTexture;
	private CompSpriteModifier[] mModifiers;
	private int mNumModifiers;
	private int[] mFinishedNotify;
	private int mNumFinishedNotify;
	
	public CompSpriteTemplate() {
		mFamilyId = GameConstants.COMP_SPRITE;
		mModifiers = new CompSpriteModifier[GameConstants.MAX_SPRITE_MODIFIERS];
		mNumModifiers = 0;
		mFinishedNotify = new int[GameConstants.MAX_FINISH_NOTIFY];
		mNumFinishedNotify = 0;
	}
	
	@Override
	public int familyID() {
		return GameConstants.COMP_SPRITE;
	}

	@Override
	public Component makeComponent() {
		return new CompSprite(this);
	}
	
	public String getTexture() {
		return mTexture;
	}
	
	public void setTexture(String texture) {
		mTexture = texture;
	}
	
	public CompSpriteModifier[] getModifiers() {
		return mModifiers;
	}
	
	/**
	 * Appends to the next free slot; more than MAX_SPRITE_MODIFIERS calls throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setModifier(CompSpriteModifier modifier) {
		mModifiers[mNumModifiers++] = modifier;
	}
	
	public int getNumModifiers() {
		return mNumModifiers;
	}
	
	public int[] getFinishedNotify() {
		return mFinishedNotify;
	}
	
	/**
	 * Appends a family id; more than MAX_FINISH_NOTIFY calls throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setFinishedNotify(int familyID) {
		mFinishedNotify[mNumFinishedNotify++] = familyID;
	}
	
	public int getNumFinishedNotify() {
		return mNumFinishedNotify;
	}

}

package com.renrorio.deadendgame.compsys;

/**
 * Grenade type copied into each new CompGrenade; family 4 matches CompGrenade.
 */
public class CompGrenadeTemplate implements ComponentTemplate {

    private final int mFamilyId;
    private int mGrenadeType;

    public CompGrenadeTemplate() {
        this.mFamilyId = 4;
        this.mGrenadeType = 0;
    }

    public CompGrenadeTemplate(int type) {
        this.mFamilyId = 4;
        this.mGrenadeType = type;
    }

    @Override
    public int familyID() {
        return 4;
    }

    @Override
    public Component makeComponent() {
        CompGrenade newGrenadeComponent = new CompGrenade(this);
        return newGrenadeComponent;
    }

    public int getType() {
        return mGrenadeType;
    }

    public void setType(int type) {
        this.mGrenadeType = type;
    }

}

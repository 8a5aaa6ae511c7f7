package com.renrorio.deadendgame.compsys;

/**
 * Base damage and radius copied into each new CompDamage; family 3 matches CompDamage.
 */
public class CompDamageTemplate implements ComponentTemplate {

    private final int mFamilyId;
    private int mDamage;
    private int mRadius;

    public CompDamageTemplate() {
        this.mFamilyId = 3;
    }

    public CompDamageTemplate(int damage, int radius) {
        this.mFamilyId = 3;
        this.mDamage = damage;
        this.mRadius = radius;
    }

    @Override
    public int familyID() {
        return 3;
    }

    @Override
    public Component makeComponent() {
        CompDamage newDamageComponent = new CompDamage(this);
        return newDamageComponent;
    }

    public int getDamage() {
        return mDamage;
    }

    public void setDamage(int damage) {
        this.mDamage = damage;
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int radius) {
        this.mRadius = radius;
    }
}

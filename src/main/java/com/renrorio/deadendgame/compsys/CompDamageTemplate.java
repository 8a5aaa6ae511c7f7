/*
 * Describes a damage component's starting damage and radius. makeComponent builds a CompDamage
 * that copies both int values when it is created, so later setter calls here leave existing
 * components unchanged.
 */
package com.renrorio.deadendgame.compsys;

import com.renrorio.deadendgame.GameConstants;

public class CompDamageTemplate implements ComponentTemplate {

    private final int mFamilyId;
    private int mDamage;
    private int mRadius;

    /**
     * Damage and radius stay at zero until the setters are called.
     */
    public CompDamageTemplate() {
        this.mFamilyId = GameConstants.COMP_DAMAGE;
    }

    public CompDamageTemplate(int damage, int radius) {
        this.mFamilyId = GameConstants.COMP_DAMAGE;
        this.mDamage = damage;
        this.mRadius = radius;
    }

    @Override
    public int familyID() {
        return GameConstants.COMP_DAMAGE;
    }

    @Override
    public Component makeComponent() {
        return new CompDamage(this);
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

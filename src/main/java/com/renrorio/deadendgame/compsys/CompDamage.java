/*
 * Holds an object's damage amount, effect radius and kill count, all seeded by init from a
 * CompDamageTemplate, and computes damage that falls off linearly with distance from the center.
 */
package com.renrorio.deadendgame.compsys;

import android.util.FloatMath;

import com.renrorio.deadendgame.GameConstants;

public class CompDamage extends Component {
    private int mDamage;
    private int mRadius;
    private int mKilled;

    public CompDamage() {
        super(GameConstants.COMP_DAMAGE);
    }
    
    public CompDamage(CompDamageTemplate t) {
        super(t.familyID());
        init(t);
    }
    
    /**
     * Expects a CompDamageTemplate; any other template type fails the cast. It resets the kill
     * count to zero, so a reused component starts a fresh tally.
     */
    @Override
    public void init(ComponentTemplate t) {
        CompDamageTemplate damageTemplate = (CompDamageTemplate)t;
        this.mDamage = damageTemplate.getDamage();
        this.mRadius = damageTemplate.getRadius();
        this.mKilled = 0;
    }
    
    @Override 
    public void clear() {
    }

    @Override
    public void pause() {
    }
    
    @Override
    public void resume(long pauseTime) {

    }
   
    @Override
    public void update() {
    }

    public int getDamage() {
        return mDamage;
    }
    
    /**
     * Scales damage by the share of the radius left after the distance and rounds up. For example,
     * damage 10, radius 30 and distance 10 give 10*20/30 = 6.67, which is returned as 7.
     */
    public int getDamage(float distance) {
        float distanceToCheck = mRadius - distance;
        return (int)FloatMath.ceil((mDamage * distanceToCheck) / mRadius);
    }
    
    public void setDamage(int damage) {
        this.mDamage = damage;
    }

    public void incDamage(int val) {
        this.mDamage += val;
    }

    /**
     * Floors the result at zero, so repeated decreases cannot make the damage negative.
     */
    public void decDamage(int val) {
        this.mDamage -= val;
        if (mDamage < 0)
            mDamage = 0;
    }
    
    public int getRadius() {
        return mRadius;
    }
    
    public void setRadius(int radius) {
        this.mRadius = radius;
    }
    
    public void incRadius(int val) {
        this.mRadius += val;
    }

    public int getKilled() {
        return mKilled;
    }
    
    public void setKilled(int val) {
        this.mKilled = val;
    }

    public void incKilled(int val) {
        this.mKilled += val;
    }
}

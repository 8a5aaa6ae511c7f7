/*
 * Carries a grenade type for building CompGrenade components. makeComponent passes the template to
 * the new component, which copies the type and resolves its explosion.
 */
package com.renrorio.deadendgame.compsys;

import com.renrorio.deadendgame.GameConstants;

public class CompGrenadeTemplate implements ComponentTemplate {

    private final int mFamilyId;
    private int mGrenadeType;

    /**
     * The type defaults to 0, which CompGrenade.init uses as an index into the grenade table.
     */
    public CompGrenadeTemplate() {
        this.mFamilyId = GameConstants.COMP_GRENADE;
        this.mGrenadeType = 0;
    }

    public CompGrenadeTemplate(int type) {
        this.mFamilyId = GameConstants.COMP_GRENADE;
        this.mGrenadeType = type;
    }

    @Override
    public int familyID() {
        return GameConstants.COMP_GRENADE;
    }

    @Override
    public Component makeComponent() {
        return new CompGrenade(this);
    }

    public int getType() {
        return mGrenadeType;
    }

    public void setType(int type) {
        this.mGrenadeType = type;
    }

}

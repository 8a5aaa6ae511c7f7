/*
 * Holds a player's economy and equipment numbers: cash, a reload value, head armor, upgrade
 * counters, and per-id weapon and grenade stat records kept in two fixed-size arrays indexed by
 * weapon or grenade id. An init method must run before those arrays exist; init(template) resets
 * everything and then seeds cash and head armor from the template. Adding a weapon or grenade
 * creates or reuses its record, sets its ammo and then applies achievement-based rewards, which
 * read the completed-achievement count from AchievementManager and, for weapons, also change the
 * shared weapon definitions held by GameManager. Nearly all other methods are guarded getters and
 * setters that return 0 or do nothing for an empty slot, and most decrements clamp at zero.
 */
package com.renrorio.deadendgame.compsys;

import com.renrorio.deadendgame.AchievementManager;
import com.renrorio.deadendgame.GameConstants;
import com.renrorio.deadendgame.GameManager;
import com.renrorio.deadendgame.Grenade;
import com.renrorio.deadendgame.GrenadeStats;
import com.renrorio.deadendgame.Weapon;
import com.renrorio.deadendgame.WeaponStats;
import com.renrorio.deadendgame.WeaponUpgrade;

/**
 * This class stores everything needed for stats.
 * It hardly has any actual logic to update. It is more or
 * less a container class and its logic comes from outside entities.
 *
 */
public class CompStats extends Component {
    
    /**
     * decreaseCash never drives this below 0, but setCash and increaseCash store whatever they are
     * given.
     */
    private int mCash;
    /**
     * Set to 100 by init(). decreaseReload floors it at 0, while setReload and increaseReload have
     * no bounds.
     */
    private int mReload;
    /**
     * Each inc call adds exactly one, and there is no decrement. Only the setters can lower these
     * counters, and nothing here caps them.
     */
    private int mMaxHealthUpgradeTimes;
    private int mReloadUpgradeTimes;
    /**
     * Only decreaseHeadArmor floors this at 0.
     */
    private int mHeadArmor;

    /**
     * Indexed directly by weapon id and sized GameConstants.MAX_WEAPONS by init(). A null slot
     * means the weapon is not owned, and the array itself is null until an init method runs.
     */
    private WeaponStats[] mWeaponStats = null;

    /**
     * Grenade counterpart of mWeaponStats, sized GameConstants.MAX_GRENADES. A null slot or a null
     * array has the same meaning as there.
     */
    private GrenadeStats[] mGrenadeStats = null;
    
    /**
     * Leaves both stat arrays null. Until an init method runs, the guarded add methods do nothing.
     * hasWeapon, hasGrenade and reloadWeapon index the arrays directly, so they need init first.
     */
    public CompStats() {
        super(GameConstants.COMP_STATS);
    }

    /**
     * Produces a ready-to-use component whose family id comes from the template, then hands all
     * field values to init(template).
     */
    public CompStats(CompStatsTemplate template) {
        super(template.familyID());
        
        init(template);
    }
    
    /**
     * The template must be a CompStatsTemplate; any other ComponentTemplate fails the cast with a
     * ClassCastException.
     */
    public void init(ComponentTemplate template) {
    	CompStatsTemplate t = (CompStatsTemplate)template;
        
        // Resetting first matters. init() zeroes cash and armor and allocates fresh empty arrays,
        // and only afterwards are cash and head armor overwritten from the template, so every
        // other field keeps its default.
        init();
        
        mCash = t.getCash();

        mHeadArmor = t.getHeadArmor();
    }
    
    /**
     * Restores defaults: cash 0, head armor 0, reload 100, both upgrade counters 0. Because new
     * arrays are allocated, every owned weapon and grenade record is dropped, so calling this
     * mid-game empties the inventory.
     */
    public void init() {
        mCash = 0;

        mHeadArmor = 0;
        
        mReload = 100;
        
        mMaxHealthUpgradeTimes = 0;
        mReloadUpgradeTimes = 0;

        mWeaponStats = new WeaponStats[GameConstants.MAX_WEAPONS];

        mGrenadeStats = new GrenadeStats[GameConstants.MAX_GRENADES];
    }
    
    /**
     * These lifecycle hooks have no work to do; every change to the stats arrives through the
     * methods below.
     */
    public void clear() {
    }
    
    public void pause() {
    }
    
    public void resume(long pauseTime) {
    }
    
    public void update() {
    }
    
    public int getCash() {
        return mCash;
    }
    
    public void setCash(int cash) {
        mCash = cash;
    }
    
    public void increaseCash(int amt) {
        mCash += amt;
    }
    
    /**
     * Subtracts and then clamps. With 50 cash, decreaseCash(80) gives -30 and then 0, so the
     * balance never goes negative here. A negative amt raises cash instead.
     */
    public void decreaseCash(int amt) {
        mCash -= amt;
        if (mCash < 0) mCash = 0;
    }
    
    public int getReload() {
        return mReload;
    }
    
    public void setReload(int reload) {
        mReload = reload;
    }
    
    public void increaseReload(int amt) {
        mReload += amt;
    }
    
    /**
     * Same clamp as decreaseCash: a reload of 100 reduced by 120 ends at 0.
     */
    public void decreaseReload(int amt) {
        mReload -= amt;
        if (mReload < 0) mReload = 0;
    }
    
    public int getMaxHealthUpgradeTimes() {
        return mMaxHealthUpgradeTimes;
    }
    
    public void setMaxHealthUpgradeTimes(int maxHealthUpgradeTimes) {
        mMaxHealthUpgradeTimes = maxHealthUpgradeTimes;
    }
    
    public void incMaxHealthUpgradeTimes() {
        ++mMaxHealthUpgradeTimes;
    }
    
    public int getReloadUpgradeTimes() {
        return mReloadUpgradeTimes;
    }
    
    public void setReloadUpgradeTimes(int reloadUpgradeTimes) {
        mReloadUpgradeTimes = reloadUpgradeTimes;
    }
    
    public void incReloadUpgradeTimes() {
        ++mReloadUpgradeTimes;
    }
    
    public int getHeadArmor() {
        return mHeadArmor;
    }
    
    public void setHeadArmor(int headArmor) {
        mHeadArmor = headArmor;
    }
    
    public void increaseHeadArmor(int amt) {
        mHeadArmor += amt;
    }
    
    /**
     * Floors at 0 in the same way: armor 10 reduced by 15 ends at 0, not -5.
     */
    public void decreaseHeadArmor(int amt) {
        mHeadArmor -= amt;
        if (mHeadArmor < 0) mHeadArmor = 0;
    }
    
    /**
     * Makes the weapon owned and fills it. The clip is always set full to the definition's current
     * mMaxClipAmmo, and the rest of ammoAmt goes to the total. With max clip 30 and ammoAmt 100
     * the result is clip 30, total 70. With ammoAmt 20 the clip is still 30 and the total clamps
     * from -10 to 0. An existing record is reused, so its upgrade fields survive and the rewards
     * are added again.
     */
    public void addWeapon(int weaponId, int ammoAmt) {
        // Only the upper bound is checked, so weaponId must be non-negative. An id at or past the
        // array length is ignored and nothing is created.
        if (mWeaponStats != null && weaponId < mWeaponStats.length) {
            if (mWeaponStats[weaponId] == null) {
                mWeaponStats[weaponId] = new WeaponStats();
            }

            // This is read before addWeaponRewards runs, so the clip is filled to the pre-reward
            // size. The reloadWeapon call inside the rewards then tops it up to any raised
            // maximum.
            int clipAmt = GameManager.getInstance().mWeapons[weaponId].mMaxClipAmmo;
            
            mWeaponStats[weaponId].mClipAmmo = clipAmt;
            mWeaponStats[weaponId].mTotalAmmo = ammoAmt-clipAmt;

            if (mWeaponStats[weaponId].mTotalAmmo < 0) {
                mWeaponStats[weaponId].mTotalAmmo = 0;
            }

            // Continuing the example: with at least 10 completed achievements and a clip upgrade
            // of 5, the definition's max clip becomes 35 and the reload moves 5 rounds, leaving
            // clip 35 and total 65.
            addWeaponRewards(weaponId);
        }
    }

    /**
     * Restores a weapon from an existing WeaponStats by passing the slot's record to
     * oldWeapon.copy. Unlike the ammo overload, it sets no ammo itself and grants no achievement
     * rewards.
     */
    public void addWeapon(int weaponId, WeaponStats oldWeapon) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length) {
            if (mWeaponStats[weaponId] == null) {
                mWeaponStats[weaponId] = new WeaponStats();
            }

            oldWeapon.copy(mWeaponStats[weaponId]);
        }
    }
    
    /**
     * Unlike the guarded accessors, this indexes the array directly. It needs init to have run and
     * a weaponId in 0..MAX_WEAPONS-1.
     */
    public boolean hasWeapon(int weaponId) {
        return mWeaponStats[weaponId] != null;
    }
    
    /**
     * Returns 0 both for an empty clip and for a weapon that is not owned; use hasWeapon to tell
     * the two apart.
     */
    public int getWeaponClipAmmo(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mClipAmmo : 0;
    }
    
    /**
     * Caps at the definition's current mMaxClipAmmo: with max 30, setWeaponClipAmmo(id, 45) stores
     * 30. There is no lower bound, so a negative amt is stored as given.
     */
    public void setWeaponClipAmmo(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            int max = GameManager.getInstance().mWeapons[weaponId].mMaxClipAmmo;
            
            mWeaponStats[weaponId].mClipAmmo = (amt > max) ? max : amt;
        }
    }
    
    /**
     * Adds and then caps at the current max clip. With clip 28, max 30 and amt 5, the clip ends at
     * 30 and the 3 extra rounds are dropped, not returned to the total.
     */
    public void incWeaponClipAmmo(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            int max = GameManager.getInstance().mWeapons[weaponId].mMaxClipAmmo;
            
            WeaponStats curWeapon = mWeaponStats[weaponId];
            
            curWeapon.mClipAmmo += amt;
            
            if (curWeapon.mClipAmmo > max) {
                curWeapon.mClipAmmo = max;
            }
        }
    }
    
    /**
     * Subtracts and floors at 0: a clip of 3 reduced by 5 ends at 0.
     */
    public void decWeaponClipAmmo(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            
            WeaponStats curWeapon = mWeaponStats[weaponId];
            
            curWeapon.mClipAmmo -= amt;
            
            if (curWeapon.mClipAmmo < 0) {
                curWeapon.mClipAmmo = 0;
            }
        }
    }

    /**
     * This is the ammo held outside the clip, which reloadWeapon draws from. Returns 0 for an
     * unowned weapon.
     */
    public int getWeaponTotalAmmo(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mTotalAmmo : 0;
    }
    
    /**
     * No clamp on either side, unlike decWeaponTotalAmmo, which floors at 0.
     */
    public void setWeaponTotalAmmo(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mTotalAmmo = amt;
        }
    }
    
    public void incWeaponTotalAmmo(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mTotalAmmo += amt;
        }
    }
    
    /**
     * Floors at 0: a total of 4 reduced by 10 ends at 0, and the other 6 rounds are not taken from
     * the clip.
     */
    public void decWeaponTotalAmmo(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            
            WeaponStats curWeapon = mWeaponStats[weaponId];
            
            curWeapon.mTotalAmmo -= amt;
            
            if (curWeapon.mTotalAmmo < 0) {
                curWeapon.mTotalAmmo = 0;
            }
        }
    }
    
    /**
     * Moves rounds from the total into the clip until the clip reaches the definition's current
     * max or the total runs out. With max 30, clip 12 and total 40, reloadTotal is 18, giving clip
     * 30 and total 22. With total 10 instead, the else branch gives clip 22 and total 0. The
     * record is read without a null check, so the weapon must be owned.
     */
    public void reloadWeapon(int weaponId) {
        WeaponStats curWeapon = mWeaponStats[weaponId];
        
        // If the clip holds more than the current max, reloadTotal is negative. The first branch
        // then runs, shrinking the clip to the max and adding the surplus back to the total.
        int reloadTotal = GameManager.getInstance().mWeapons[weaponId].mMaxClipAmmo - curWeapon.mClipAmmo;
        
        if (curWeapon.mTotalAmmo >= reloadTotal) {
            curWeapon.mClipAmmo += reloadTotal;
            curWeapon.mTotalAmmo -= reloadTotal;
        } else {
            curWeapon.mClipAmmo += curWeapon.mTotalAmmo;
            curWeapon.mTotalAmmo = 0;
        }
    }
    
    /**
     * The per-weapon upgrade accessors from here on share one pattern. Get returns 0 for a missing
     * record, set and inc store without bounds, dec floors at 0, and each Times counter can only
     * be incremented.
     */
    public int getWeaponClipUpgrade(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mClipUpgrade : 0;
    }
    
    /**
     * Stores only the recorded amount and leaves the definition's mMaxClipAmmo unchanged.
     * addWeaponRewards, by contrast, changes both.
     */
    public void setWeaponClipUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mClipUpgrade = amt;
        }
    }
    
    public void incWeaponClipUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mClipUpgrade += amt;
        }
    }
    
    public void decWeaponClipUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            
            WeaponStats curWeapon = mWeaponStats[weaponId];
            
            curWeapon.mClipUpgrade -= amt;
            
            if (curWeapon.mClipUpgrade < 0) {
                curWeapon.mClipUpgrade = 0;
            }
        }
    }
    
    public int getWeaponClipUpgradeTimes(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mClipUpgradeTimes : 0;
    }
    
    /**
     * Kept apart from mClipUpgrade; this adds one and leaves the upgrade amount untouched.
     */
    public void incWeaponClipUpgradeTimes(int weaponId) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            ++mWeaponStats[weaponId].mClipUpgradeTimes;
        }
    }
    
    public int getWeaponDamageUpgrade(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mDamageUpgrade : 0;
    }
    
    public void setWeaponDamageUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mDamageUpgrade = amt;
        }
    }
    
    public void incWeaponDamageUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mDamageUpgrade += amt;
        }
    }
    
    public void decWeaponDamageUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            
            WeaponStats curWeapon = mWeaponStats[weaponId];
            
            curWeapon.mDamageUpgrade -= amt;
            
            if (curWeapon.mDamageUpgrade < 0) {
                curWeapon.mDamageUpgrade = 0;
            }
        }
    }
    
    public int getWeaponDamageUpgradeTimes(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mDamageUpgradeTimes : 0;
    }
    
    public void incWeaponDamageUpgradeTimes(int weaponId) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            ++mWeaponStats[weaponId].mDamageUpgradeTimes;
        }
    }

    /**
     * addWeaponRewards has no case for fire damage upgrades.
     */
    public int getWeaponFireDamageUpgrade(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mFireDamageUpgrade : 0;
    }
    
    public void setWeaponFireDamageUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mFireDamageUpgrade = amt;
        }
    }
    
    public void incWeaponFireDamageUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mFireDamageUpgrade += amt;
        }
    }
    
    public void decWeaponFireDamageUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            
            WeaponStats curWeapon = mWeaponStats[weaponId];
            
            curWeapon.mFireDamageUpgrade -= amt;
            
            if (curWeapon.mFireDamageUpgrade < 0) {
                curWeapon.mFireDamageUpgrade = 0;
            }
        }
    }
    
    public int getWeaponFireDamageUpgradeTimes(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mFireDamageUpgradeTimes : 0;
    }
    
    public void incWeaponFireDamageUpgradeTimes(int weaponId) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            ++mWeaponStats[weaponId].mFireDamageUpgradeTimes;
        }
    }
    
    public int getWeaponCriticalUpgrade(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mCritUpgrade : 0;
    }
    
    /**
     * Changes only the stored record. addWeaponRewards adds a fixed 25 here and also to the
     * definition's mCritical.
     */
    public void setWeaponCriticalUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mCritUpgrade = amt;
        }
    }
    
    public void incWeaponCriticalUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mCritUpgrade += amt;
        }
    }
    
    public void decWeaponCriticalUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            
            WeaponStats curWeapon = mWeaponStats[weaponId];
            
            curWeapon.mCritUpgrade -= amt;
            
            if (curWeapon.mCritUpgrade < 0) {
                curWeapon.mCritUpgrade = 0;
            }
        }
    }
    
    public int getWeaponCriticalUpgradeTimes(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mCritUpgradeTimes : 0;
    }
    
    public void incWeaponCriticalUpgradeTimes(int weaponId) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            ++mWeaponStats[weaponId].mCritUpgradeTimes;
        }
    }
    
    /**
     * addWeaponRewards has no case for distance upgrades.
     */
    public int getWeaponDistanceUpgrade(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mDistUpgrade : 0;
    }
    
    public void setWeaponDistanceUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mDistUpgrade = amt;
        }
    }
    
    public void incWeaponDistanceUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mDistUpgrade += amt;
        }
    }
    
    public void decWeaponDistanceUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            
            WeaponStats curWeapon = mWeaponStats[weaponId];
            
            curWeapon.mDistUpgrade -= amt;
            
            if (curWeapon.mDistUpgrade < 0) {
                curWeapon.mDistUpgrade = 0;
            }
        }
    }
    
    public int getWeaponDistUpgradeTimes(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mDistUpgradeTimes : 0;
    }
    
    /**
     * Its value is read back through getWeaponDistUpgradeTimes.
     */
    public void incWeaponDistanceUpgradeTimes(int weaponId) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            ++mWeaponStats[weaponId].mDistUpgradeTimes;
        }
    }
    
    /**
     * addWeaponRewards has no case for spread upgrades either.
     */
    public int getWeaponSpreadUpgrade(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mSpreadUpgrade : 0;
    }
    
    public void setWeaponSpreadUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mSpreadUpgrade = amt;
        }
    }
    
    public void incWeaponSpreadUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mSpreadUpgrade += amt;
        }
    }
    
    public void decWeaponSpreadUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            
            WeaponStats curWeapon = mWeaponStats[weaponId];
            
            curWeapon.mSpreadUpgrade -= amt;
            
            if (curWeapon.mSpreadUpgrade < 0) {
                curWeapon.mSpreadUpgrade = 0;
            }
        }
    }
    
    public int getWeaponSpreadUpgradeTimes(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mSpreadUpgradeTimes : 0;
    }
    
    public void incWeaponSpreadUpgradeTimes(int weaponId) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            ++mWeaponStats[weaponId].mSpreadUpgradeTimes;
        }
    }
    
    /**
     * Stored on the WeaponStats record; the grenade radius upgrade further down uses its own
     * GrenadeStats field.
     */
    public int getWeaponRadiusUpgrade(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mRadiusUpgrade : 0;
    }
    
    public void setWeaponRadiusUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mRadiusUpgrade = amt;
        }
    }
    
    public void incWeaponRadiusUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            mWeaponStats[weaponId].mRadiusUpgrade += amt;
        }
    }
    
    public void decWeaponRadiusUpgrade(int weaponId, int amt) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            
            WeaponStats curWeapon = mWeaponStats[weaponId];
            
            curWeapon.mRadiusUpgrade -= amt;
            
            if (curWeapon.mRadiusUpgrade < 0) {
                curWeapon.mRadiusUpgrade = 0;
            }
        }
    }
    
    public int getWeaponRadiusUpgradeTimes(int weaponId) {
        return (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) ?
            mWeaponStats[weaponId].mRadiusUpgradeTimes : 0;
    }
    
    public void incWeaponRadiusUpgradeTimes(int weaponId) {
        if (mWeaponStats != null && weaponId < mWeaponStats.length && mWeaponStats[weaponId] != null) {
            ++mWeaponStats[weaponId].mRadiusUpgradeTimes;
        }
    }

    /**
     * Grenades have no clip, so ammoAmt goes straight into mAmmo and replaces any previous count
     * instead of adding to it. As with addWeapon, an existing record is reused and
     * addGrenadeRewards runs on every call, so the reward increases stack.
     */
    public void addGrenade(int grenadeId, int ammoAmt) {
        // Same non-negative precondition as addWeapon; ids past the array length are ignored.
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length) {
            if (mGrenadeStats[grenadeId] == null) {
                mGrenadeStats[grenadeId] = new GrenadeStats();
            }

            mGrenadeStats[grenadeId].mAmmo = ammoAmt;
            
            addGrenadeRewards(grenadeId);
        }
    }

    /**
     * Restore path that mirrors the weapon overload: it passes the slot's record to
     * oldGrenade.copy and skips the rewards.
     */
    public void addGrenade(int grenadeId, GrenadeStats oldGrenade) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length) {
            if (mGrenadeStats[grenadeId] == null) {
                mGrenadeStats[grenadeId] = new GrenadeStats();
            }

            oldGrenade.copy(mGrenadeStats[grenadeId]);
        }
    }
    
    /**
     * Indexes directly, as hasWeapon does: init must have run and grenadeId must be in
     * 0..MAX_GRENADES-1.
     */
    public boolean hasGrenade(int grenadeId) {
        return mGrenadeStats[grenadeId] != null;
    }
    
    public int getGrenadeAmmo(int grenadeId) {
        return (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) ?
            mGrenadeStats[grenadeId].mAmmo : 0;
    }
    
    /**
     * No bounds here; only decGrenadeAmmo clamps.
     */
    public void setGrenadeAmmo(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            mGrenadeStats[grenadeId].mAmmo = amt;
        }
    }
    
    public void incGrenadeAmmo(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            mGrenadeStats[grenadeId].mAmmo += amt;
        }
    }
    
    /**
     * Floors at 0: 2 grenades reduced by 3 leaves 0, not -1.
     */
    public void decGrenadeAmmo(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            mGrenadeStats[grenadeId].mAmmo -= amt;
            
            if (mGrenadeStats[grenadeId].mAmmo < 0) {
                mGrenadeStats[grenadeId].mAmmo = 0;
            }
        }
    }
    
    /**
     * The grenade upgrade accessors follow the weapon pattern: 0 for a missing record, unbounded
     * set and inc, dec floored at 0, and increment-only Times counters.
     */
    public int getGrenadeDamageUpgrade(int grenadeId) {
        return (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) ?
            mGrenadeStats[grenadeId].mDamageUpgrade : 0;
    }
    
    public void setGrenadeDamageUpgrade(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            mGrenadeStats[grenadeId].mDamageUpgrade = amt;
        }
    }
    
    public void incGrenadeDamageUpgrade(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            mGrenadeStats[grenadeId].mDamageUpgrade += amt;
        }
    }
    
    public void decGrenadeDamageUpgrade(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {            
            mGrenadeStats[grenadeId].mDamageUpgrade -= amt;
                       
            if (mGrenadeStats[grenadeId].mDamageUpgrade < 0) {
                mGrenadeStats[grenadeId].mDamageUpgrade = 0;
            }
        }
    }
    
    public int getGrenadeDamageUpgradeTimes(int grenadeId) {
        return (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) ?
            mGrenadeStats[grenadeId].mDamageUpgradeTimes : 0;
    }
    
    public void incGrenadeDamageUpgradeTimes(int grenadeId) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            ++mGrenadeStats[grenadeId].mDamageUpgradeTimes;
        }
    }

    /**
     * addGrenadeRewards has no case for grenade damage or fire damage upgrades.
     */
    public int getGrenadeFireDamageUpgrade(int grenadeId) {
        return (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) ?
            mGrenadeStats[grenadeId].mFireDamageUpgrade : 0;
    }
    
    public void setGrenadeFireDamageUpgrade(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            mGrenadeStats[grenadeId].mFireDamageUpgrade = amt;
        }
    }
    
    public void incGrenadeFireDamageUpgrade(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            mGrenadeStats[grenadeId].mFireDamageUpgrade += amt;
        }
    }
    
    public void decGrenadeFireDamageUpgrade(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {            
            mGrenadeStats[grenadeId].mFireDamageUpgrade -= amt;
                       
            if (mGrenadeStats[grenadeId].mFireDamageUpgrade < 0) {
                mGrenadeStats[grenadeId].mFireDamageUpgrade = 0;
            }
        }
    }
    
    public int getGrenadeFireDamageUpgradeTimes(int grenadeId) {
        return (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) ?
            mGrenadeStats[grenadeId].mFireDamageUpgradeTimes : 0;
    }
    
    public void incGrenadeFireDamageUpgradeTimes(int grenadeId) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            ++mGrenadeStats[grenadeId].mFireDamageUpgradeTimes;
        }
    }
    
    /**
     * addGrenadeRewards raises this once when at least 20 achievements are completed.
     */
    public int getGrenadeClusterUpgrade(int grenadeId) {
        return (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) ?
            mGrenadeStats[grenadeId].mClusterUpgrade : 0;
    }
    
    public void setGrenadeClusterUpgrade(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            mGrenadeStats[grenadeId].mClusterUpgrade = amt;
        }
    }
    
    public void incGrenadeClusterUpgrade(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            mGrenadeStats[grenadeId].mClusterUpgrade += amt;
        }
    }
    
    public void decGrenadeClusterUpgrade(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {            
            mGrenadeStats[grenadeId].mClusterUpgrade -= amt;
                       
            if (mGrenadeStats[grenadeId].mClusterUpgrade < 0) {
                mGrenadeStats[grenadeId].mClusterUpgrade = 0;
            }
        }
    }
    
    public int getGrenadeClusterUpgradeTimes(int grenadeId) {
        return (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) ?
            mGrenadeStats[grenadeId].mClusterUpgradeTimes : 0;
    }
    
    public void incGrenadeClusterUpgradeTimes(int grenadeId) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            ++mGrenadeStats[grenadeId].mClusterUpgradeTimes;
        }
    }
    
    /**
     * addGrenadeRewards raises this in up to two steps, at 25 and at 45 completed achievements.
     */
    public int getGrenadeRadiusUpgrade(int grenadeId) {
        return (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) ?
            mGrenadeStats[grenadeId].mRadiusUpgrade : 0;
    }
    
    public void setGrenadeRadiusUpgrade(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            mGrenadeStats[grenadeId].mRadiusUpgrade = amt;
        }
    }
    
    public void incGrenadeRadiusUpgrade(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            mGrenadeStats[grenadeId].mRadiusUpgrade += amt;
        }
    }
    
    public void decGrenadeRadiusUpgrade(int grenadeId, int amt) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {            
            mGrenadeStats[grenadeId].mRadiusUpgrade -= amt;
                       
            if (mGrenadeStats[grenadeId].mRadiusUpgrade < 0) {
                mGrenadeStats[grenadeId].mRadiusUpgrade = 0;
            }
        }
    }
    
    public int getGrenadeRadiusUpgradeTimes(int grenadeId) {
        return (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) ?
            mGrenadeStats[grenadeId].mRadiusUpgradeTimes : 0;
    }
    
    public void incGrenadeRadiusUpgradeTimes(int grenadeId) {
        if (mGrenadeStats != null && grenadeId < mGrenadeStats.length && mGrenadeStats[grenadeId] != null) {
            ++mGrenadeStats[grenadeId].mRadiusUpgradeTimes;
        }
    }
    
    /**
     * Grants bonus upgrades to a weapon based on the number of completed achievements. It walks
     * the definition's MAX_UPGRADES upgrade slots, skips empty ones, and applies up to two steps
     * for each handled type. The thresholds are cumulative, so with 40 completed achievements a
     * damage upgrade of 3 is added twice, for 6. It expects the weapon's record to exist, as
     * addWeapon ensures, because reloadWeapon reads the record directly.
     */
    public void addWeaponRewards(int weaponId) {
        
        GameManager gameMgr = GameManager.getInstance();
        
        // Read once, so every upgrade in this pass is judged against the same count.
        int achvmntCompleted = AchievementManager.getInstance().getCompleted();
        
        Weapon weapon = gameMgr.mWeapons[weaponId];
        
        for (int i = 0; i < GameConstants.MAX_UPGRADES; ++i) {
            
            WeaponUpgrade weaponUpgrade = weapon.mUpgrades[i];
            
            if (weaponUpgrade != null) {
                
                // Upgrade types other than the three handled cases fall through the switch and are
                // ignored.
                switch (weaponUpgrade.mUpgradeType) {
                    
                    // clip upgrade
                    case GameConstants.WEAPON_UPGRADE_MAXCLIP:
                        if (achvmntCompleted >= 10) {
                            incWeaponClipUpgrade(weaponId, weaponUpgrade.mUpgradeAmt);
                            
                            // Unlike the damage bonus, the clip bonus also raises mMaxClipAmmo on
                            // the definition shared through GameManager, which every clip cap in
                            // this class reads. Each call to this method raises it again.
                            gameMgr.mWeapons[weaponId].mMaxClipAmmo += weaponUpgrade.mUpgradeAmt;
                        }
                        
                        // Both steps apply at 35 or more: with an upgrade amount of 5, the clip
                        // grows by 10 in total.
                        if (achvmntCompleted >= 35) {
                            incWeaponClipUpgrade(weaponId, weaponUpgrade.mUpgradeAmt);
                            
                            gameMgr.mWeapons[weaponId].mMaxClipAmmo += weaponUpgrade.mUpgradeAmt;
                        }
                        
                        // Runs even below the threshold. It fills the clip from the total up to
                        // the possibly raised maximum, which is how the new capacity gets ammo
                        // during addWeapon.
                        reloadWeapon(weaponId);

                        break;
                        
                    // damage upgrade
                    case GameConstants.WEAPON_UPGRADE_DAMAGE:
                        if (achvmntCompleted >= 15) {
                            incWeaponDamageUpgrade(weaponId, weaponUpgrade.mUpgradeAmt);
                        }
                        
                        if (achvmntCompleted >= 40) {
                            incWeaponDamageUpgrade(weaponId, weaponUpgrade.mUpgradeAmt);
                        }
                        
                        break;
                        
                    // critical upgrade
                    case GameConstants.WEAPON_UPGRADE_CRITICAL:
                        if (achvmntCompleted >= 30) {
                            // The critical bonus is a fixed 25, not the upgrade's mUpgradeAmt. It
                            // is granted once, at 30 or more achievements, to both the record and
                            // the definition's mCritical.
                            incWeaponCriticalUpgrade(weaponId, 25);
                            
                            gameMgr.mWeapons[weaponId].mCritical += 25;
                        }
                        
                        break;
                }
            }
        }
    }
    
    /**
     * Grenade counterpart: reads the same achievement count and walks the grenade definition's
     * upgrade slots, which reuse the WeaponUpgrade type. Cluster gets one step at 20 achievements.
     * Radius gets one step at 25 and a second at 45, so with an amount of 2 and 50 achievements
     * the radius upgrade grows by 4. Only the GrenadeStats record changes, and the inc calls do
     * nothing if that record is missing.
     */
    public void addGrenadeRewards(int grenadeId) {
        
        int achvmntCompleted = AchievementManager.getInstance().getCompleted();
        
        Grenade grenade = GameManager.getInstance().mGrenades[grenadeId];
        
        for (int i = 0; i < GameConstants.MAX_UPGRADES; ++i) {
            
            WeaponUpgrade weaponUpgrade = grenade.mUpgrades[i];
            
            if (weaponUpgrade != null) {
                
                switch (weaponUpgrade.mUpgradeType) {
                    
                    // cluster upgrade
                    case GameConstants.GRENADE_UPGRADE_CLUSTERCOUNT:
                        if (achvmntCompleted >= 20) {
                            incGrenadeClusterUpgrade(grenadeId, weaponUpgrade.mUpgradeAmt);
                        }

                        break;
                
                    // radius upgrade
                    case GameConstants.GRENADE_UPGRADE_RADIUS:
                        if (achvmntCompleted >= 25) {
                            incGrenadeRadiusUpgrade(grenadeId, weaponUpgrade.mUpgradeAmt);
                        }

                        // Cumulative with the step above, so 45 or more achievements grants the
                        // radius amount twice.
                        if (achvmntCompleted >= 45) {
                            incGrenadeRadiusUpgrade(grenadeId, weaponUpgrade.mUpgradeAmt);
                        }

                        break;                        
                }
            }
        }
    }
}

/*
 * Scales a CompSprite up from a starting scale over a set time while keeping its centre fixed.
 * When init gets a real sprite, it records the sprite's size and applies the starting scale at
 * once. onUpdate then sets the size from the time elapsed since init, and sets the expired flag
 * once that time exceeds the duration.
 */
package com.renrorio.compspritemodifiers;

import com.renrorio.deadendgame.GameConstants;
import com.renrorio.deadendgame.compsys.CompSprite;
import com.telrora.Rokon.Rokon;

public class GrowSprite extends CompSpriteModifier
{
    private float _origWidth, _origHeight, x, y;
    public float _startScale;
    private long _startTime;
    private long timeDiff;
    private int _time, _origTime;
    private float scale, width, height;

    /**
     * Growth Effect. 
     * @param time Total time of the effect.
     * @param startScale Starting scale. The scale grows by 1 over the effect's time, so put 0 to end at 1:1.
     */
    public GrowSprite(int time, float startScale)
    {
        _time = time;
        _origTime = _time;
        _startScale = startScale;
        init(null);
    }

    /**
     * The constructor calls this with null, and the recorded size stays zero until a sprite is
     * passed, so this must run with the sprite before onUpdate.
     */
    public void init(CompSprite sprite)
    {
        if(sprite != null)
        {
            _origWidth = sprite.getWidth();
            _origHeight = sprite.getHeight();

            sprite.setWidth(_origWidth * _startScale);
            sprite.setHeight(_origHeight * _startScale);
        }
        _time = _origTime;
        _startTime = Rokon.getTime();
        setExpired(false);
    }
    
    public GrowSprite copy()
    {
        return new GrowSprite(_time, _startScale);
    }

    public void onUpdate(CompSprite sprite)
    {
        timeDiff = Rokon.getTime() - _startTime;
        // With time 500 and start scale 0, 250 units after init gives scale 0.5, which is half the
        // recorded width and height.
        scale = _startScale + ((float)timeDiff / _time);
        
        if(timeDiff > _time)
        {
            setExpired(true);
        }
        else
        {
            x = sprite.getCenterX();
            y = sprite.getCenterY();

            width = _origWidth * scale;
            height = _origHeight * scale;

            sprite.setWidth(width);
            sprite.setHeight(height);
            sprite.setCenterPos(x, y);
        }
    }

    public void incTime(int amt)
    {
        _time += amt;
    }

    public int getType()
    {
        return GameConstants.SPRITEMODE_GROW;
    }
}

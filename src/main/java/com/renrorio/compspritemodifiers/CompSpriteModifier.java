/*
 * Base for effects driven on a CompSprite: init and onUpdate do nothing unless overridden,
 * subclasses must give a type code and a copy, and the expired flag marks a finished effect.
 */
package com.renrorio.compspritemodifiers;

import com.renrorio.deadendgame.compsys.CompSprite;
import com.telrora.Rokon.Handlers.BasicHandler;

public abstract class CompSpriteModifier 
{
    private boolean _expired = false;

    public void init(CompSprite sprite)
    {
    }
    
    public void setExpired(boolean expired)
    {
        _expired = expired;
    }
    
    public boolean isExpired()
    {
        return _expired;
    }
    
    public void onUpdate(CompSprite sprite)
    {
    }

    public void setHandler(BasicHandler handler)
    {
    }
    
    public abstract int getType();
    public abstract CompSpriteModifier copy();
}

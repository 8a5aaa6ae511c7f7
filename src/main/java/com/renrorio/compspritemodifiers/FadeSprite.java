package com.renrorio.compspritemodifiers;

import com.renrorio.deadendgame.GameConstants;
import com.renrorio.deadendgame.compsys.CompSprite;
import com.telrora.Rokon.Handlers.BasicHandler;
import com.telrora.Rokon.Rokon;

public class FadeSprite extends CompSpriteModifier
{
    private boolean _fadingOut;
    private int _time, _origTime, _loops;
    private float alpha, modifier;
    private BasicHandler _handler;
    private int _initLoops;
    private long timeDiff, now, _lastUpdate;
    private boolean _initFadingOut;
    
    public FadeSprite(int time, int loops, boolean fadingOut)
    {
        this(time, loops, fadingOut, null);
    }
    
    /**
     * Fade in/out over the time given.
     * @param time      Total time of a single fade in (or out). So a fade in+out
     *                  is twice this time value.
     * @param loops     -1 means forever; case-by-case basis otherwise.
     * @param fadingOut If true, it fades out (towards alpha of 0). Otherwise, fades in.
     * @param handler   Notified when the loops have run out; may be null.
     */
    public FadeSprite(int time, int loops, boolean fadingOut, BasicHandler handler)
    {
        _handler = handler;
        _time = time;
        _origTime = _time;
        _initLoops = loops;
        _initFadingOut = fadingOut;
        // init is reused to set the running state from the initial values. It does not read the
        // sprite here, so null is accepted.
        init(null);
    }
    
    public FadeSprite copy()
    {
        return new FadeSprite(_time, _initLoops, _initFadingOut, _handler);
    }

    @Override
    public void init(CompSprite sprite)
    {
        _time = _origTime;
        _loops = _initLoops;
        _fadingOut = _initFadingOut;
        // The first onUpdate measures elapsed time from this moment.
        _lastUpdate = Rokon.getTime();
        setExpired(false);
    }
    
    @Override
    public void onUpdate(CompSprite sprite)
    {
        // This branch runs on every call while _loops is 0, so the handler fires again each update
        // until the caller stops updating the modifier. A loops value of 0 expires on the first
        // update without fading.
        if(_loops == 0)
        {
            if(_handler != null)
            {
                _handler.onFinished();
            }
            
            setExpired(true);
        }
        else
        {
            now = Rokon.getTime();
            timeDiff = now - _lastUpdate;
            
            // The alpha step is proportional to elapsed time. For example, _time 1000 and 50
            // elapsed gives a step of 0.05.
            modifier = ((float)timeDiff / _time);

            alpha = sprite.getAlpha();
            if(_fadingOut)
            {
                alpha -= modifier;
            }
            else
            {
                alpha += modifier;
            }

            // Hitting either bound clamps alpha, reverses direction and counts one loop, which is
            // a single fade in or out. -1 is never decremented, so the fade runs forever.
            if(alpha <= 0.0f)
            {
                alpha = 0.0f;
                _fadingOut = false;
                if(_loops > -1)
                {
                    _loops --;
                }
            }
            if(alpha >= 1.0f)
            {
                alpha = 1.0f;
                _fadingOut = true;
                if(_loops > -1)
                {
                    _loops --;
                }
            }
            sprite.setAlpha(alpha);
            _lastUpdate = now;
        }
    }

    /**
     * Lengthens the fade from the next update on. copy() takes this current _time, including any
     * changes made here.
     */
    public void incTime(int amt)
    {
        _time += amt;
    }

    @Override
    public void setHandler(BasicHandler handler)
    {
        _handler = handler;
    }
    
    public int getType()
    {
        return GameConstants.SPRITEMODE_FADE;
    }
}

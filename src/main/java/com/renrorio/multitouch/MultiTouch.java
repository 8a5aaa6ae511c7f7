/*
 * Static helpers over a MotionEvent that return the pointer count, the action without its pointer
 * index, and the id and coordinates of the pointer that the action names. Each helper decodes that
 * index from the action bits on its own.
 */
package com.renrorio.multitouch;

import android.view.MotionEvent;

public class MultiTouch
{

  public static int getPointerCount(MotionEvent event) 
  {
    return event.getPointerCount();
  }
  
  public static int getPointerId(MotionEvent event)
  {
    int action = event.getAction();
    // Shifting the masked bits gives the pointer index; when no index bits are set, this is 0, the
    // first pointer.
    int index = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    return event.getPointerId(index);
  }

  public static int getAction(MotionEvent event)
  {
    return event.getAction() & MotionEvent.ACTION_MASK;
  }
  
  public static float getX(MotionEvent event)
  {
    int action = event.getAction();
    int index = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    return event.getX(index);
  }

  public static float getY(MotionEvent event)
  {
    int action = event.getAction();
    int index = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    return event.getY(index);
  }
  
}

package com.renrorio.path;

import java.util.ArrayList;

/**
 * Steps plus a pool of discarded Step objects. Cleared and removed steps go to the pool, and
 * appendStep and prependStep reuse them, so a reused Path stops allocating. A Step from getStep
 * may be refilled with new coordinates after clear or removeStep.
 */
public class Path {
    
    public class Step {
        /**
         * Constructor
         */
        public Step() {
            
        }

        /**
         * Constructor for creating a pre-populated step
         * 
         * @param x The x position of the step
         * @param y The y position of the step
         */
        public Step(int x, int y) {
            mX = x;
            mY = y;
            mRemove = false;
        }
        
        /**
         * Get the x coordinate of the new step

         * @return The x coordinate of the new step
         */
        public int getX() {
            return mX;
        }
        
        /**
         * Set the x coordinate of the step
         * 
         * @param x The new x coordinate of the step
         */
        public void setX(int x) {
            mX = x;
        }
        
        public int getY() {
            return mY;
        }
        
        public void setY(int y) {
            mY = y;
        }
        
        /**
         * Consistent with equals: equal coordinates give equal hashes, while different steps can
         * share one, e.g. (2,3) and (3,2) both give 6.
         */
        public int hashCode() {
            return mX * mY;
        }
        
        public boolean equals(Object other) {
            if (other instanceof Step) {
                Step o = (Step) other;
                return (o.mX == mX) && (o.mY == mY);
            }
            
            return false;
        }
        
        private int mX;
        private int mY;
        /**
         * Only set, read and reset by Path; no Path method acts on it.
         */
        private boolean mRemove;
    }
    
    private ArrayList<Step> mSteps = null;
    private ArrayList<Step> mOldSteps = null;
    private Step mCompare = new Step();
    private int mSize;
    private int removeIndex;

    public Path() {
        mSteps = new ArrayList<Step>();
        mOldSteps = new ArrayList<Step>();
    }
    
    /**
     * size pre-sizes both the step list and the pool.
     */
    public Path(int size) {
      mSteps = new ArrayList<Step>(size);
      mOldSteps = new ArrayList<Step>(size);
  }

    /**
     * Get the length of the path, i.e. the number of steps
     * 
     * @return The number of steps in this path
     */
    public int getLength() {
        return mSteps.size();
    }
    
    /**
     * Get the step at a given index in the path
     * 
     * @param index The index of the step to retrieve. Note this should
     * be >= 0 and < getLength();
     * @return The step information, the position on the map.
     */
    public Step getStep(int index) {
        return mSteps.get(index);
    }
    
    /**
     * Get the x coordinate for the step specified
     * 
     * @param index The index of the step to retrive the x coordinate from
     * @return The x coordinate of the step
     */
    public int getX(int index) {
        return mSteps.get(index).mX;
    } 
    
    /**
     * Get the y coordinate for the step specified
     * 
     * @param index The index of the step to retrive the y coordinate from
     * @return The y coordinate of the step
     */
    public int getY(int index) {
        return mSteps.get(index).mY;
    }
    
    /**
     * Append a step to the path.  
     * 
     *  @param x The x coordinate of the new step
     *  @param y The y coordinate of the new step
     */
    public void appendStep(int x,int y) {
        final Step newStep;
        // Taking from the pool's end avoids shifting. mRemove is cleared because a pooled step
        // keeps its old flag.
        mSize = mOldSteps.size();
        if (mSize > 0) {
          newStep = mOldSteps.remove(mSize - 1);
          newStep.setX(x);
          newStep.setY(y);
          newStep.mRemove = false;
        } else {
          newStep = new Step(x,y);
        }
        mSteps.add(newStep);
    }

    /**
     * Prepend a step to the path.  
     * 
     *  @param x The x coordinate of the new step
     *  @param y The y coordinate of the new step
     */
    public void prependStep(int x,int y) {
        Step newStep;
        mSize = mOldSteps.size();
        if (mSize > 0) {
          newStep = mOldSteps.remove(mSize - 1);
          newStep.setX(x);
          newStep.setY(y);
          newStep.mRemove = false;
        } else {
          newStep = new Step(x,y);
        }
        // Inserting at index 0 shifts every existing step; findPath builds whole paths this way.
        mSteps.add(0, newStep);
    }
    
    public boolean getStepRemove(int index) {
        return mSteps.get(index).mRemove;
    }
    
    public void setStepRemove(int index) {
        mSteps.get(index).mRemove = true;
    }
    
    public void removeStep(int index) {
        // The removed step goes to the pool, and later steps shift down by one.
        mOldSteps.add(mSteps.remove(index));
    }

    /**
     * Check if this path contains the given step
     * 
     * @param x The x coordinate of the step to check for
     * @param y The y coordinate of the step to check for
     * @return True if the path contains the given step
     */
    public boolean contains(int x, int y) {
        // Reuses one probe Step instead of allocating. The match relies on Step.equals comparing
        // coordinates only.
        mCompare.setX(x);
        mCompare.setY(y);
        return mSteps.contains(mCompare);
    }
    
    public void clear() {
        mSize = mSteps.size();
        // Removing from the end avoids shifting. Every step ends up in the pool.
        removeIndex = mSize - 1;
        while (removeIndex >= 0) {
            mOldSteps.add(mSteps.remove(removeIndex));
            removeIndex--;
        }
    }
}

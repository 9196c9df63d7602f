/*
 * A heart-rate count that can be reset and cloned publicly.
 */
package com.daltalix.snapshot;

public interface Snapshot extends Cloneable {
    public abstract int getCount();
    public abstract void reset();
    Object clone();
}

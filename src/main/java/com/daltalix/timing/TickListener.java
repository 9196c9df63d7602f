/*
 * Callback that the counter invokes on its timer thread at each tick.
 */
package com.daltalix.timing;

public interface TickListener {
    void onTick();
}

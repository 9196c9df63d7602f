/*
 * Counts half-second ticks on a background java.util.Timer thread and notifies an optional
 * listener on each tick. start creates the timer only when none is running, so repeated starts
 * don't stack schedules; stop cancels and discards it and zeroes the count, so a later start
 * begins afresh.
 */
package com.daltalix.timing;

import java.util.Timer;
import java.util.TimerTask;

public class TickCounter extends TickerBase {
    private TickListener listener;
    private Timer timer = null;
    private int ticks = 0;
    private int pending = 0;

    private class TickTask extends TimerTask {
        @Override
        public void run() {
            TickCounter.this.ticks++;
            if (TickCounter.this.listener != null) {
                TickCounter.this.listener.onTick();
            }
        }
    }

    public void resetTicks() {
        this.ticks = 0;
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void start() {
        this.pending = 0;
        if (this.timer == null) {
            this.timer = new Timer();
            // The first tick comes after 500 ms, then every 500 ms at a fixed rate.
            this.timer.scheduleAtFixedRate(new TickTask(), 500, 500);
        }
    }

    public void stop() {
        resetTicks();
        this.pending = 0;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}

/*
 * Two fixed parameter sets, each holding a window size, a ratio and a depth, given in that
 * constructor order.
 */
package com.daltalix.fhr;

public enum FhrConfig {
    FhrAdultConfig(450, 0.55f, 6),
    FhrFetusConfig(220, 0.55f, 5);

    public int depth;
    public float ratio;
    public int windowSize;

    FhrConfig(int windowSize, float ratio, int depth) {
        this.windowSize = windowSize;
        this.ratio = ratio;
        this.depth = depth;
    }
}

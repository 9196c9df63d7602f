/*
 * Selects adult or fetal tuning for the rate analyser's thresholds and range folding.
 */
package com.daltalix.fhr;

public enum FhrMode {
    ADULT_MODE,
    FETUS_MODE
}

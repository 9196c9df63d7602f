/*
 * Estimates a heart rate from a stream of 16-bit samples. feed keeps every 50th sample in
 * 5292-slot rings, turns it into an envelope with a high-pass biquad, rectification and a low-pass
 * biquad, and gathers per-block level statistics that decide whether a pulsed signal is held.
 * After a feed call in which a block ended with enough history, the last 1764 envelope values are
 * autocorrelated for candidate rates 30 to 240, blended into a running spectrum, and the dominant
 * peak becomes bestLag. updateRate turns bestLag into outputHr through run histories, long-term
 * means and jump limits; getHeartRate reports it, and setMode calls reset.
 */
package com.daltalix.fhr;

public class FhrAnalyzer {
    /**
     * Window length in decimated samples, used both for the autocorrelation sum and for the
     * running mean of the smoothed envelope; it is a third of the 5292-slot rings.
     */
    private static final int N = 1764;
    /**
     * Highest candidate rate; spectrum slots 0 to 210 stand for candidates 30 to 240.
     */
    private static final int PEAK_HIGH = 240;
    private static final float WEIGHT_HIGH = 0.8f;
    private int[] hrHist = new int[10];
    private int lastValidHr;
    /**
     * Ring slot of the block end that set ready; the autocorrelation runs backwards from here.
     */
    private int markIndex;
    /**
     * Return channel of applyBiquad, overwritten by every call.
     */
    private float biquadOutput;
    private int started;
    private int lastHr;
    private int upCount;
    private int downCount;
    private int bufferSize;
    private double[] hrHistory = new double[60];
    private double avgHr = 0.0d;
    private double smoothHr = 0.0d;
    private double sumHr = 0.0d;
    private double sumTotal = 0.0d;
    private int meanHr = 0;
    private int sampleCount = 0;
    private boolean ready = false;
    private boolean valid = false;
    /**
     * Ring slot that leaves the 1764-sample mean window when the current slot enters it.
     */
    private int prevIndex = 0;
    private FhrMode mode = FhrMode.ADULT_MODE;
    private int sampleTick = 0;
    private int writeIndex = 0;
    private int sampleCounts[] = new int[9];
    private short[] inputBuffer = null;
    /**
     * The three rings share writeIndex; 5292 slots hold twelve blocks of 441 decimated samples.
     */
    private short[] ring = new short[5292];
    private float[] envelope = new float[5292];
    private float[] smoothed = new float[5292];
    /**
     * Autocorrelation score per candidate rate at index rate − 30; spectrumAvg holds its blended
     * running form.
     */
    private float[] spectrum = new float[211];
    private float[] spectrumAvg = new float[211];
    private float avgScore = 1.0f;
    private float maxScore = 1.0f;
    private int peakIndex = 0;
    private int[] peaks = new int[10];
    private float[] peakValues = new float[10];
    private int bestLag = 0;
    /**
     * Counts analyses with a usable lag, capped at 10 and zeroed after more than three misses in a
     * row; updateRate enables run tracking and the jump limiter above 1 and range folding from 1
     * to 7.
     */
    private int phase = 0;
    private int noSignalCount = 0;
    private int hrCount = 0;
    private long longSums[] = new long[9];
    private long longAvg = 0;
    private long longSum = 0;
    private int rateCount = 0;
    private int hrWindows = 0;
    private int[] recentRates = new int[10];
    private float meanValue = 0.0f;
    private float peakValue = 0.0f;
    private int signalState = 0;
    private int validCount = 0;
    private float sum = 0.0f;
    private float[] peakHistory = new float[10];
    private float[] minHistory = new float[10];
    private float[] maxHistory = new float[10];
    private float peakLevel = 0.0f;
    private float minVal = 0.0f;
    private float maxVal = 0.0f;
    private float ratio = 0.0f;
    private float dropCount = 0.0f;
    private float difference = 0.0f;
    private int windowTick = 0;
    private float[] peakLevels = new float[20];
    private int windowCount = 0;
    private float avgPeakLevel = 0.0f;
    private float total = 0.0f;
    private float trend = 0.0f;
    private int trendCount = 0;
    private float threshold = 0.0f;
    private int runCount = 0;
    private int lowRatioCount = 0;
    private int idleRuns = 0;
    private float minFound = 0.0f;
    private int[] runs = new int[4];
    private int runHr[] = new int[4];
    private int runLen = 0;
    private int runSum = 0;
    private int currentHr = 0;
    /**
     * Coefficients in the order b0, b1, b2, a1, a2 with the feedback signs already folded in, so
     * applyBiquad only adds products.
     */
    private float[] highPassCoef = {0.956543f, -1.913086f, 0.956543f, 1.911197f, -0.914976f};
    private float[] lowPassCoef = {0.002081f, 0.004161f, 0.002081f, 1.866892f, -0.875215f};
    private float smoothedLevel = 0.0f;
    private int outputHr = 0;
    private float[] highPassTaps = new float[5];
    private float[] lowPassTaps = new float[5];

    // High-pass the sample, rectify it and low-pass the result into an envelope level
    private float filter(float sample) {
        // The new input goes into tap 0; applyBiquad shifts it into the older taps after computing
        // the output, so each call depends on earlier samples.
        this.highPassTaps[0] = sample;
        applyBiquad(this.highPassCoef, this.highPassTaps);
        // applyBiquad returns through biquadOutput, so it must be read before the next filter call.
        float highPassed = this.biquadOutput;
        // Full-wave rectification: the low-pass then follows the magnitude of the high-passed
        // signal, giving its envelope.
        this.lowPassTaps[0] = Math.abs(highPassed);
        applyBiquad(this.lowPassCoef, this.lowPassTaps);
        float level = this.biquadOutput;
        return level < 0.0f ? 0.0f : level;
    }

    /**
     * Shifts the three 10-deep histories one place, dropping the oldest at index 9, and stores the
     * new values at index 0.
     */
    private void pushExtrema(float peak, float min, float max) {
        for (int k = 9; k > 0; k--) {
            int previous = k - 1;
            this.peakHistory[k] = this.peakHistory[previous];
            this.minHistory[k] = this.minHistory[previous];
            this.maxHistory[k] = this.maxHistory[previous];
        }
        this.peakHistory[0] = peak;
        this.minHistory[0] = min;
        this.maxHistory[0] = max;
    }

    /**
     * Takes the candidate rate, 0 when none was found, and updates run tracking, long-term means
     * and the reported outputHr; called once per analysis.
     */
    private void updateRate(int rate) {
        // Adult rates above 117 are treated as doubled detections and halved, e.g. 150 becomes 75;
        // everything below, including the stored histories, sees the halved value.
        if (this.mode == FhrMode.ADULT_MODE && rate > 117) {
            rate /= 2;
        }
        if (this.phase > 1) {
            // A rate within 12 of the previous one extends the current run.
            if (rate > 29 && Math.abs(rate - this.recentRates[0]) < 12) {
                int length = this.runLen + 1;
                this.runLen = length;
                if (length > 40) {
                    this.runLen = 40;
                }
                this.runSum += rate;
                // Once the run passes 10, hrHist[9] holds the rate entered ten steps earlier, so
                // subtracting it makes currentHr the exact mean of the last 10 rates; shorter runs
                // use the mean of the whole run.
                if (this.runLen > 10) {
                    this.runSum -= this.hrHist[9];
                    this.currentHr = this.runSum / 10;
                } else {
                    this.currentHr = this.runSum / this.runLen;
                }
                for (int k = 9; k > 0; k--) {
                    this.hrHist[k] = this.hrHist[k - 1];
                }
                this.hrHist[0] = rate;
            } else if (rate > 29) {
                for (int k = 3; k > 0; k--) {
                    int previous = k - 1;
                    this.runs[k] = this.runs[previous];
                    this.runHr[k] = this.runHr[previous];
                }
                this.runs[0] = this.runLen;
                this.runHr[0] = this.currentHr;
                this.runLen = 1;
                this.currentHr = rate;
                this.runSum = rate;
                this.hrHist[0] = rate;
            } else {
                // A missing or too-low rate drops the run without saving it.
                this.runLen = 0;
                this.currentHr = 0;
                this.runSum = 0;
            }
            // lastValidHr comes from the current run if it has lasted over 12 rates, otherwise
            // from the newest saved run longer than 13; if neither exists it keeps its old value.
            if (this.runLen > 12) {
                this.lastValidHr = this.currentHr;
            } else if (this.runs[0] > 13) {
                this.lastValidHr = this.runHr[0];
            } else if (this.runs[1] > 13) {
                this.lastValidHr = this.runHr[1];
            } else if (this.runs[2] > 13) {
                this.lastValidHr = this.runHr[2];
            } else if (this.runs[3] > 13) {
                this.lastValidHr = this.runHr[3];
            }
        }
        for (int k = 9; k > 0; k--) {
            this.recentRates[k] = this.recentRates[k - 1];
        }
        this.recentRates[0] = rate;
        // With a run-confirmed rate, meanHr is built from windows of 121 updates: each window mean
        // is pushed into the 60-deep hrHistory when the count passes 120.
        if (this.lastValidHr > 10) {
            this.sumHr += this.lastValidHr;
            int count = this.hrCount + 1;
            this.hrCount = count;
            double mean = this.sumHr / count;
            this.avgHr = mean;
            if (count > 120) {
                this.hrCount = 0;
                this.sumHr = 0.0d;
                this.hrWindows++;
                for (int k = 59; k > 0; k--) {
                    this.hrHistory[k] = this.hrHistory[k - 1];
                }
                this.hrHistory[0] = this.avgHr;
                if (this.hrWindows > 60) {
                    this.hrWindows = 60;
                }
            }
            if (this.hrWindows > 0) {
                this.sumTotal = 0.0d;
                for (int k = 0; k < this.hrWindows; k++) {
                    this.sumTotal += this.hrHistory[k];
                }
                // Each completed window weighs 120 and the open window its count, e.g. windows 140
                // and 150 plus an open mean of 145 over 30 updates give (145·30 + 290·120) / 270 =
                // 145.
                this.smoothHr = ((this.avgHr * this.hrCount) + (this.sumTotal * 120.0d)) / ((this.hrWindows * 120) + this.hrCount);
                mean = this.smoothHr;
            } else {
                mean = this.avgHr;
            }
            this.meanHr = (int) mean;
        } else if (this.phase > 0) {
            if (rate > 29 && rate < 241) {
                int count = this.rateCount + 1;
                this.rateCount = count;
                // Past 30000 rates the sum is scaled by 29999/30000 before adding, so longAvg
                // becomes a decaying average over roughly the last 30000 rates.
                if (count > 30000) {
                    this.rateCount = 30000;
                    this.longSum = this.longSum / 30000;
                    this.longSum = this.longSum * 29999;
                }
                this.longSum += rate;
                this.longAvg = this.longSum / this.rateCount;
            }
            this.meanHr = (int) this.longAvg;
        }
        // Small changes are taken outright, medium ones averaged, larger ones weighted two to one
        // toward the old value (140 and 160 give (280 + 160) / 3 = 146), a rate half the output is
        // doubled back, and otherwise the output steps by 1 toward lastValidHr or meanHr, or jumps
        // to lastValidHr.
        if (Math.abs(this.outputHr - rate) < 8 && this.outputHr > 29) {
            this.outputHr = rate;
        } else if (Math.abs(this.outputHr - rate) < 15 && this.outputHr > 29) {
            this.outputHr = (this.outputHr + rate) / 2;
        } else if (Math.abs(this.outputHr - rate) < 30 && this.outputHr > 29) {
            this.outputHr = ((this.outputHr << 1) + rate) / 3;
        } else if (Math.abs(this.outputHr - (rate << 1)) < 10 && this.outputHr > 29) {
            this.outputHr = rate << 1;
        } else if (Math.abs(this.lastValidHr - this.outputHr) < 30 && this.lastValidHr > 10) {
            int target = this.lastValidHr;
            int current = this.outputHr;
            this.outputHr = target > current ? current + 1 : current - 1;
        } else if (Math.abs(this.meanHr - this.outputHr) < 30 && this.meanHr > 10) {
            int target = this.meanHr;
            int current = this.outputHr;
            this.outputHr = target > current ? current + 1 : current - 1;
        } else if (this.lastValidHr > 10 && Math.abs(this.lastValidHr - rate) >= 30) {
            if (Math.abs(this.lastValidHr - (rate << 1)) < 10) {
                this.outputHr = rate << 1;
            } else {
                this.outputHr = this.lastValidHr;
            }
        } else {
            this.outputHr = rate;
        }
        // Limit sudden jumps against the last accepted rate
        if (this.phase > 1 && this.outputHr > 29 && this.lastHr > 29) {
            if (this.lastHr < this.outputHr) {
                int ups = this.upCount + 1;
                this.upCount = ups;
                if (ups > 500) {
                    this.upCount = 500;
                }
                // Only the first rising update after a falling or equal one is clamped, to lastHr
                // + 2 when it jumps by more than 4; the first two falling updates are clamped to
                // lastHr − 2 when they drop by more than 6. E.g. lastHr 140 and a first rise to
                // 150 gives 142.
                if (this.upCount < 2 && Math.abs(this.outputHr - this.lastHr) > 4) {
                    this.outputHr = this.lastHr + 2;
                }
                this.downCount = 0;
            } else {
                int downs = this.downCount + 1;
                this.downCount = downs;
                if (downs > 500) {
                    this.downCount = 500;
                }
                if (this.downCount < 3 && Math.abs(this.outputHr - this.lastHr) > 6) {
                    this.outputHr = this.lastHr - 2;
                }
                this.upCount = 0;
            }
        }
        // lastHr only follows outputs above 29, so a 0 leaves the limiter's reference unchanged.
        if (this.outputHr > 29) {
            this.lastHr = this.outputHr;
        }
        // While still settling, fold implausible values back into the expected range
        if (this.phase < 8 && this.phase > 0) {
            if (this.mode != FhrMode.ADULT_MODE) {
                if (this.outputHr > 169) {
                    // Fetal values above 169 keep only their last-digit offset from 140, e.g. 185
                    // becomes 145; values from 29 to 64 fold down from 140 the same way, e.g. 57
                    // becomes 137.
                    this.outputHr = ((this.outputHr - 140) % 10) + 140;
                } else if (this.outputHr < 65 && this.outputHr > 28) {
                    this.outputHr = 140 - ((140 - this.outputHr) % 10);
                }
            } else if (this.outputHr > 100) {
                // Adult folding works the same way around 75, e.g. 112 becomes 82.
                this.outputHr = ((this.outputHr - 75) % 10) + 75;
            } else if (this.outputHr < 54 && this.outputHr > 28) {
                this.outputHr = 75 - ((75 - this.outputHr) % 10);
            }
        }
        // A rate below 30 or a lost signal makes the reported rate 0.
        if (this.outputHr < 30) {
            this.valid = false;
        }
        if (!this.valid) {
            this.outputHr = 0;
        }
    }

    /**
     * maxScore is the highest raw autocorrelation score, which adaptSpectrum compares with
     * avgScore.
     */
    private void findPeakWindow(float[] values) {
        findMax(values, 30, PEAK_HIGH);
        this.maxScore = this.peakValue;
    }

    /**
     * from and to are candidate rates, read at values[rate − 30]; ties keep the lowest rate, and
     * when no value is above 0 peakValue stays 0 and peakIndex keeps its previous value.
     */
    private void findMax(float[] values, int from, int to) {
        this.peakValue = 0.0f;
        while (from <= to) {
            int offset = from - 30;
            if (values[offset] > this.peakValue) {
                this.peakValue = values[offset];
                this.peakIndex = from;
            }
            from++;
        }
    }

    // One biquad step; taps hold x[n], x[n-1], x[n-2], y[n-1], y[n-2]
    private void applyBiquad(float[] coef, float[] taps) {
        this.biquadOutput = coef[0] * taps[0] + coef[1] * taps[1] + coef[2] * taps[2] + coef[3] * taps[3] + coef[4] * taps[4];
        // Shifting after the sum makes this call's input and output the n−1 terms of the next
        // call.
        taps[2] = taps[1];
        taps[1] = taps[0];
        taps[4] = taps[3];
        taps[3] = this.biquadOutput;
    }

    /**
     * Scores each candidate rate r by correlating the last 1764 envelope values ending at end with
     * the values 52920/r slots earlier, e.g. r = 120 uses a delay of 441; indices wrap around the
     * 5292-slot ring.
     */
    private void autocorrelate(float[] signal, float[] result, int end) {
        float scale = this.peakLevel;
        for (int lag = 30; lag < 241; lag++) {
            float acc = 0.0f;
            int shift = 52920 / lag;
            for (int n = 0; n < N; n++) {
                int current = end - n;
                int delayed = current - shift;
                if (current < 0) {
                    current += 5292;
                }
                if (delayed < 0) {
                    delayed += 5292;
                }
                // Dividing by peakLevel normalises the sum; a zero peakLevel would make it
                // non-finite.
                acc += (signal[current] / scale) * (signal[delayed] / scale);
            }
            result[lag - 30] = acc;
        }
    }

    /**
     * First-order smoothing that closes 1/28.224 of the gap per sample, e.g. from 10 toward 38.224
     * it moves to 11; until a second sample has arrived it passes the level through to seed the
     * state.
     */
    private float smoothLevel(float level) {
        if (this.sampleCount > 1) {
            level = ((level - this.smoothedLevel) / 28.224f) + this.smoothedLevel;
        }
        this.smoothedLevel = level;
        return level;
    }

    /**
     * Starts from 5000, so a window whose values are all at or above 5000 reports 5000.
     */
    private void findMin(float[] values, int from, int to) {
        this.minFound = 5000.0f;
        while (from <= to) {
            int offset = from - 30;
            if (values[offset] < this.minFound) {
                this.minFound = values[offset];
            }
            from++;
        }
    }

    /**
     * Blends the newest spectrum into the average with weights summing to 1, chosen from the
     * previous bestLag and from how maxScore compares with avgScore.
     */
    private void adaptSpectrum(float[] average, float[] latest) {
        float oldWeight = 0.2f;
        float newWeight = WEIGHT_HIGH;
        if (this.bestLag > 10) {
            if (this.maxScore > this.avgScore) {
                float scoreRatio = this.avgScore / this.maxScore;
                if (scoreRatio > 0.7f) {
                    oldWeight = 0.8f;
                    newWeight = 0.2f;
                } else if (scoreRatio > 0.2f) {
                    // Ratios from 0.2 to 0.7 map linearly to new weights 0.02 to 0.2, e.g. 0.45
                    // gives 0.11 and old weight 0.89.
                    newWeight = (((scoreRatio - 0.2f) * 0.18f) / 0.5f) + 0.02f;
                    oldWeight = 1.0f - newWeight;
                } else {
                    oldWeight = 0.98f;
                    newWeight = 0.02f;
                }
            } else if (this.maxScore / this.avgScore > 0.4d) {
                oldWeight = 0.7f;
                newWeight = 0.3f;
            }
        } else {
            oldWeight = 0.8f;
            newWeight = 0.2f;
        }
        this.avgScore = (this.maxScore * newWeight) + (this.avgScore * oldWeight);
        for (int k = 0; k < 211; k++) {
            average[k] = (latest[k] * newWeight) + (average[k] * oldWeight);
        }
    }

    /**
     * Looks at the five newest entries, slot 0 being the block still open, and skips the slot of
     * each first-pass extreme, leaving the next-largest peak and max and the next-smallest min.
     */
    private void computeExtrema() {
        this.peakLevel = 0.0f;
        this.maxVal = 0.0f;
        this.minVal = this.minHistory[0];
        int peakAt = 0;
        int minAt = 0;
        int maxAt = 0;
        for (int k = 0; k < 5; k++) {
            if (this.peakHistory[k] > this.peakLevel) {
                this.peakLevel = this.peakHistory[k];
                peakAt = k;
            }
            if (this.minVal > this.minHistory[k]) {
                this.minVal = this.minHistory[k];
                minAt = k;
            }
            if (this.maxHistory[k] > this.maxVal) {
                this.maxVal = this.maxHistory[k];
                maxAt = k;
            }
        }
        // Second pass skips the extreme found above in each history
        this.minVal = this.peakLevel;
        this.peakLevel = 0.0f;
        this.maxVal = 0.0f;
        for (int k = 0; k < 5; k++) {
            if (k != peakAt && this.peakHistory[k] > this.peakLevel) {
                this.peakLevel = this.peakHistory[k];
            }
            if (k != minAt && this.minVal > this.minHistory[k]) {
                this.minVal = this.minHistory[k];
            }
            if (k != maxAt && this.maxHistory[k] > this.maxVal) {
                this.maxVal = this.maxHistory[k];
            }
        }
    }

    /**
     * Marks regions of the averaged spectrum above min + 0.8·(max − min), scanning from rate 240
     * downward, and takes each region's maximum as a peak.
     */
    private void detectPeaks(float[] averaged, float[] raw) {
        findMax(averaged, 30, PEAK_HIGH);
        float top = this.peakValue;
        findMin(averaged, 30, PEAK_HIGH);
        float level = ((top - this.minFound) * WEIGHT_HIGH) + this.minFound;
        int count = 0;
        this.peaks[0] = 0;
        this.peaks[1] = 0;
        this.peaks[2] = 0;
        this.peaks[3] = 0;
        int upper = PEAK_HIGH;
        int index = 210;
        int last = 0;
        float previous = this.minFound;
        while (index > 0) {
            float value = averaged[index];
            if (previous < level) {
                if (value > level) {
                    upper = index + 30;
                }
            } else if (value < level) {
                findMax(averaged, index + 30, upper);
                if (count < 10) {
                    // A new peak counts only if its rate is more than a fifth below the last
                    // accepted one; otherwise it replaces that peak if higher. E.g. after 150, 130
                    // merges (20·5 = 100 is not above 150) while 115 is new (175 > 150).
                    if (count == 0 || (this.peaks[last] - this.peakIndex) * 5 > this.peaks[last]) {
                        this.peaks[count] = this.peakIndex;
                        this.peakValues[count] = this.peakValue;
                        last = count;
                        count++;
                    } else if (this.peakValue > this.peakValues[last]) {
                        this.peaks[last] = this.peakIndex;
                        this.peakValues[last] = this.peakValue;
                    }
                }
            }
            index--;
            previous = value;
        }
        // More than six peaks means no clear rate; otherwise the first peak, the highest rate
        // found, is refined on the raw spectrum within ±12, clamped to 30..240.
        int lag = count > 6 ? 0 : this.peaks[0];
        if (lag == 0) {
            this.bestLag = 0;
            return;
        }
        int low = lag - 12;
        if (low < 30) {
            low = 30;
        }
        int high = lag + 12;
        if (high > PEAK_HIGH) {
            high = PEAK_HIGH;
        }
        findMax(raw, low, high);
        this.bestLag = this.peakIndex;
    }

    /**
     * 0 means no valid rate.
     */
    public int getHeartRate() {
        return this.outputHr;
    }

    /**
     * Changing mode clears the tracking state through reset().
     */
    public void setMode(FhrMode fhrMode) {
        this.mode = fhrMode;
        if (this.mode == FhrMode.ADULT_MODE) {
            FhrConfig fhrConfig = FhrConfig.FhrAdultConfig;
        } else if (this.mode == FhrMode.FETUS_MODE) {
            FhrConfig fhrConfig2 = FhrConfig.FhrFetusConfig;
        }
        reset();
    }

    /**
     * samples must not be longer than bufferSize; only the samples given are processed.
     */
    public void feed(short[] samples) {
        // The copy buffer is sized once from bufferSize on first use.
        if (this.inputBuffer == null) {
            this.inputBuffer = new short[this.bufferSize];
        }
        System.arraycopy(samples, 0, this.inputBuffer, 0, samples.length);
        for (int i = 0; i < samples.length; i++) {
            // Only every 50th input sample is processed
            if (this.sampleTick == 49) {
                this.ring[this.writeIndex] = this.inputBuffer[i];
                this.sampleCount++;
                // sampleCount saturates at 3528, two analysis windows; reaching it is what lets
                // block ends set ready.
                if (this.sampleCount > 3528) {
                    this.sampleCount = 3528;
                }
                this.envelope[this.writeIndex] = filter(this.ring[this.writeIndex]);
                this.smoothed[this.writeIndex] = smoothLevel(this.envelope[this.writeIndex]);
                // From the first positive envelope value on, every sample counts toward
                // validCount.
                if (this.envelope[this.writeIndex] > 0.0f || this.started == 1) {
                    this.started = 1;
                    this.validCount++;
                }
                // prevIndex is the slot 1764 back, wrapped into the ring, e.g. writeIndex 100
                // gives 3628; its value leaves the running sum once the window is full.
                int wrapped = this.writeIndex >= N ? this.writeIndex : 5292 + this.writeIndex;
                this.prevIndex = wrapped - N;
                if (this.validCount > 0) {
                    this.sum += this.smoothed[this.writeIndex];
                    if (N < this.validCount) {
                        this.validCount = N;
                        this.sum -= this.smoothed[this.prevIndex];
                    }
                    this.meanValue = this.sum / this.validCount;
                }
                if (this.smoothed[this.writeIndex] > this.maxHistory[0]) {
                    this.maxHistory[0] = this.smoothed[this.writeIndex];
                }
                if (this.envelope[this.writeIndex] > this.peakHistory[0]) {
                    this.peakHistory[0] = this.envelope[this.writeIndex];
                }
                if (this.envelope[this.writeIndex] < this.minHistory[0]) {
                    this.minHistory[0] = this.envelope[this.writeIndex];
                }
                // writeIndex·2 mod 882 equals 2 only when writeIndex mod 441 is 1, so blocks end
                // every 441 samples, twelve times per ring at slots 1, 442, 883 and so on.
                int slot = (this.writeIndex << 1) % 882;
                if (slot == 2) {
                    computeExtrema();
                    // Pushing slot 0 moves the finished block's extrema into slot 1; slot 0 is
                    // then restarted from the current sample.
                    pushExtrema(this.peakHistory[0], this.minHistory[0], this.maxHistory[0]);
                    this.difference = this.maxVal - this.meanValue;
                    this.ratio = this.maxVal / this.meanValue;
                    this.peakHistory[0] = this.envelope[this.writeIndex];
                    this.minHistory[0] = this.envelope[this.writeIndex];
                    this.maxHistory[0] = this.smoothed[this.writeIndex];
                    this.windowTick++;
                    // Every fifth block the peakLevel enters a 20-deep history; subtracting slot
                    // 19 before shifting keeps total equal to the stored sum, averaged over up to
                    // 20 entries.
                    if (this.windowTick > 4) {
                        this.windowTick = 0;
                        this.total += this.peakLevel;
                        this.total -= this.peakLevels[19];
                        for (int k = 19; k > 0; k--) {
                            this.peakLevels[k] = this.peakLevels[k - 1];
                        }
                        this.peakLevels[0] = this.peakLevel;
                        this.windowCount++;
                        if (this.windowCount > 20) {
                            this.windowCount = 20;
                        }
                        this.avgPeakLevel = this.total / this.windowCount;
                    }
                    this.trend = this.avgPeakLevel / this.peakLevel;
                    this.threshold = this.mode == FhrMode.ADULT_MODE ? 8.0f : 7.0f;
                    // A peak far below its long average, trend above 8 adult or 7 fetal, breaks
                    // the run, except for the first two such blocks while a signal is held.
                    if (this.trend > this.threshold) {
                        this.trendCount++;
                        if (this.trendCount > 20) {
                            this.trendCount = 20;
                        }
                        if (this.signalState != 1 || this.trendCount > 2) {
                            this.runCount = 0;
                        }
                    } else {
                        this.trendCount = 0;
                    }
                    // A pulsed block needs maxVal at least 1.4 times and 11 above the mean; below
                    // 1.7 it counts as weak and, before a signal is held, breaks the run until the
                    // eighth weak block in a row.
                    if (!(this.ratio < 1.4d) && !(this.difference < 11.0f)) {
                        this.dropCount = 0.0f;
                        if (this.ratio < 1.7d) {
                            this.lowRatioCount++;
                            if (this.lowRatioCount > 10) {
                                this.lowRatioCount = 10;
                            }
                            if (this.signalState == 0 && this.lowRatioCount < 8) {
                                this.runCount = 0;
                            }
                        }
                    } else {
                        this.dropCount += 1.0f;
                        if (this.dropCount > 10.0f) {
                            this.dropCount = 10.0f;
                        }
                        // A flat block breaks the run unless a signal is held and at most three
                        // flat blocks have come in a row.
                        if (this.signalState != 1 || this.dropCount > 3.0f) {
                            this.runCount = 0;
                        }
                        this.lowRatioCount = 0;
                    }
                    this.runCount++;
                    // A signal is held after six blocks in a row without a break.
                    if (this.runCount > 5) {
                        this.signalState = 1;
                    } else {
                        this.signalState = 0;
                    }
                    if (this.runCount > 12) {
                        this.runCount = 12;
                    }
                    if (this.signalState == 0) {
                        this.idleRuns++;
                        // Past twelve idle blocks, every further idle block calls reset().
                        if (this.idleRuns > 12) {
                            this.idleRuns = 12;
                            reset();
                        }
                    } else {
                        this.idleRuns = 0;
                    }
                    // With sampleCount saturated, each block end requests an analysis ending at
                    // this slot.
                    if (this.sampleCount >= 3528) {
                        this.ready = true;
                        this.markIndex = this.writeIndex;
                    }
                }
                if (this.signalState != 0) {
                    // A held signal is valid only once 1764 samples exist; on the very first
                    // decimated sample a held signalState triggers reset().
                    if (this.sampleCount >= N) {
                        this.valid = true;
                    } else {
                        if (this.sampleCount == 1) {
                            reset();
                        }
                        this.valid = false;
                    }
                } else {
                    this.valid = false;
                }
                this.writeIndex++;
                if (this.writeIndex == this.ring.length) {
                    this.writeIndex = 0;
                }
            }
            // sampleTick carries over between calls, so decimation stays evenly spaced across
            // chunk boundaries.
            this.sampleTick++;
            if (this.sampleTick == 50) {
                this.sampleTick = 0;
            }
        }
        // At most one analysis runs per feed call, after the whole chunk, ending at the last block
        // end seen.
        if (this.ready) {
            this.ready = false;
            if (this.valid) {
                // adaptSpectrum reads bestLag from the previous analysis, so it must run before
                // detectPeaks replaces it.
                autocorrelate(this.envelope, this.spectrum, this.markIndex);
                findPeakWindow(this.spectrum);
                adaptSpectrum(this.spectrumAvg, this.spectrum);
                detectPeaks(this.spectrumAvg, this.spectrum);
            } else {
                this.bestLag = 0;
            }
            if (this.bestLag > 10) {
                this.noSignalCount = 0;
                this.phase++;
                if (this.phase > 10) {
                    this.phase = 10;
                }
            } else {
                // More than three misses in a row drop phase to 0, and past ten every further miss
                // calls reset().
                this.noSignalCount++;
                if (this.noSignalCount > 10) {
                    this.noSignalCount = 10;
                    reset();
                }
                if (this.noSignalCount > 3) {
                    this.phase = 0;
                }
            }
            // updateRate runs for every analysis, with 0 when no lag was found.
            updateRate(this.bestLag);
        }
    }

    /**
     * Clears rate tracking, output and the block trend history. The rings, sampleCount, running
     * mean, spectrum average, extrema histories and saved runs are kept, so analysis can start
     * again at the next block end once a signal is held.
     */
    public void reset() {
        this.signalState = 0;
        this.lastValidHr = 0;
        this.meanHr = 0;
        this.outputHr = 0;
        this.phase = 0;
        this.lastHr = 0;
        this.runLen = 0;
        this.currentHr = 0;
        this.runSum = 0;
        this.avgPeakLevel = 0.0f;
        this.windowCount = 0;
        this.trend = 0.0f;
        this.total = 0.0f;
        this.windowTick = 0;
        this.trendCount = 0;
        int i = 0;
        while (i < 20) {
            this.peakLevels[i] = 0.0f;
            if (i < 10) {
                this.recentRates[i] = 0;
                this.hrHist[i] = 0;
            }
            if (i < 9) {
                this.sampleCounts[i] = 0;
                this.longSums[i] = 0;
            }
            i++;
        }
    }

    /**
     * bufferSize is stored before setMode resets state; feed later sizes its copy buffer from it.
     */
    public FhrAnalyzer(int bufferSize, FhrMode fhrMode) {
        FhrConfig fhrConfig = FhrConfig.FhrAdultConfig;
        this.bufferSize = bufferSize;
        setMode(fhrMode);
    }
}

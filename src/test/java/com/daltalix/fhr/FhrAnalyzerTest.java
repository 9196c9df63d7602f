package com.daltalix.fhr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The analyzer reads the rate of a synthetic doppler signal. */
@RunWith(RobolectricTestRunner.class)
public class FhrAnalyzerTest {
    private static final int RATE = 44100;

    @Test
    public void readsTwoRatesFromShortReads() {
        // Within 1 bpm of the rate built into the signal.
        assertEquals(90, rateAfterSixSeconds(90), 1);
        assertEquals(160, rateAfterSixSeconds(160), 1);
    }

    /**
     * 0.1 s Hann-windowed bursts of a 200 Hz tone, one per beat, fed in 0.1 s reads to an analyzer
     * sized for the recorder's longer reads.
     */
    private static int rateAfterSixSeconds(int bpm) {
        FhrAnalyzer analyzer = new FhrAnalyzer(11040, FhrMode.FETUS_MODE);
        short[] read = new short[RATE / 10];
        // Samples per beat: 44100 × 60 / 90 = 29400 at 90 bpm, and 16537 at 160 bpm (integer
        // division).
        int period = RATE * 60 / bpm;
        for (int n = 0; n < 6 * RATE; n++) {
            int inBeat = n % period;
            // The window covers the first 4410 samples of each beat; the rest of the beat is
            // silent.
            double gain = inBeat < read.length ? 0.5 * (1 - Math.cos(2 * Math.PI * inBeat / read.length)) : 0;
            read[n % read.length] = (short) Math.round(12000 * gain * Math.sin(2 * Math.PI * 200 * n / RATE));
            // Feeds each time the buffer fills: every 4410 samples, 60 reads in 6 s.
            if (n % read.length == read.length - 1) {
                analyzer.feed(read);
            }
        }
        return analyzer.getHeartRate();
    }
}

package cz.gartelix.bhbminternalfs3.services

class BpmAverager {
    private var sum: Int = 0
    private var count: Int = 0
    private var skipped: Int = 0

    fun reset() {
        sum = 0
        count = 0
        skipped = 0
    }

    // The first 11 samples are skipped before averaging starts
    fun addSample(bpm: Int) {
        // skipped stops at 11, so from the 12th sample on every sample is averaged.
        if (skipped > 10) {
            count++
            sum += bpm
        } else {
            skipped++
        }
    }

    fun getAverage(): Int {
        // Integer division truncates, for example 280 / 2 = 140 and 281 / 2 = 140. With no
        // averaged samples this returns 0.
        return if (count > 0) sum / count else 0
    }
}

/*
 * Circular buffer of 16-bit samples for one writer and one reader. write copies as many samples as
 * fit and read copies as many as are stored, each moving only its own position and wrapping it to
 * 0 at capacity. One slot is always left free, so equal positions mean empty and the buffer holds
 * at most capacity − 1 samples.
 */
package com.daltalix.bluetooth.audio;

import android.util.Log;

public class RingBuffer {
    private short[] buffer;
    private int capacity;
    private volatile int readPos;
    private volatile int writePos;

    public RingBuffer(int capacity) {
        this.capacity = capacity;
        this.buffer = new short[capacity];
        this.readPos = 0;
        this.writePos = 0;
    }

    // forWrite: free slots left for writing (one slot kept empty); otherwise samples ready to read
    private int countAvailable(boolean forWrite) {
        int count;
        // Both positions are read once into locals, so the arithmetic below uses one snapshot even
        // if the other side moves meanwhile.
        int write = this.writePos;
        int read = this.readPos;
        // E.g. capacity 8, write 5, read 2: 2 − 5 + 8 − 1 = 4 slots are free and 5 − 2 = 3 samples
        // are readable, together capacity − 1.
        if (forWrite) {
            if (write > read) {
                count = (read - write) + this.capacity;
            } else if (write < read) {
                count = read - write;
            } else {
                count = this.capacity;
            }
            return count - 1;
        }
        if (write > read) {
            return write - read;
        }
        if (write < read) {
            return (write - read) + this.capacity;
        }
        return 0;
    }

    /**
     * Copies up to length samples into out from index 0 and returns how many were copied; returns
     * 0 when nothing is stored.
     */
    public int read(short[] out, int length) {
        int count = countAvailable(false);
        if (count == 0) {
            return 0;
        }
        if (length > count) {
            length = count;
        }
        for (int n = 0; n < length; n++) {
            out[n] = this.buffer[this.readPos];
            int next = this.readPos + 1;
            this.readPos = next;
            if (next == this.capacity) {
                this.readPos = 0;
            }
        }
        return length;
    }

    /**
     * Returns how many samples were stored, which can be fewer than length when space runs short.
     */
    public int write(short[] data, int length) {
        // Only write locks the buffer. read takes no lock: each side moves its volatile position
        // only after its samples, so the other side sees them.
        synchronized (this.buffer) {
            int count = countAvailable(true);
            if (count == 0) {
                Log.e(RingBuffer.class.getSimpleName(), "Buffer overrun. Data will not be written");
                return 0;
            }
            if (length > count) {
                length = count;
            }
            for (int n = 0; n < length; n++) {
                this.buffer[this.writePos] = data[n];
                int next = this.writePos + 1;
                this.writePos = next;
                if (next == this.capacity) {
                    this.writePos = 0;
                }
            }
            return length;
        }
    }
}

package com.daltalix.bluetooth.audio;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.daltalix.process.SimpleLame;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

/**
 * Encodes the samples in the ring buffer to MP3 on its own looper thread. Each record-position
 * notification drains the ring; message 1 drains what is left, flushes the encoder and ends the
 * thread. The encoded bytes go to the current output stream (none while only monitoring) and, if
 * given, to a ByteBufferListener. The stream is closed by its owner, not here.
 * <p>
 * SimpleLame holds one encoder per process, set up by SimpleLame.a right before each thread is
 * made. A thread still finishing after a newer one was made leaves the encoder alone.
 */
public class EncoderThread extends Thread implements AudioRecord.OnRecordPositionUpdateListener {

    /**
     * Only this code is handled; the handler ignores any other message. It drains the ring,
     * flushes and releases the encoder, then ends the looper.
     */
    static final int PROCESS_STOP = 1;

    /**
     * Counts the threads made and is read and written only under the SimpleLame class lock. Only
     * the thread whose ownGeneration equals it may use the encoder.
     */
    private static int generation;
    private final int ownGeneration;

    private final RingBuffer ringBuffer;
    private volatile FileOutputStream outputStream;
    private ByteBufferListener listener;
    private final short[] buffer;
    private final byte[] mp3Buffer;
    private Handler handler;
    private final CountDownLatch handlerReady = new CountDownLatch(1);

    public EncoderThread(RingBuffer ringBuffer, FileOutputStream outputStream, int bufferSize) {
        super("EncoderThread");
        synchronized (SimpleLame.class) {
            ownGeneration = ++generation;
        }
        this.ringBuffer = ringBuffer;
        this.outputStream = outputStream;
        this.buffer = new short[bufferSize];
        // This is LAME's worst case of 7200 + 1.25 bytes per sample. For example, 1024 samples
        // give 7200 + 1280 = 8480 bytes. That also covers the 7200 bytes flush needs.
        this.mp3Buffer = new byte[(int) (7200 + buffer.length * 1.25)];
    }

    public EncoderThread(RingBuffer ringBuffer, FileOutputStream outputStream, int bufferSize, ByteBufferListener listener) {
        this(ringBuffer, outputStream, bufferSize);
        this.listener = listener;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == PROCESS_STOP) {
                    // Drains everything still in the ring before the encoder is flushed.
                    while (processData() > 0) {
                    }
                    removeCallbacksAndMessages(null);
                    flushAndRelease();
                    Looper.myLooper().quit();
                }
            }
        };
        // Counted down only after handler is set, so getHandler never sees it unset unless
        // interrupted.
        handlerReady.countDown();
        Looper.loop();
    }

    /**
     * Waits until the thread has made its handler, so it never returns null once start() was called.
     */
    public Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // On interrupt this returns whatever handler holds, which is null if run() has not
            // made it yet.
            Log.w("EncoderThread", "interrupted while waiting for the handler");
        }
        return handler;
    }

    public void setOutputStream(FileOutputStream outputStream) {
        this.outputStream = outputStream;
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Drains at most one buffer per notification. Any rest waits for the next notification or
        // the stop message.
        processData();
    }

    /**
     * Encodes one buffer's worth of samples from the ring and returns how many were read.
     */
    private int processData() {
        int readSize = ringBuffer.read(buffer, buffer.length);
        if (readSize > 0) {
            int encodedSize = 0;
            synchronized (SimpleLame.class) {
                // A thread older than the newest one still reads the ring, but its samples are
                // dropped rather than encoded.
                if (ownGeneration == generation) {
                    encodedSize = SimpleLame.encode(buffer, buffer, readSize, mp3Buffer);
                }
            }
            write(encodedSize);
        }
        return readSize;
    }

    private void flushAndRelease() {
        int flushResult = 0;
        synchronized (SimpleLame.class) {
            if (ownGeneration == generation) {
                flushResult = SimpleLame.flush(mp3Buffer);
                SimpleLame.close();
            }
        }
        write(flushResult);
    }

    private void write(int length) {
        // Zero or a negative LAME error code writes nothing.
        if (length <= 0) {
            return;
        }
        if (listener != null) {
            // The listener gets a view of mp3Buffer, which the next encode overwrites, so it must
            // use or copy the bytes before returning.
            listener.onBuffer(ByteBuffer.wrap(mp3Buffer, 0, length));
        }
        // Read once, so a swap through setOutputStream between the null check and the write can't
        // change the target.
        FileOutputStream out = outputStream;
        if (out != null) {
            try {
                out.write(mp3Buffer, 0, length);
            } catch (IOException e) {
                Log.w("EncoderThread", "MP3 data not written", e);
            }
        }
    }
}

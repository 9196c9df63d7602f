package com.daltalix.process;

/**
 * MP3 encoder: JNI glue over LAME (libmp3lame). The native library is loaded by AudioRecorder.
 * There is one encoder per process, set up by {@link #a} and released by {@link #close}.
 */
public class SimpleLame {

    /**
     * Sets up the encoder (LAME's init), replacing one set up before.
     *
     * @param inSampleRate input sample rate in Hz
     * @param outChannel number of channels
     * @param outSampleRate output sample rate in Hz
     * @param outBitrate bitrate in kbit/s
     */
    public static native void a(int inSampleRate, int outChannel, int outSampleRate, int outBitrate);

    /**
     * Encodes PCM samples; for mono both buffers may be the same array. The MP3 buffer should hold
     * 7200 + 1.25 * samples bytes.
     *
     * @return the number of MP3 bytes written to mp3buf, or a negative LAME error code
     */
    public static native int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

    /**
     * Writes the frames still held by the encoder; mp3buf should hold at least 7200 bytes.
     *
     * @return the number of MP3 bytes written to mp3buf
     */
    public static native int flush(byte[] mp3buf);

    /**
     * Releases the encoder set up by a. Further encode or flush calls need a new call to a first.
     * EncoderThread calls this only from the newest thread, right after flush.
     */
    public static native void close();
}

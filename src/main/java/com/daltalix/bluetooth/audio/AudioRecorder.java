/*
 * Captures mono PCM from an AudioRecord on its own thread. It hands each read to an
 * AudioDataListener and, while saving is on, to a ring buffer shared with an EncoderThread that
 * also holds the output stream. startRecording prepares the record, encoder thread and optional
 * file when no record exists, routes audio through Bluetooth SCO in bluetooth mode, and starts the
 * capture thread; stopRecording only clears flags. The capture thread then releases everything and
 * reports onRecordingStopped or an error. Because audioRecord is nulled at that point, the next
 * start prepares everything afresh.
 */
package com.daltalix.bluetooth.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.daltalix.process.SimpleLame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {

    static {
        // Loads the native mp3lame library once, when the class is first used.
        System.loadLibrary("mp3lame");
    }

    private ErrorCallback errorCallback;
    private int bluetoothMode = 0;
    private AudioRecord audioRecord = null;
    private AudioManager audioManager = null;
    private FileOutputStream outputStream = null;
    private String fileName;
    private PcmFormat format;
    private int sampleRate;
    private int channelConfig;
    private int bufferSize;
    private short[] pcmBuffer;
    /**
     * Decides per read whether samples go into the ring buffer; startSaving sets it and
     * stopRecording clears it.
     */
    private boolean saveToFile;

    private EncoderThread encoderThread;
    private RingBuffer ringBuffer;
    /**
     * Set by startSaving, or by prepare when saving from the start; kept after capture ends so the
     * stop callback can report its path.
     */
    private File file;
    private AudioDataListener listener;
    private ByteBufferListener dataListener ;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    /**
     * Volatile because stopRecording clears it on one thread while the capture loop polls it on
     * another.
     */
    private volatile boolean running = false;
    private AudioFocusCallback focusCallback;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * 22050 Hz mono 16-bit, saving to a file from the start, named by the current epoch millis.
     */
    public AudioRecorder() {
        this(22050, AudioFormat.CHANNEL_IN_MONO, PcmFormat.PCM_16BIT);
        saveToFile = true;
        fileName = System.currentTimeMillis() + ".mp3";
    }

    public AudioRecorder(int sampleRate, int channelConfig, PcmFormat format) {
        saveToFile = false;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.format = format;
    }

    public AudioRecorder(Context context , int sampleRate, AudioDataListener listener, ByteBufferListener dataListener,int bluetoothMode,int audioSource,AudioFocusCallback focusCallback) {
        this(sampleRate, AudioFormat.CHANNEL_IN_MONO, PcmFormat.PCM_16BIT);
        this.listener = listener;
        this.dataListener = dataListener;
        this.bluetoothMode = bluetoothMode;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.audioSource= audioSource;
        this.focusCallback = focusCallback;
    }

    /**
     * Sizes the buffers from the platform minimum, creates the record, ring buffer and encoder
     * thread, and reports the sample count to the listener before any read.
     */
    private void prepare() throws FileNotFoundException {
        int NOTIFICATION_PERIOD = 160;
        int BYTE_PER_ELEMENT = format.getBytesPerSample();
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, format.getAudioEncoding());

        // round the sample count up to a multiple of 160
        bufferSize /= BYTE_PER_ELEMENT;
        if (bufferSize % NOTIFICATION_PERIOD != 0) {
            bufferSize += (NOTIFICATION_PERIOD - (bufferSize % NOTIFICATION_PERIOD));
        }
        // With 16-bit samples, a minimum of 3528 bytes is 1764 samples, rounded up to 1920; from
        // here on bufferSize counts samples.

        audioRecord = new AudioRecord(this.audioSource, sampleRate, channelConfig, format.getAudioEncoding(), bufferSize * 2 * BYTE_PER_ELEMENT);
        // With 1920 samples the record got 1920 × 2 × 2 = 7680 bytes, twice the rounded size, and
        // the ring buffer is sized 10 × 1920 = 19200.
        ringBuffer = new RingBuffer(10 * bufferSize);
        pcmBuffer = new short[bufferSize];

        if (listener != null) {
            listener.onBufferSizeReady(bufferSize);
        }

        SimpleLame.a(sampleRate, 1, sampleRate, 32);
        // The no-argument constructor turns this on; the file goes into a fixed folder under
        // external storage, created if missing.
        if (saveToFile) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dir = new File(path + "/jumper/voice/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, fileName);
            outputStream = new FileOutputStream(file);
        }

        // Without a byte listener the encoder thread gets only the ring buffer, stream and read
        // size; outputStream may still be null here.
        if (dataListener==null) {
            encoderThread = new EncoderThread(ringBuffer, outputStream, bufferSize);
        } else {
            encoderThread = new EncoderThread(ringBuffer, outputStream, bufferSize, dataListener);
        }
        encoderThread.start();
        // The encoder thread is the position listener, and its handler receives a notification
        // every 160 captured frames.
        audioRecord.setRecordPositionUpdateListener(encoderThread, encoderThread.getHandler());
        audioRecord.setPositionNotificationPeriod(NOTIFICATION_PERIOD);
    }

    /**
     * Returns at once while running is set; prepare runs only after the previous capture thread
     * has released the record.
     */
    public void startRecording() throws FileNotFoundException {
        if (running) {
            return;
        }
        Log.d("Robin", "Start recording");
        Log.d("Robin", "BufferSize = " + bufferSize);

        if (audioRecord == null) {
            prepare();
        }

        // Bluetooth mode takes audio focus, through focusCallback when one is given, then turns
        // SCO on so the record hears the headset microphone.
        if(bluetoothMode==1) {
            if(focusCallback == null) {
                focusListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        Log.w("Robin_AD", "focusChange-->" + focusChange);
                    }
                };
                // From Android M it asks for voice-call focus; below M it switches to
                // communication mode and solos the voice-call stream, which the capture thread
                // undoes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.w("Robin", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.M");
                    audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setStreamSolo(AudioManager.STREAM_VOICE_CALL, true);
                }
            }else {
                focusCallback.onFocusRequest(audioManager);
            }
            Log.w("Robin", "startBlueSco");

            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();

            Log.w("Robin_AD", "isBluetoothScoAvailableOffCall()--" + audioManager.isBluetoothScoAvailableOffCall());
        }
        // A failed start is reported through errorCallback once the capture thread, which then
        // skips capturing, has given back the record, the encoder, the file, focus and SCO.
        boolean started = false;
        try {
            audioRecord.startRecording();
            started = true;
        } catch (IllegalStateException e) {
            Log.w("Robin_AD", "haveNoPermission--------> "+"IllegalStateException");
        }
        final boolean failed = !started;

        // running is set before the thread starts, so a stopRecording that comes first is kept.
        running = started;
        // Reads one buffer per pass while running is set; the loop ends only after the read in
        // progress returns.
        Thread recorderThread = new Thread() {
            @Override
            public void run() {
                long sleepMillis = 10L;
                long lastTick = 0L;
                int samplesRead ;
                    while (running) {
                        Log.w("Robin", "recording start ");
                        samplesRead = audioRecord.read(pcmBuffer, 0, bufferSize);
                        Log.w("Robin", "bytes-->" + samplesRead);
                        // The loop keeps going after an error, so errorCallback can fire on every
                        // pass until running is cleared.
                        if (AudioRecord.ERROR_INVALID_OPERATION == samplesRead) {
                            Log.w("Robin_AD", "haveNoPermission--------> " + "ERROR_INVALID_OPERATION");
                            if (errorCallback != null) {
                                errorCallback.onError();
                            }
                        } else if (samplesRead > 0) {
                            if (listener != null) {
                                // A full read passes pcmBuffer itself, which the next read
                                // overwrites, so the listener must use it before returning; a
                                // short read of 800 samples passes an 800-sample copy.
                                listener.onSamples(samplesRead == pcmBuffer.length ? pcmBuffer : java.util.Arrays.copyOf(pcmBuffer, samplesRead));
                            }
                            if (saveToFile) {
                                ringBuffer.write(pcmBuffer, samplesRead);
                            }
                        } else {
                            Log.w("Robin_AD", "haveNoPermission--------> " + "bytes <= 0");
                            if (errorCallback != null) {
                                errorCallback.onError();
                            }
                        }
                    }
                // Cleanup runs whether capture started or not, in this order: record, then focus
                // and SCO, then the encoder thread, which gets PROCESS_STOP and is joined before
                // the stream is closed.
                try {
                    try {
                        audioRecord.stop();
                    } catch (Exception e) {
                        // A record that never started cannot be stopped, only released.
                    }
                    audioRecord.release();
                    audioRecord = null;
                    if (bluetoothMode==1){
                        Log.w("Robin_AD", "Mode--blue---close sco");
                        if (focusCallback==null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                audioManager.abandonAudioFocus(focusListener);
                            } else {
                                audioManager.setStreamSolo(AudioManager.STREAM_VOICE_CALL, false);
                            }
                        } else {
                            focusCallback.onFocusRelease(audioManager);
                        }
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                        audioManager.setBluetoothScoOn(false);
                        audioManager.stopBluetoothSco();
                    }
                    Message.obtain(encoderThread.getHandler(), EncoderThread.PROCESS_STOP).sendToTarget(); // send stop message

                    Log.d("Robin", "waiting for encoding thread");
                    encoderThread.join();
                    Log.d("Robin", "done encoding thread");
                } catch (InterruptedException e) {
                    Log.w("Robin", "Faile to join encode thread");
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                            outputStream = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A failed start reports an error instead of onRecordingStopped, so the controller
                // does not restart capture.
                if (failed) {
                    if (errorCallback != null) {
                        errorCallback.onError();
                    }
                } else if (listener != null) {
                    Log.w("Robin", "recorderThreadStop");
                    listener.onRecordingStopped();
                }
            }
        };
        recorderThread.start();
    }

    /**
     * Opens fileName with .mp3 appended and hands the stream to the current encoder thread, which
     * exists only after a startRecording has run prepare.
     */
    public void startSaving(String fileName) {
        file = new File(fileName + ".mp3");
        try {
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("Robin", "FileNotFoundException");
        }
        encoderThread.setOutputStream(outputStream);
        setSaveToFile(true);
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setSaveToFile(boolean saveToFile) {
        this.saveToFile = saveToFile;
    }

    /**
     * Only clears the flags; the capture thread notices on its next pass and does all cleanup
     * itself.
     */
    public void stopRecording() {
        Log.w("Robin", "stop recording");
        setSaveToFile(false);
        running = false;
    }

    public File getFile() {
        return file;
    }
}

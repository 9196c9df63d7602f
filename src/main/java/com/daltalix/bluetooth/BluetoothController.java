/*
 * Finds a bonded fetal doppler by name and confirms through the Bluetooth headset profile that it
 * is connected. It then runs an AudioRecorder whose samples feed an FhrAnalyzer, and exposes the
 * heart rate as Snapshot objects. connect starts a 30-second timeout and a DeviceSearchThread; a
 * match goes to connectHeadset, which reports onDeviceFound or, after one second without
 * confirmation, onStopped(true). Recording needs createRecorder first, then startRecording, with
 * saveRecording to begin writing a file and stopRecording to end, after which createRecorder must
 * run again. The search, capture and main threads share the listener fields, recorder and
 * analyzer.
 */
package com.daltalix.bluetooth;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.daltalix.bluetooth.audio.AudioDataListener;
import com.daltalix.bluetooth.audio.AudioFocusCallback;
import com.daltalix.bluetooth.audio.AudioRecorder;
import com.daltalix.bluetooth.audio.HeadsetMonitor;
import com.daltalix.bluetooth.search.DeviceCallback;
import com.daltalix.bluetooth.search.DeviceSearchThread;
import com.daltalix.fhr.FhrAnalyzer;
import com.daltalix.fhr.FhrMode;
import com.daltalix.snapshot.Snapshot;

import java.io.IOException;
import java.util.List;

public class BluetoothController {

    private static BluetoothController instance;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    /**
     * Bound to the main looper, so the timeout, the one-second profile check and every posted
     * listener call run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ConnectionListener connectionListener;
    private FileListener fileListener;
    private DataListener dataListener;
    private Context context;
    private BluetoothHeadset headsetProfile = null;
    private String fileName;
    /**
     * Built once, by the first recorder's buffer-size report, and kept for later recorders; reset
     * at each startRecording and read by snapshots.
     */
    private FhrAnalyzer analyzer = null;

    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_STOPPED = 2;

    private static final int LINK_NONE = 0;
    private static final int LINK_CONNECTED = 1;

    private int recordingState = STATE_IDLE;
    /**
     * Set to LINK_CONNECTED when the headset proxy lists a matched device; the one-second check
     * reads it and then clears it to LINK_NONE, so the next attempt starts from none.
     */
    private int profileState;
    private int deviceState;
    private boolean recording;
    private AudioRecorder recorder;

    private int audioSource = MediaRecorder.AudioSource.MIC;
    private AudioFocusCallback audioCallback = null;
    private HeadsetMonitor headsetMonitor;
    private Snapshot lastSnapshot;
    /**
     * Counts how many times in a row getSnapshot returned the previous snapshot in place of an
     * out-of-range reading; it never exceeds 1.
     */
    private int retryCount;
    private Snapshot snapshot;

    /**
     * Fires 30 s after connect unless cancelled, and reports onStopped(true) only while no
     * recording runs. It is cancelled when the adapter is off, when the search finds nothing, and
     * when connectHeadset takes over.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            Log.e("Robin", "30000L超时了");
            if (!recording) {
                handler.removeCallbacks(timeoutTask);
                if (connectionListener!=null) {
                    connectionListener.onStopped(true);
                }
            }
        }
    };

    private BluetoothController(Context context) {
        this.context = context.getApplicationContext();
        adapter = BluetoothAdapter.getDefaultAdapter();
    }



    public static BluetoothController getInstance(Context context) {
        if (instance==null) {
            instance = new BluetoothController(context);
        }
        return instance;
    }


    /**
     * Heart rates 1 to 239 count as valid; 0, which the snapshot gives before the analyzer exists,
     * and 240 or more do not.
     */
    private boolean isInRange(int count) {
        return count > 0 && count < 240;
    }

    /**
     * Asks for the headset profile proxy and, once it connects on the main thread, looks among its
     * connected devices for one of the two doppler names. A match sets profileState, posts
     * onDeviceFound and closes the proxy; the one-second check scheduled below treats anything
     * else as a failed connection.
     */
    private void connectHeadset(BluetoothDevice device) {
        adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
                headsetProfile = (BluetoothHeadset) bluetoothProfile;
                List<BluetoothDevice> devices = headsetProfile.getConnectedDevices();
                for (final BluetoothDevice d : devices) {
                    if ("MT Fetal".equals(d.getName()) || "Fetal Doppler".equals(d.getName())) {
                        profileState = LINK_CONNECTED;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (connectionListener!=null) {
                                    connectionListener.onDeviceFound(d);
                                }
                            }
                        });
                        handler.removeCallbacks(timeoutTask);
                        adapter.closeProfileProxy(BluetoothHeadset.HEADSET, headsetProfile);
                        headsetProfile = null;
                    }
                }

            }

            @Override
            public void onServiceDisconnected(int profile) {

            }
        }, BluetoothHeadset.HEADSET);
        // The 30-second timeout ends here, so from this point only the one-second check decides
        // failure.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fails when the proxy has not connected within 1000 ms or listed no matched
                // device, so a slow profile service also yields onStopped(true).
                if (profileState != LINK_CONNECTED) {
                    adapter.closeProfileProxy(BluetoothHeadset.HEADSET, headsetProfile);
                    headsetProfile = null;
                    if (connectionListener!=null) {
                        connectionListener.onStopped(true);
                    }
                }
                profileState = LINK_NONE;
            }
        }, 1000);
    }

    /**
     * True when deviceState marks a link, otherwise when the device stored by connect carries one
     * of the doppler names; every recording method checks this before touching recorder.
     */
    private boolean isDopplerConnected() {
        if (deviceState == LINK_CONNECTED) {
            return true;
        }
        return isFetalDevice();
    }

    private boolean isFetalDevice() {
        if (device == null) {
            return false;
        }
        return "MT Fetal".equals(device.getName()) || "Fetal Doppler".equals(device.getName());
    }

    /**
     * Acts only from RECORDING. It drops the recorder and unregisters the headset monitor, so
     * createRecorder must run again before the next startRecording.
     */
    public void stopRecording() {
        if(recordingState!=STATE_RECORDING){
            return;
        }
        if (isDopplerConnected()) {
            recorder.stopRecording();
            recorder = null;
            headsetMonitor.unregister();
        }
        recordingState = STATE_STOPPED;
        recording = false;
    }
    /**
     * Copied into the AudioRecorder by createRecorder, so it only affects recorders created
     * afterwards.
     */
    public void setCallback(int audioSource,AudioFocusCallback audioCallback){
        this.audioSource =audioSource;
        this.audioCallback =audioCallback;
    }

    /**
     * Starts writing the capture to fileName with .mp3 appended; until then the recorder passes
     * samples only to the analyzer, not to the ring buffer.
     */
    public void saveRecording(Notification notification) {
        if (isDopplerConnected()) {

            recorder.startSaving(fileName);
        }
    }

    /**
     * Stores the device, whose name later decides isDopplerConnected whatever the search finds,
     * and starts a search with no callback so a match runs connectHeadset. With the adapter off,
     * onStopped(true) is sent at once on the calling thread.
     */
    public void connect(BluetoothDevice device) {
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 30000L);
        this.device = device;
        if(adapter.isEnabled()) {
            searchDevice(null);
        }else {
            if(connectionListener!=null) {
                connectionListener.onStopped(true);
            }
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * Scans bonded devices on a new thread. With a callback, a match is posted to it on the main
     * thread, and when none matches only the timeout is cancelled; without one, a match goes to
     * connectHeadset and no match posts onStopped(true).
     */
    public void searchDevice(final DeviceCallback callback) {
        new DeviceSearchThread(new DeviceCallback() {
            @Override
            public void onDeviceFound(final BluetoothDevice device) {
                if (device==null) {
                    if (callback!=null) {
                        handler.removeCallbacks(timeoutTask);
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (connectionListener!=null) {
                                    connectionListener.onStopped(true);
                                }
                            }
                        });
                        handler.removeCallbacks(timeoutTask);
                    }
                    return;
                }
                if (callback!=null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDeviceFound(device);
                        }
                    });
                } else {
                    connectHeadset(device);
                }
            }
        }).start();
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }
    public void setFileListener(FileListener fileListener) {
        this.fileListener = fileListener;
    }
    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Resets the analyzer so the new session's heart rate starts fresh, then starts capture.
     * Returns false only when the recorder throws IOException; with no doppler it does nothing and
     * returns true.
     */
    public boolean startRecording(boolean record) {
        if (isDopplerConnected()) {
                recordingState = STATE_RECORDING;
                if (analyzer!=null) {
                    analyzer.reset();
                }
                try {
                    recorder.startRecording();
                } catch (IOException e) {
                    return false;
                }
                recording = true;
        }else
            return true;
        return true;
    }

    public void finishRecording() {
        saveRecording(null);
    }

    /**
     * Ends the capture thread but keeps the recorder, so onRecordingStopped reports a saved file,
     * if any, and restarts capture.
     */
    public void pauseRecording() {
        if (isDopplerConnected()) {
            recorder.stopRecording();
        }
    }

    /**
     * Records at 44100 Hz; bluetoothMode is 1 for a doppler matched by name, which turns on the
     * Bluetooth SCO path in AudioRecorder.
     */
    public void createRecorder() {
        if (isDopplerConnected()) {
            int bluetoothMode = 0;
            if(isFetalDevice()){
                bluetoothMode = 1;
            }else {
                bluetoothMode = 0;
            }
            recorder = new AudioRecorder(context, 44100, recorderCallback, null,bluetoothMode,audioSource,audioCallback);
            Log.w("Robin_AD" , bluetoothMode==1?"BlUE_MODE":"LINE_MODE");
            // A failed start or read is reported as a stop with force false, as a lost route is.
            recorder.setErrorCallback(() -> handler.post(() -> {
                if (connectionListener!=null) {
                    connectionListener.onStopped(false);
                }
            }));
            // Route losses end the session: audio becoming noisy and any Bluetooth ACL disconnect
            // report onStopped(false), while plug events are ignored.
            headsetMonitor = new HeadsetMonitor(context);
            headsetMonitor.setListener(new HeadsetMonitor.HeadsetListener() {
                @Override
                public void onHeadsetPlugged(boolean plugged) {
                }

                @Override
                public void onAudioNoisy() {
                    if (connectionListener!=null) {
                        connectionListener.onStopped(false);
                    }
                }

                @Override
                public void onDisconnected() {
                    if (connectionListener!=null) {
                        connectionListener.onStopped(false);
                    }
                }
            });
            headsetMonitor.register();
            // The heart rate is read live from the analyzer and reads as 0 until the analyzer
            // exists; a clone keeps the reading it was made with (held until reset).
            snapshot = new Snapshot() {
                private int held = -1;

                @Override
                public int getCount() {
                    if (held >= 0) {
                        return held;
                    }
                    if (analyzer!= null) {
                        return analyzer.getHeartRate();
                    }
                    return 0;
                }

                @Override
                public void reset() {
                    held = -1;
                }

                @Override
                public Object clone() {
                    try {
                        // held is set on this object before copying so the copy inherits the
                        // reading; getSnapshot resets the original right after, so it reads live
                        // again.
                        held = getCount();
                        return super.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    return this;
                }
            };
        }
    }

    /**
     * Takes a held copy of the current reading and clears the live one. An out-of-range reading is
     * skipped once when the previous copy is non-zero: with previous 140 and current 0, the 140
     * copy is returned again and retryCount becomes 1; on the next 0 a copy holding 0 is returned
     * and retryCount returns to 0. Returns null before createRecorder.
     */
    public Snapshot getSnapshot() {
        if ( snapshot== null) {
            return null;
        }
        if ( !isInRange(snapshot.getCount())) {
            if ( retryCount < 1 && this.lastSnapshot!=null && this.lastSnapshot.getCount()!=0) {
                    retryCount ++;
                    Log.w("Robin", "this is fix..Compatibility is not good ");
            } else {
                this.lastSnapshot = (Snapshot) snapshot.clone();
                retryCount = 0;
            }
        } else {
            this.lastSnapshot = (Snapshot) snapshot.clone();
            retryCount = 0;
        }
        snapshot.reset();
        return lastSnapshot;
    }

    /**
     * onSamples and onRecordingStopped run on the capture thread, so analyzer.feed runs apart from
     * the thread that calls getSnapshot.
     */
    private AudioDataListener recorderCallback = new AudioDataListener() {
        @Override
        public void onBufferSizeReady(int bufferSize) {
            if (analyzer==null) {
                analyzer = new FhrAnalyzer(bufferSize, FhrMode.FETUS_MODE);
            }
        }

        @Override
        public void onSamples(short[] buffer) {
            if (analyzer!=null) {
                analyzer.feed(buffer);
            }
        }

        @Override
        public void onRecordingStopped() {
                // Nothing is reported once stopRecording has cleared recorder, or when no file was
                // ever opened for saving.
                if (fileListener!=null&&recorder!=null) {
                    if (recorder.getFile() == null) {
                        return;
                    }
                    Log.w("Robin_ADFH","mp3Recorder-->"+recorder.toString()+"\n"+ recorder.getFile().getAbsolutePath());
                    final String savedPath = recorder.getFile().getAbsolutePath();
                    handler.post(() -> fileListener.onFileSaved(savedPath));
                    try {
                        // Restarting builds a fresh AudioRecord and encoder thread, since the
                        // ended thread released them, but writes no file until saveRecording runs
                        // again because stopping cleared the save flag.
                        recorder.startRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
        }
    };



}

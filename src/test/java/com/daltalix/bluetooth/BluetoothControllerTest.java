/*
 * Drives a BluetoothController, through reflection, against the stub doppler device.
 * connectedController clears the singleton, connects and creates a recorder, so each test starts
 * from a fresh controller. The first test swaps in an analyzer whose heart rate the test sets. The
 * second checks that a stop right after a start releases the audio record. The third makes every
 * AudioRecord start throw and checks the failure report and the cleanup.
 */
package com.daltalix.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Looper;

import com.daltalix.bluetooth.audio.AudioRecorder;
import com.daltalix.fhr.FhrAnalyzer;
import com.daltalix.fhr.FhrMode;

import cz.talsator.massdkandroid.SdkServerRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.host.DopplerDevice;

/** Issues 7 and 23: the controller's snapshot hold-back, its capture stop and its error reports. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothControllerTest {
    /**
     * Returned by the substitute analyzer, so each loop step sets the next heart rate the
     * controller sees.
     */
    private int reading;

    @Test
    public void anOutOfRangeReadingIsHeldBackOnce() throws Exception {
        BluetoothController controller = connectedController();
        Field analyzer = BluetoothController.class.getDeclaredField("analyzer");
        analyzer.setAccessible(true);
        analyzer.set(controller, new FhrAnalyzer(160, FhrMode.FETUS_MODE) {
            @Override
            public int getHeartRate() {
                return reading;
            }
        });

        // Pairs of reading and shown count. 0 after 130 still shows 130, and a second 0 shows 0;
        // 240 after 239 shows 239, and a second 240 shows 240. So 0 and 240 are each held back for
        // one snapshot, while 239 passes at once.
        int[][] readAndShown = {{130, 130}, {0, 130}, {0, 0}, {239, 239}, {240, 239}, {240, 240}};
        for (int[] step : readAndShown) {
            reading = step[0];
            assertEquals("reading " + step[0], step[1], controller.getSnapshot().getCount());
        }
    }

    @Test
    public void aStopRightAfterTheStartEndsTheCapture() throws Exception {
        BluetoothController controller = connectedController();
        assertTrue(controller.startRecording(true));
        // Read before the stop, so the check follows the recorder this start made.
        Object recorder = field(controller, "recorder");
        controller.stopRecording();
        // Polled for up to 5000 ms, since the record need not be cleared yet when stopRecording
        // returns.
        SdkServerRule.await(5000, () -> field(recorder, "audioRecord") == null);
    }

    @Test
    @Config(shadows = UnstartableAudioRecord.class)
    public void aLostRouteWithNoListenerIsNoCrashAndAFailedStartIsReportedAndReleased() throws Exception {
        BluetoothController controller = connectedController();
        // The noisy broadcast arrives before any connection listener is set; idling the main
        // looper delivers it, and the test goes on only if nothing threw.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();

        List<Boolean> stops = new ArrayList<>();
        controller.setConnectionListener(new ConnectionListener() {
            @Override
            public void onDeviceFound(BluetoothDevice device) {
            }

            @Override
            public void onStopped(boolean force) {
                stops.add(force);
            }
        });
        assertTrue(controller.startRecording(true));
        AudioRecorder recorder = (AudioRecorder) field(controller, "recorder");
        // onStopped(false) is the report of the failed start; the record and the encoder thread
        // are checked only after it.
        SdkServerRule.await(5000, () -> stops.contains(false));
        assertNull("the record is let go", field(recorder, "audioRecord"));
        Thread encoder = (Thread) field(recorder, "encoderThread");
        encoder.join(5000);
        assertFalse("the encoder ends", encoder.isAlive());
    }

    /** A microphone that cannot start, as without the recording permission. */
    @Implements(AudioRecord.class)
    public static class UnstartableAudioRecord {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            // A fixed minimum buffer size lets the recorder be built without native audio.
            return 3528;
        }

        @Implementation
        protected void startRecording() {
            throw new IllegalStateException("startRecording() called on an uninitialized AudioRecord.");
        }
    }

    private static BluetoothController connectedController() throws Exception {
        Field instance = BluetoothController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes getInstance build a new controller, so no state
        // carries over between tests.
        instance.set(null, null);
        BluetoothController controller = BluetoothController.getInstance(RuntimeEnvironment.getApplication());
        controller.connect(DopplerDevice.install(140));
        controller.createRecorder();
        return controller;
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField sees only fields declared on the runtime class itself; a missing
            // field fails the test with an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

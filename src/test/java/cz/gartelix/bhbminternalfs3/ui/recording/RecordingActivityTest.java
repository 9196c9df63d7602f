/*
 * Runs the recording screen, opened from the History screen's record button, with the app marked
 * paired and a doppler device installed at 140 BPM. The @Before method clears
 * BluetoothController's static instance, grants audio and storage permissions and checks that the
 * stop button is disabled before the controller goes on from create to visible. One test records
 * for over 5 s, stops, and checks the saved record's date, BPM, extension and MP3 length against
 * the take; the other checks that pausing stops BPM updates and that an ACL disconnect shows the
 * disconnected state. Waits run in real time.
 */
package cz.gartelix.bhbminternalfs3.ui.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daltalix.bluetooth.BluetoothController;

import cz.gartelix.bhbminternalfs3.R;
import cz.gartelix.bhbminternalfs3.app.App;
import cz.gartelix.bhbminternalfs3.models.history.HistoryRecord;
import cz.gartelix.bhbminternalfs3.ui.history.HistoryActivity;
import cz.talsator.massdkandroid.SdkServerRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.host.DopplerDevice;

/** Recording with the doppler stand-in, from the paired History screen to a history record. */
@RunWith(RobolectricTestRunner.class)
public class RecordingActivityTest {
    private ActivityController<RecordingActivity> controller;

    @Before
    public void pairedAppWithDoppler() throws Exception {
        // Reflection clears the static instance field, so each test starts with a fresh controller
        // rather than one left by an earlier test.
        Field instance = BluetoothController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Granted before the screen is built, so no permission request interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        App.components.getSharedPreferencesHelper().setDopplerPaired(true);
        // 140 is the rate later asserted within 3 BPM.
        DopplerDevice.install(140);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        history.findViewById(R.id.b_recording).performClick();
        // Only create runs here, so the stop button's state is read before the later lifecycle
        // steps let the device connect.
        controller = Robolectric.buildActivity(RecordingActivity.class, shadowOf(history).getNextStartedActivity()).create();
        assertFalse("no recording before the doppler connects", controller.get().findViewById(R.id.iv_rec_stop).isEnabled());
        controller.start().postCreate(null).resume().visible();
    }

    @Test
    public void recordThenStopSavesAnMp3ToHistory() throws Exception {
        RecordingActivity activity = controller.get();
        TextView bpm = activity.findViewById(R.id.tv_bpm_value);
        // Any reading from 130 to 149 BPM counts as the device's rate having come through.
        await(() -> bpm.getText().toString().matches("1[34]\\d BPM"));
        activity.findViewById(R.id.iv_rec_stop).performClick();
        long start = System.currentTimeMillis();
        // Waits until the averager holds a value and more than 5 s have passed since recording
        // began.
        await(() -> App.components.getBpmAverager().getAverage() > 0 && System.currentTimeMillis() - start > 5000);
        activity.findViewById(R.id.iv_rec_stop).performClick();
        // Wall-clock length of the take in seconds, compared below with the MP3's length within 1
        // s.
        double take = (System.currentTimeMillis() - start) / 1000.0;
        await(() -> !App.components.getLocalStorage().getAllRecords().isEmpty());

        List<HistoryRecord> records = App.components.getLocalStorage().getAllRecords();
        assertEquals(1, records.size());
        HistoryRecord record = records.get(0);
        assertEquals(App.components.getDeviceInfo().getFormattedToday(), record.getDate());
        assertEquals(140, record.getBpm(), 3);
        assertTrue(record.getUri(), record.getUri().endsWith(".mp3"));
        // The file length comes from walking its frames, so a file cut short or padded fails here.
        assertEquals("the whole take is saved", take, mp3Seconds(Files.readAllBytes(new File(record.getUri()).toPath())), 1);
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingStopsMonitoringAndALostDeviceShowsDisconnected() throws Exception {
        RecordingActivity activity = controller.get();
        TextView bpm = activity.findViewById(R.id.tv_bpm_value);
        TextView state = activity.findViewById(R.id.doppler_text);
        await(() -> state.getText().toString().equals(activity.getString(R.string.doppler_connected)));
        controller.pause();
        // Idling runs anything posted during pause before the text is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        bpm.setText("");
        // Sleeps past one second of wall time, then idles, so an update still scheduled after
        // pause would show in the cleared text.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no tick after leaving", "", bpm.getText().toString());

        controller.resume();
        await(() -> bpm.getText().length() > 0);
        // The broadcast carries no device, so the screen is expected to react to the action alone.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        await(() -> state.getText().toString().equals(activity.getString(R.string.doppler_disconnected)));
        assertFalse(activity.findViewById(R.id.iv_rec_stop).isEnabled());
        controller.pause().stop().destroy();
    }

    /** Walks the MP3's frames (MPEG-1 layer III at the encoder's 44100 Hz) and returns their length in seconds. */
    private static double mp3Seconds(byte[] mp3) {
        // Bitrates for MPEG-1 layer III, indexed by the top four bits of each frame's third header
        // byte; index 0 is free format.
        int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int at = 0;
        int frames = 0;
        // Continues while a frame sync is found: 0xFF, then the top three bits of the next byte
        // set.
        for (; at + 4 <= mp3.length && (mp3[at] & 0xFF) == 0xFF && (mp3[at + 1] & 0xE0) == 0xE0; frames++) {
            // Frame length is 144 * bitrate / sample rate bytes plus the padding bit, bit 1 of the
            // third byte; at 128 kbps, 144000 * 128 / 44100 is 417 with integer division, 418 when
            // padded.
            at += 144000 * kbps[(mp3[at + 2] & 0xFF) >> 4] / 44100 + ((mp3[at + 2] >> 1) & 1);
        }
        // The walk must end exactly at the last byte, so any bytes before the first frame or after
        // the last one fail.
        assertEquals("frames up to the end", mp3.length, at);
        // Each layer III frame carries 1152 samples, so 100 frames at 44100 Hz give about 2.61 s.
        return frames * 1152.0 / 44100;
    }

    /** Runs the main looper until the condition holds, for at most 20 s (the signal is real time). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        SdkServerRule.await(20_000, condition);
    }
}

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
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.host.DopplerDevice;

/** Issue 7: recording with the doppler stand-in, from the paired History screen to a history record. */
@RunWith(RobolectricTestRunner.class)
public class RecordingActivityTest {
    private ActivityController<RecordingActivity> controller;

    @Before
    public void pairedAppWithDoppler() throws Exception {
        Field instance = BluetoothController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        App.components.getSharedPreferencesHelper().setDopplerPaired(true);
        DopplerDevice.install(140);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        history.findViewById(R.id.b_recording).performClick();
        controller = Robolectric.buildActivity(RecordingActivity.class, shadowOf(history).getNextStartedActivity()).setup();
    }

    @Test
    public void recordThenStopSavesAnMp3ToHistory() throws Exception {
        RecordingActivity activity = controller.get();
        TextView bpm = activity.findViewById(R.id.tv_bpm_value);
        await(() -> bpm.getText().toString().matches("1[34]\\d BPM"));
        activity.findViewById(R.id.iv_rec_stop).performClick();
        await(() -> App.components.getFormatter().getAverage() > 0);
        activity.findViewById(R.id.iv_rec_stop).performClick();
        await(() -> !App.components.getLocalStorage().getAllRecords().isEmpty());

        List<HistoryRecord> records = App.components.getLocalStorage().getAllRecords();
        assertEquals(1, records.size());
        HistoryRecord record = records.get(0);
        assertEquals(App.components.getDeviceInfo().getFormattedToday(), record.getDate());
        assertEquals(140, record.getBpm(), 3);
        assertTrue(record.getUri(), record.getUri().endsWith(".mp3") && new File(record.getUri()).length() > 0);
        byte[] head = new byte[3];
        try (FileInputStream in = new FileInputStream(record.getUri())) {
            assertEquals(3, in.read(head));
        }
        assertTrue((head[0] & 0xFF) == 0xFF && (head[1] & 0xE0) == 0xE0 || new String(head).equals("ID3"));
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingStopsMonitoringAndALostDeviceShowsDisconnected() throws Exception {
        RecordingActivity activity = controller.get();
        TextView bpm = activity.findViewById(R.id.tv_bpm_value);
        TextView state = activity.findViewById(R.id.doppler_text);
        await(() -> state.getText().toString().equals(activity.getString(R.string.doppler_connected)));
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        bpm.setText("");
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no tick after leaving", "", bpm.getText().toString());

        controller.resume();
        await(() -> bpm.getText().length() > 0);
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        await(() -> state.getText().toString().equals(activity.getString(R.string.doppler_disconnected)));
        assertFalse(activity.findViewById(R.id.iv_rec_stop).isEnabled());
        controller.pause().stop().destroy();
    }

    /** Runs the main looper until the condition holds, for at most 20 s (the signal is real time). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        SdkServerRule.await(20_000, condition);
    }
}

package com.daltalix.bluetooth;

import static org.junit.Assert.assertEquals;

import com.daltalix.fhr.FhrAnalyzer;
import com.daltalix.fhr.FhrMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.host.DopplerDevice;

/** Issue 7: getSnapshot holds an out-of-range reading back once. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothControllerTest {
    private int reading;

    @Test
    public void anOutOfRangeReadingIsHeldBackOnce() throws Exception {
        Field instance = BluetoothController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BluetoothController controller = BluetoothController.getInstance(RuntimeEnvironment.getApplication());
        controller.connect(DopplerDevice.install(140));
        controller.createRecorder();
        Field processor = BluetoothController.class.getDeclaredField("processor");
        processor.setAccessible(true);
        processor.set(controller, new FhrAnalyzer(160, FhrMode.FETUS_MODE) {
            @Override
            public int getHeartRate() {
                return reading;
            }
        });

        int[][] readAndShown = {{130, 130}, {0, 130}, {0, 0}, {239, 239}, {240, 239}, {240, 240}};
        for (int[] step : readAndShown) {
            reading = step[0];
            assertEquals("reading " + step[0], step[1], controller.getSnapshot().getCount());
        }
    }
}

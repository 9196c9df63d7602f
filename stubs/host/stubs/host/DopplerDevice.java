package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.media.AudioRecord;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.util.Collections;

/**
 * Stand-in for the Bluetooth fetal doppler and its microphone, which are hardware: through
 * Robolectric's shadows it gives a bonded "MT Fetal" that is connected on the headset profile, and
 * an AudioRecord source that plays a synthetic doppler signal at the given heart rate (0.1 s
 * Hann-windowed bursts of a 200 Hz tone, one burst per beat, 44100 Hz), paced in real time. As the
 * platform does, it posts the AudioRecord's new-position event as the capture advances.
 */
public final class DopplerDevice {

    private static final int RATE = 44100;

    private DopplerDevice() {
    }

    /** Bonds and connects the doppler and starts its signal at the given beats per minute. */
    public static BluetoothDevice install(int bpm) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("MT Fetal");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(headset).addConnectedDevice(device);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        // One signal for every read: Robolectric asks the provider again on each read.
        Heartbeat heartbeat = new Heartbeat(bpm);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // The blocking flag is ignored: each read fills all size samples and sleeps for
                // their playing time, while a non-blocking AudioRecord read returns at once with
                // what is ready.
                return heartbeat.read(record, data, offset, size);
            }
        });
        return device;
    }

    /** The doppler's audio: one Hann-windowed tone burst per beat. */
    static final class Heartbeat {
        /** AudioRecord's NATIVE_EVENT_NEW_POS. */
        private static final int NEW_POSITION = 3;
        private final int period;
        private final int burst = RATE / 10;
        private long sample;

        Heartbeat(int bpm) {
            period = RATE * 60 / bpm;
        }

        int read(AudioRecord record, short[] data, int offset, int size) {
            for (int i = 0; i < size; i++, sample++) {
                int inBeat = (int) (sample % period);
                double gain = inBeat < burst ? 0.5 * (1 - Math.cos(2 * Math.PI * inBeat / burst)) : 0;
                data[offset + i] = (short) Math.round(12000 * gain * Math.sin(2 * Math.PI * 200 * sample / RATE));
            }
            // The platform posts this event every notification period; Robolectric keeps no period
            // (its native setter does nothing), so each read of a buffer counts as one.
            ReflectionHelpers.callStaticMethod(AudioRecord.class, "postEventFromNative",
                    ClassParameter.from(Object.class, new WeakReference<>(record)), ClassParameter.from(int.class, NEW_POSITION),
                    ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
            try {
                Thread.sleep(size * 1000L / RATE);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }
}

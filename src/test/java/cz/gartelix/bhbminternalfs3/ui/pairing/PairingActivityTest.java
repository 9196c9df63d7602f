/*
 * Runs the pairing screen against two local HTTP servers, started once for the class with their
 * URLs passed in system properties. The doppler server answers by query: KNOWN-1 gets one matching
 * record, HTTP-ERROR gets a 500 with an empty body, NO-ANSWER gets no response, and every other
 * query goes to the parent handler. verify types a serial and taps verify; assertFails waits for a
 * toast with the progress overlay hidden, then checks that nothing was paired or started. A known
 * serial is expected to finish the screen and open home in recording mode.
 */
package cz.gartelix.bhbminternalfs3.ui.pairing;

import static cz.talsator.massdkandroid.SdkServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;

import cz.gartelix.bhbminternalfs3.R;
import cz.gartelix.bhbminternalfs3.app.App;
import cz.gartelix.bhbminternalfs3.ui.heartbeat.HeartbeatActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;

import stubs.host.DopplerBackend;
import stubs.host.SdkServer;

/**
 * Pairing by serial number against the test's own server, which knows one serial, fails
 * on request for two others and leaves every other serial to the refusing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingActivityTest {
    private static final DopplerBackend server = new DopplerBackend() {
        @Override
        protected void handle(HttpExchange exchange, String method, String path) throws IOException {
            // The whole raw query is compared, so a match needs exactly serial_number=<value> with
            // no other parameters.
            String query = exchange.getRequestURI().getQuery();
            if (query.equals("serial_number=KNOWN-1")) {
                // The body is a content list with one object whose serialNumber equals the queried
                // serial.
                sendJson(exchange, 200, Collections.singletonMap("content",
                        Collections.singletonList(Collections.singletonMap("serialNumber", "KNOWN-1"))));
            } else if (query.equals("serial_number=HTTP-ERROR")) {
                send(exchange, 500, "text/plain", new byte[0]);
            } else if (!query.equals("serial_number=NO-ANSWER")) { // no answer: closed unanswered
                super.handle(exchange, method, path);
            }
        }
    };

    private static final SdkServer sdk = new SdkServer(); // for the home screen's drawer

    @BeforeClass
    public static void startServers() throws IOException {
        // Set before any test builds an activity, so the screens find the local servers from the
        // start.
        System.setProperty("doppler.server.url", server.start());
        System.setProperty("massdk.server.url", sdk.start());
    }

    @AfterClass
    public static void stopServers() {
        // Stopped after the last test so the ports are freed.
        server.stop();
        sdk.stop();
    }

    @Test
    public void knownSerialPairsAndHomeIsInRecordingMode() throws Exception {
        PairingActivity pairing = verify("KNOWN-1");
        // The check runs off the main thread, so the test waits until the screen is finishing
        // before reading preferences.
        await(pairing::isFinishing);

        assertTrue(App.getComponents().getSharedPreferencesHelper().isDopplerPaired());
        Intent home = shadowOf(pairing).getNextStartedActivity();
        assertEquals(HeartbeatActivity.class.getName(), home.getComponent().getClassName());
        // Built from the captured intent so home gets any extras pairing put in it.
        HeartbeatActivity heartbeat = Robolectric.buildActivity(HeartbeatActivity.class, home).setup().get();
        assertEquals(heartbeat.getString(R.string.recording),
                ((TextView) heartbeat.findViewById(R.id.b_audio_sample_record)).getText().toString());
        assertEquals(View.VISIBLE, heartbeat.findViewById(R.id.ll_doppler_info).getVisibility());
    }

    @Test
    public void refusedSerialStaysUnpaired() throws Exception {
        assertFails(verify("12345"), R.string.doppler_pairing_wrong_serial_number);
    }

    @Test
    public void failingServerShowsPairingFailed() throws Exception {
        assertFails(verify("HTTP-ERROR"), R.string.doppler_pairing_failed);
        // Clearing the first toast makes the second wait need a new one; otherwise the earlier
        // toast would satisfy it at once.
        ShadowToast.reset();
        assertFails(verify("NO-ANSWER"), R.string.doppler_pairing_failed);
    }

    private static PairingActivity verify(String serial) {
        PairingActivity pairing = Robolectric.buildActivity(PairingActivity.class).setup().get();
        ((EditText) pairing.findViewById(R.id.et_serial_value)).setText(serial);
        pairing.findViewById(R.id.b_verify).performClick();
        return pairing;
    }

    private static void assertFails(PairingActivity pairing, int toast) throws Exception {
        View overlay = pairing.findViewById(R.id.fl_progress);
        // Waiting for both a toast and the hidden overlay means the checks below run only after
        // the attempt has ended.
        await(() -> ShadowToast.getLatestToast() != null && overlay.getVisibility() == View.INVISIBLE);
        assertEquals(pairing.getString(toast), ShadowToast.getTextOfLatestToast());
        assertFalse(App.getComponents().getSharedPreferencesHelper().isDopplerPaired());
        assertNull(shadowOf(pairing).getNextStartedActivity());
    }
}

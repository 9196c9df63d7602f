package cz.talsator.massdkandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;

import cz.gartelix.bhbminternalfs3.ui.heartbeat.HeartbeatActivity;
import cz.talsator.massdkandroid.core.AccountRepository;
import cz.talsator.massdkandroid.drawer.DrawerMenu;
import cz.talsator.massdkandroid.rest.model.LoginBody;
import cz.talsator.massdkandroid.rest.model.RegistrationBody;
import cz.talsator.massdkandroid.util.AppConfig;
import cz.talsator.massdkandroid.util.AppUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.host.SdkServer;

/**
 * The SDK tests' class rule: runs the SDK server stand-in (counting the requests it gets) and
 * points the SDK at it before the app's graph first builds Retrofit.
 */
public class SdkServerRule extends ExternalResource {
    /**
     * Atomic because the server's handler thread counts while the test thread reads.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private final SdkServer server = new SdkServer() {
        @Override
        protected void handle(HttpExchange exchange, String method, String path) throws IOException {
            requests.incrementAndGet();
            super.handle(exchange, method, path);
        }
    };

    @Override
    protected void before() throws IOException {
        // A class rule runs this before any test of the class, so the URL is set before Retrofit
        // is first built.
        System.setProperty("massdk.server.url", server.start());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Lets background work settle, then checks that the stand-in got no request since count. */
    public void assertNoRequestSince(int count) throws InterruptedException {
        // Real time for background threads to reach the server; the idle then runs whatever they
        // posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, requests.get());
    }

    public int requests() {
        return requests.get();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        await(10_000, condition);
    }

    /** Runs the main looper until the condition holds, for at most the given milliseconds. */
    public static void await(long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so a condition already met returns after
            // one pass.
            if (condition.getAsBoolean()) return;
            // The last check comes before the deadline test, so a condition met right at the
            // deadline still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Registers an account with the stand-in and keeps its tokens, as a sign-in does. */
    public static void signIn(String name, String email, String password) {
        AccountRepository repository = AppConfig.getAppComponent().repository();
        // The password is sent as lowercase hex SHA-256, the same hash for register and login.
        String hash = AppUtils.toHex(AppUtils.sha256Bytes(password)).toLowerCase();
        repository.register(new RegistrationBody(email, email, hash, "en", AppConfig.getAppId(), name))
                .toBlocking().first();
        AppConfig.getAppComponent().storage().saveLoginTokens(
                repository.login(new LoginBody(email, hash, AppConfig.getAppId())).toBlocking().first());
    }

    /** The drawer of the app's home screen. */
    public static DrawerMenu homeDrawer() {
        // setup() runs the whole lifecycle, so the drawer is laid out and has started loading.
        return Robolectric.buildActivity(HeartbeatActivity.class).setup().get().findViewById(R.id.dm_menu);
    }
}

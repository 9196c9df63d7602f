package cz.gartelix.bhbminternalfs3;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubs.host.DopplerBackend;
import stubs.host.DopplerDevice;
import stubs.host.SdkServer;

/**
 * Starts the app under Robolectric, as a user starts it: the manifest's launcher intent, or the
 * activity named by -Dactivity. The stand-ins run on this machine. Saves the screen to
 * target/screen.png and prints its visible texts. A runner, not a test (mvn -Prun test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Both servers start once for the class, and their addresses are set as system properties
        // before any activity is built.
        System.setProperty("massdk.server.url", new SdkServer().start());
        System.setProperty("doppler.server.url", new DopplerBackend().start());
    }

    @Test
    public void run() throws Exception {
        // The device is installed before the activity is built, so it is there from the first
        // screen on.
        DopplerDevice.install(140);
        Context context = RuntimeEnvironment.getApplication();
        // The user grants what the recording screen asks for.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty or absent -Dactivity means the manifest's launcher intent.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        // -Dactivity must name an Activity subclass on the classpath, or Class.forName or
        // asSubclass throws and the run fails. Without a launcher entry the launch intent is null
        // and the run fails here too.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // A few seconds of real time, for the device search and the first heart-rate readings.
        for (int i = 0; i < 60; i++) {
            // Sleeping gives background threads real time to work; idling then runs what they
            // posted to the main looper. 60 × 100 ms is about 6 s.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Advances the main looper's clock 3 s more, so posts delayed by up to 3 s run too.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);

        View root = activity.getWindow().getDecorView();
        // setup() has laid out the decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must exist there.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen: " + type.getName() + " -> " + out.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden view and everything under it are skipped, so only texts on screen are printed.
        if (!view.isShown()) {
            return;
        }
        // TextViews with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

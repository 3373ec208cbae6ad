package com.zalmerio.zero2hero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zalmerio.zero2hero.network.ServerSettings;
import java.io.File;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app as Android would: launches the manifest's MAIN/LAUNCHER activity, runs the main
 * looper, and starts each activity that the current one starts, until one settles; then prints
 * the visible text of that screen and writes target/screenshots/Launch.png.
 * Not matched by surefire's default includes (no Test prefix/suffix): run it with
 *   mvn -q test -Dtest=Launch [-Dlaunch.activity=com.zalmerio.zero2hero.view.user.SettingsActivity] [-Dlaunch.seconds=3]
 * A comma-separated list starts each in turn in one app (an empty name: the launcher) and writes
 * Launch-ACTIVITY.png of each, e.g. -Dlaunch.activity=,com.zalmerio.zero2hero.view.casino.CasinoActivity
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    // the build points the tests at no server (pom.xml); a launch takes the app's own setting,
    // from before the application is created: its onCreate configures Api with it
    @BeforeClass
    public static void serverUrl() {
        if ("http://localhost:1/".equals(System.getProperty(ServerSettings.SERVER_URL_PROPERTY))) {
            System.clearProperty(ServerSettings.SERVER_URL_PROPERTY);
        }
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] names = System.getProperty("launch.activity", "").split(",", -1);
        for (String name : names) {
            Activity activity = start(app, name);
            File png = Screenshots.capture(activity, names.length == 1 ? "Launch" : "Launch-" + activity.getClass().getSimpleName());
            System.out.println("Settled on " + activity.getClass().getName() + " (application " + app.getClass().getName() + ")");
            System.out.println("Screenshot: " + png.getAbsolutePath());
            System.out.println("Visible text:");
            printText(activity.getWindow().getDecorView());
        }
    }

    /** Starts the launcher (or the named activity) and follows the activities it starts; returns the last. */
    static Activity start(Application app, String requested) throws Exception {
        Intent intent;
        if (requested != null && !requested.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).setClassName(app, requested);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
            }
        }
        // The network is up (Robolectric's default), and Android hands its sticky broadcast to
        // each receiver as it registers.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Frames only as the clock moves, as on a device: the game screen's endless button
        // animations would otherwise keep an idle main looper busy for ever.
        ShadowChoreographer.setPaused(true);
        Duration wait = Duration.ofSeconds(Long.getLong("launch.seconds", 3L));
        Activity activity = null;
        for (int step = 0; intent != null && step < 10; step++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Starting " + cls.getName());
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // the app's requests answer from threads of their own, in real time
            for (long ms = 0; ms < wait.toMillis(); ms += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            intent = shadowOf(activity).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                System.out.println("Not an activity of the app: " + intent);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        return activity;
    }

    private static void printText(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}

package com.zalmerio.zero2hero.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;

import com.zalmerio.heathergladeanalytics.HGAnalytics;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.manager.AppConfigurator;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.manager.DailyBonusManager;
import com.zalmerio.zero2hero.manager.router.Router;
import com.zalmerio.zero2hero.view.user.UserScreens;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

/**
 * Test helpers: the stand-in server on a free port with the app's server setting pointed at it,
 * and waiting for answers, which OkHttp delivers from its own threads to the main looper.
 */
public final class StandIn {
    private static String testsServerUrl;

    private StandIn() {
    }

    /** Also drops the singletons an earlier test left with its own application. */
    public static StandInServer start() throws Exception {
        UserScreens.resetSingletons();
        for (Object[] f : new Object[][]{{AppManager.class, "sharedManager"}, {DailyBonusManager.class, "sharedManager"},
                {AppConfigurator.class, "instance"}, {Router.class, "sharedRouter"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // the analytics library sets itself up once per process, as the first application asks
        Field initialized = HGAnalytics.class.getDeclaredField("isInitialized");
        initialized.setAccessible(true);
        initialized.set(HGAnalytics.getInstance(), false);
        StandInServer server = new StandInServer(0);
        server.start();
        testsServerUrl = System.getProperty(ServerSettings.SERVER_URL_PROPERTY);
        System.setProperty(ServerSettings.SERVER_URL_PROPERTY, server.url());
        Api.getInstance().configure(RuntimeEnvironment.getApplication());
        return server;
    }

    public static void stop(StandInServer server) {
        server.stop();
        // back to the build's address, where nothing answers (pom.xml)
        if (testsServerUrl != null) {
            System.setProperty(ServerSettings.SERVER_URL_PROPERTY, testsServerUrl);
        } else {
            System.clearProperty(ServerSettings.SERVER_URL_PROPERTY);
        }
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Taps the activity's sign-in button; the stand-in sign-in screen answers, as the system would hand it back. */
    public static <T extends Activity> T signIn(T activity, int button, Class<? extends Activity> screen) {
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        Activity answer = Robolectric.buildActivity(screen, login.intent).setup().get();
        shadowOf(activity).receiveResult(login.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        return activity;
    }

    /** The message of the alert the activity shows, or null. */
    static String alertMessage(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment alert = activity.getFragmentManager().findFragmentByTag("dialog_alert");
        return alert == null || alert.isRemoving() ? null : alert.getArguments().getString("message");
    }

    static void acceptAlert(Activity activity) {
        activity.getFragmentManager().findFragmentByTag("dialog_alert").getView()
                .findViewById(R.id.acceptButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

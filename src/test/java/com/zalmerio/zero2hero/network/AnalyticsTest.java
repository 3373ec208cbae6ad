/*
 * Sends real HTTP from the analytics and purchase verification clients to local servers. setUp
 * starts a server that records what it receives, and tearDown stops it. StandIn.await polls a
 * condition, because the sends happen off the test thread. One test swaps in a plain HttpServer
 * that answers 503, to show that the client keeps its queue file until a later send to the
 * recording server empties it.
 */
package com.zalmerio.zero2hero.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zalmerio.heathergladeanalytics.EServer;
import com.zalmerio.heathergladeanalytics.HGAnalytics;
import com.zalmerio.hgpurchaseverify.HGPurchaseVerify;
import com.zalmerio.hgpurchaseverify.HGPurchaseVerify.EVerificationResult;
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents;
import com.zalmerio.zero2hero.view.SplashActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Analytics events and purchase verification against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void anEventTheGameLogsReachesTheAnalyticsServer() throws Exception {
        // Starting SplashActivity runs the app's start-up before an event is logged through the
        // shared AnalyticsManager.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        AnalyticsManager.getInstance().logEvent(app, HGAnalyticsEvents.CasinoEnter, null);

        // Waits until the server has recorded an event whose "event" field is "CasinoEnter".
        StandIn.await(() -> server.events().stream().anyMatch(event -> "CasinoEnter".equals(event.get("event"))));
    }

    @Test
    public void aFailedSendKeepsTheEventsQueuedUntilASendSucceeds() throws Exception {
        AtomicInteger refused = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back with
        // getAddress().getPort().
        HttpServer down = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        down.createContext("/", exchange -> {
            refused.incrementAndGet();
            // Every request is counted and answered 503, and the length of -1 sends no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        // The property is set before setup, so the client's sends go to the refusing server.
        System.setProperty(ServerSettings.SERVER_URL_PROPERTY, "http://localhost:" + down.getAddress().getPort() + "/");
        HGAnalytics analytics = new HGAnalytics();
        // A new client instance is set up with "device-1" as its id, which is checked later as the
        // sent event's user_id.
        analytics.setup(app, EServer.CITYMAN, "device-1");
        // This is the client's queue file; queued() counts the entries of its "events" array.
        File queue = new File(app.getDir("hganalytics", Context.MODE_PRIVATE), "events.json");

        analytics.logEventRaw("LevelUp", Collections.singletonMap("level", "2"));
        StandIn.await(() -> refused.get() == 1);
        down.stop(0);
        // After the refused send, the event is still in the queue file.
        assertEquals(1, queued(queue));

        // The property now names the recording server, and the client created earlier sends there
        // on its next send.
        System.setProperty(ServerSettings.SERVER_URL_PROPERTY, server.url());
        // a send still in flight makes sendForced return at once, so it is asked again
        StandIn.await(() -> {
            analytics.sendForced();
            return queued(queue) == 0;
        });
        // The first recorded event is the one queued earlier, with its map sent as a JSON string
        // in "body".
        Map<String, Object> sent = server.events().get(0);
        assertEquals("LevelUp", sent.get("event"));
        assertEquals("device-1", sent.get("user_id"));
        assertEquals("{\"level\":\"2\"}", sent.get("body"));
    }

    @Test
    public void theVerificationServerRefusesAPurchaseAndNoAnswerIsAFailure() throws Exception {
        HGPurchaseVerify verify = HGPurchaseVerify.instance();
        verify.setup(app, HGPurchaseVerify.EServer.ZTH);
        Object[] result = new Object[2];

        // The callback's second argument is ignored. It returns Unit.INSTANCE because the verify
        // callback is a Kotlin function.
        verify.verifyPurchase("{\"productId\":\"pack\"}", "signature", "USD", (verification, ignore) -> {
            result[0] = verification;
            return Unit.INSTANCE;
        });
        StandIn.await(() -> result[0] != null);
        // The server answers and refuses the purchase, which gives NotVerified.
        assertEquals(EVerificationResult.NotVerified, result[0]);

        // With the server stopped no answer comes, and the client reports that as Failed rather
        // than NotVerified.
        server.stop();
        verify.verifyPurchase("{\"productId\":\"pack\"}", "signature", "USD", (verification, ignore) -> {
            result[1] = verification;
            return Unit.INSTANCE;
        });
        StandIn.await(() -> result[1] != null);
        assertEquals(EVerificationResult.Failed, result[1]);
    }

    /**
     * Returns the number of queued events: 0 when the file has no "events" array, and -1 when the
     * file is missing or cannot be read or parsed. A missing file therefore never counts as an
     * emptied queue.
     */
    private static int queued(File queue) {
        try {
            if (!queue.exists()) {
                return -1;
            }
            String json = new String(Files.readAllBytes(queue.toPath()), StandardCharsets.UTF_8);
            JsonArray events = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("events");
            return events == null ? 0 : events.size();
        } catch (Exception e) {
            return -1;
        }
    }
}

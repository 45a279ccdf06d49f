/*
 * Drives LauncherActivity under Robolectric against a local ConfigServer. Each test checks how the
 * fetched config lands in AdConfig's static fields and in AdActivity.adIntervalMillis. resetConfig
 * sets those statics before each test. launch, launchWith and launchAgainst then do four things:
 * replace the running server, publish its address as the api.baseUrl system property, rerun
 * AppInitializer.init, and poll the launcher until it starts its next screen. The statics outlive
 * a launch, so a second launch in one test sees what the first left unless resetConfig runs
 * between them.
 */
package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import charge.assistant.helper.activity.LauncherActivity;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.ad.AdConfig;
import charge.assistant.helper.weather.AppInitializer;
import standin.ConfigServer;

/** The launch flow against the config server stand-in, and the rules it applies to AdConfig. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Holds the server of the latest launch. launchAgainst stops the one before it, and stopServer
     * calls stop on the last one with no null check, so every test must launch at least once.
     */
    private ConfigServer server;

    @Before
    public void resetConfig() {
        // Sets the values the assertions compare against: ads open, mode 0 and no splash. The
        // interval is one hour (60 × 60 × 1000 = 3,600,000 ms), which no test expects, so any
        // change shows that a server value was applied.
        AdConfig.adClosed = false;
        AdConfig.adMode = 0;
        AdConfig.showSplash = false;
        AdActivity.adIntervalMillis = 60 * 60 * 1000L;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the launcher against a server answering the ad app id's key with this config. */
    private Intent launch(String config) throws Exception {
        // A null config gives a queryConfigByKey map without the ad key. Any other config is
        // placed under AdConfig.getConfigKey(), so "{}" becomes {"queryConfigByKey":{"<key>":{}}}.
        return launchWith(config == null ? "{\"queryConfigByKey\":{}}"
                : "{\"queryConfigByKey\":{\"" + AdConfig.getConfigKey() + "\":" + config + "}}");
    }

    private Intent launchWith(String data) throws Exception {
        // The body is encoded as UTF-8 and handed to ConfigServer as a stream.
        return launchAgainst(new ConfigServer(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8))));
    }

    private Intent launchAgainst(ConfigServer configServer) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = configServer.start(0);
        // The property is set before AppInitializer.init runs again, so the app is set up with
        // this server's address before the launcher is built.
        System.setProperty("api.baseUrl", server.baseUrl());
        AppInitializer.init(RuntimeEnvironment.getApplication());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Polls up to 300 rounds. Each round checks for a started activity, sleeps 10 ms of real
        // time so the reply can arrive, then moves the main looper ahead 100 ms so delayed work
        // runs. That allows 30 s of looper time before the test gives up.
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(launcher).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("the launcher never went on");
    }

    private static String config(String obj) {
        // Fixes code 200, closeAd 0 and vacation 1 so only obj varies. config("\"adDelay\":\"2\"")
        // gives {"code":200,"closeAd":0,"vacation":1,"obj":{"adDelay":"2"}}.
        return "{\"code\":200,\"closeAd\":0,\"vacation\":1,\"obj\":{" + obj + "}}";
    }

    @Test
    public void launcherReachesTheMainScreenWithTheServersConfig() throws Exception {
        // ConfigServer built without data answers with a config that should give mode 2, a
        // 3-minute interval (180,000 ms), open ads and the splash.
        Intent next = launchAgainst(new ConfigServer());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, AdConfig.adMode);
        assertEquals(3 * 60 * 1000L, AdActivity.adIntervalMillis);
        assertFalse(AdConfig.adClosed);
        assertTrue(AdConfig.showSplash);
    }

    @Test
    public void onlyAdModeOneToFiveOverridesVacation() throws Exception {
        // With vacation 4, adMode "3" wins and gives 3. adMode "9" is out of range, so the
        // vacation value 4 is kept.
        launch("{\"code\":200,\"vacation\":4,\"obj\":{\"adMode\":\"3\"}}");
        assertEquals(3, AdConfig.adMode);
        launch("{\"code\":200,\"vacation\":4,\"obj\":{\"adMode\":\"9\"}}");
        assertEquals(4, AdConfig.adMode);
    }

    @Test
    public void adDelayIsMinutesAndABadValueKeepsTheLastOne() throws Exception {
        launch(config("\"adDelay\":\"2\""));
        assertEquals(2 * 60 * 1000L, AdActivity.adIntervalMillis);
        // This launch follows the "2" launch with no reset, so the unparsable value leaves the
        // 120,000 ms (2 × 60 × 1000) set before.
        launch(config("\"adDelay\":\"soon\""));
        assertEquals(2 * 60 * 1000L, AdActivity.adIntervalMillis);
    }

    @Test
    public void closeAdOrAReviewedChannelVersionClosesAds() throws Exception {
        launch("{\"code\":200,\"closeAd\":1,\"obj\":{}}");
        assertTrue(AdConfig.adClosed);
        // Resetting between launches clears adClosed, so each assertion shows what that launch
        // alone set.
        resetConfig();
        // Status "0" together with a channel version closes ads. Status "1" with the same version
        // leaves them open.
        launch(config("\"status\":\"0\",\"huawei\":\"2.0.5\""));
        assertTrue(AdConfig.adClosed);
        resetConfig();
        launch(config("\"status\":\"1\",\"huawei\":\"2.0.5\""));
        assertFalse(AdConfig.adClosed);
    }

    @Test
    public void theSplashShowsOnlyWithoutZolAndOutsideModeThree() throws Exception {
        // Each launch sets showSplash, since the third asserts true after a false. Mode 3 hides
        // the splash even with an empty zol, a non-empty zol hides it in mode 2, and mode 2
        // without zol shows it.
        launch(config("\"adMode\":\"3\",\"zol\":\"\""));
        assertFalse(AdConfig.showSplash);
        launch(config("\"adMode\":\"2\",\"zol\":\"x\""));
        assertFalse(AdConfig.showSplash);
        launch(config("\"adMode\":\"2\""));
        assertTrue(AdConfig.showSplash);
    }

    @Test
    public void aFailingServerIsAskedThreeTimesThenTheAppGoesOn() throws Exception {
        // A body without queryConfigByKey counts as a failure. It is requested three times, and
        // the launcher still goes on to MainActivity.
        Intent next = launchWith("{}");
        assertEquals(3, server.requests());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anUnknownKeyLeavesTheDefaults() throws Exception {
        // A missing key is not retried. There is one request, and AdConfig keeps the values
        // resetConfig gave it.
        Intent next = launch(null);
        assertEquals(1, server.requests());
        assertEquals(0, AdConfig.adMode);
        assertFalse(AdConfig.adClosed);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}

/*
 * Checks that PrivacyActivity loads the page URL it gets from a ConfigServer, choosing the page by
 * the "type" extra. When the server lacks the key or cannot be reached, it falls back to pages
 * bundled in the app's assets. One server runs for the whole class, and its address is shared
 * through the api.baseUrl system property. The fallback tests point the app at another server with
 * pointAt, then point it back in finally so later tests see the class server again.
 */
package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import charge.assistant.helper.activity.PrivacyActivity;
import charge.assistant.helper.weather.AppInitializer;
import jzfd.tppdfzhv.kbdwry.R;
import standin.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    /**
     * Shared by all tests. startServer starts it once and stopServer stops it.
     */
    private static ConfigServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ConfigServer().start(0);
        System.setProperty("api.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // The property is cleared so no later class reads this stopped server's address.
        System.clearProperty("api.baseUrl");
    }

    /** Opens the page as the app does and waits for the server's answer on the main looper. */
    static String loadedUrl(int type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // Polls up to 200 rounds of 25 ms real time, idling the main looper each round, which is
        // about 5 s in all. A reply that arrives in the background can then be handed to the main
        // looper and loaded. The method returns null if nothing loaded in time.
        for (int i = 0; i < 200 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static void pointAt(String baseUrl) {
        System.setProperty("api.baseUrl", baseUrl);
        // AppInitializer.init runs again after the property changes, so the app uses the new
        // address.
        AppInitializer.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void privacyPolicyPageComesFromTheServer() throws Exception {
        assertEquals("https://policy.example/m/privacy-8.html", loadedUrl(0));
        // After the page loads, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userAgreementAsksForItsOwnPage() throws Exception {
        assertEquals("https://policy.example/m/agreement-8.html", loadedUrl(1));
    }

    @Test
    public void unknownKeyFallsBackToTheBundledPage() throws Exception {
        // This server answers but has no key for the page, so type 0 falls back to the bundled
        // privacy page.
        ConfigServer empty = new ConfigServer(new ByteArrayInputStream(
                "{\"getPolicyInfo\":{}}".getBytes(StandardCharsets.UTF_8))).start(0);
        try {
            pointAt(empty.baseUrl());
            assertEquals("file:///android_asset/privacy_policy.html", loadedUrl(0));
        } finally {
            empty.stop();
            pointAt(server.baseUrl());
        }
    }

    @Test
    public void stoppedServerFallsBackToTheBundledAgreement() throws Exception {
        // Starting and then stopping a server gives an address that no longer answers. Type 1 then
        // falls back to the bundled agreement, and no dialog stays up.
        ConfigServer stopped = new ConfigServer().start(0);
        stopped.stop();
        try {
            pointAt(stopped.baseUrl());
            assertEquals("file:///android_asset/user_agreement.html", loadedUrl(1));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            pointAt(server.baseUrl());
        }
    }
}

/*
 * Runs the app's launch flow under Robolectric against a local config server. Class setup starts
 * the server and publishes its base URL as the api.baseUrl system property. The test drives
 * LauncherActivity until it starts another activity, then opens MainActivity with that intent,
 * prints its visible text and saves PNG snapshots of both screens.
 */
package charge.assistant.helper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import charge.assistant.helper.activity.LauncherActivity;
import standin.ConfigServer;

/**
 * The start command (README): runs the app in its host here, Robolectric. Starts the config
 * server stand-in on 127.0.0.1, points the app at it, launches LauncherActivity, follows the flow
 * to MainActivity, prints the text the main screen shows and writes a PNG of each screen it
 * reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static ConfigServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ConfigServer().start(0);
        // Set in @BeforeClass, so the value is in place before any activity is built.
        System.setProperty("api.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        snapshot(launcher, "1-launcher");
        Intent next = null;
        // Each round sleeps 10 ms of real time so background threads can progress, then advances
        // the paused main looper by 100 ms. There are at most 300 rounds, about 3 s of real time
        // and 30 s of looper time.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(launcher).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(main.getWindow().getDecorView());
        snapshot(main, "2-main");
    }

    private static void print(View view) {
        // An invisible or gone view ends the walk for its whole subtree, so only text the user
        // could see is printed. Buttons count too, since they are TextViews.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void snapshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so the decor view must already have a
        // non-zero laid-out size. NATIVE graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}

/*
 * Holds the steps shared by the tool screen tests. open sets up an activity and records its
 * controller in a static list, which closeAll empties after every test, and start goes through the
 * app's own starter and opens the intent it records. picture and pictureFile make images whose
 * pixel colours encode position. idleUntil, settle, clickSave and started move the main looper on,
 * and touch sends made-up gestures.
 */
package charge.assistant.helper.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.concurrent.locks.LockSupport;

import jzfd.tppdfzhv.kbdwry.R;

/** Shared steps of the tool screen tests. */
abstract class ToolScreenSteps {
    /**
     * Static so that the static open can record into it; closeAll empties it after each test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the screen; closeAll() destroys it again, so it leaves the event bus. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Starts the screen as the app does, through its Companion.start(context, path). */
    static <T extends Activity> T start(Class<T> screen, BiConsumer<Context, String> starter, String path) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(caller, path);
        return open(screen, shadowOf(caller).getNextStartedActivity());
    }

    @After
    public void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Every pixel differs, so turns and flips can be told apart. */
    static Bitmap picture(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Red holds x and green holds y, so (39, 5) becomes 0xFF270500; a width or height
                // above 256 carries into the next byte and repeats colours.
                bitmap.setPixel(x, y, 0xFF000000 | x << 16 | y << 8);
            }
        }
        return bitmap;
    }

    static String pictureFile(int w, int h) throws Exception {
        // Every call writes the same in.png, replacing the last one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Runs the main looper, letting worker threads post back, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // Fails after 2000 rounds, about 10 seconds of looper time and at least as much real
            // time.
            assertTrue(i < 2000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            // The real-time pause lets worker threads run and post their results before the next
            // check.
            LockSupport.parkNanos(5_000_000);
        }
    }

    /** Lets posted layout work run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The "保存" button that the tool's top bar adds. */
    static void clickSave(Activity activity) {
        activity.findViewById(R.id.top_bar_right_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a later call sees the next one.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void touch(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is ACTION_DOWN, the last is ACTION_UP and the rest are ACTION_MOVE:
            // (5, 5, 40, 5) sends DOWN then UP, and a single pair sends only DOWN. The count must
            // be even, since an odd one reads past the array.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
    }
}

/*
 * Checks that the splicing screen stacks the picked pictures top to bottom at one shared width,
 * hands the result to the save screen, and closes when given nothing. Solid-colour PNG files are
 * written to the cache directory and passed through SplicingActivity's own start helper from a
 * throwaway host. The bitmap the screen shows is then read back pixel by pixel. Every screen
 * started through launch is kept in one shared list and destroyed after each test, so no screen
 * from one test is still on the event bus in the next.
 */
package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import charge.assistant.helper.activity.PsSaveActivity;
import charge.assistant.helper.activity.SplicingActivity;
import charge.assistant.helper.weather.PictureStore;

import com.quexin.pickmedialib.MediaModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
public class SplicingActivityTest {

    /** Colours of the pictures, in pick order. */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    /** Real picture files of the given sizes, each one solid colour, as the picker hands them over. */
    static ArrayList<MediaModel> pictures(int... sizes) throws Exception {
        ArrayList<MediaModel> models = new ArrayList<>();
        // Sizes come in width, height pairs, so an odd count fails on sizes[i + 1]. i = 0, 2, 4
        // names the files p0, p2, p4 and picks colours 0, 1, 2, and every test rewrites the same
        // names.
        for (int i = 0; i < sizes.length; i += 2) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".png");
            BufferedImage image = new BufferedImage(sizes[i], sizes[i + 1], BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(new java.awt.Color(COLORS[i / 2 % COLORS.length]));
            graphics.fillRect(0, 0, sizes[i], sizes[i + 1]);
            graphics.dispose();
            ImageIO.write(image, "png", file);
            models.add(new MediaModel(file.getAbsolutePath()));
        }
        return models;
    }

    /**
     * Static, so it is shared by all test instances; closeAll empties it after destroying each
     * controller.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen; it is destroyed after the test, so it leaves the event bus. */
    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void close() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        opened.clear();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 25 ms, about five seconds, and returns quietly on timeout, so
        // the caller's next assertion is what fails. Each round drains the main looper so that
        // posted results reach the views.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Bitmap shown(Activity activity) {
        // Throws ClassCastException if the view holds anything other than a BitmapDrawable; null
        // means nothing has been shown yet.
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_splicing)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    private static SplicingActivity open(ArrayList<MediaModel> pictures) throws Exception {
        // SplicingActivity's start helper needs a running activity to start from. The intent it
        // fires is captured and replayed into a real SplicingActivity, so the extras are exactly
        // what the helper packs.
        Activity host = launch(FragmentActivity.class, null);
        SplicingActivity.Companion.start(host, pictures);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SplicingActivity activity = launch(SplicingActivity.class, intent);
        waitUntil(() -> shown(activity) != null);
        return activity;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splicedTopToBottomAndHandedToSave() throws Exception {
        SplicingActivity activity = open(pictures(300, 200, 600, 300, 160, 480, 2400, 800));
        Bitmap spliced = shown(activity);
        // The narrowest width, 160; each picture scaled to it: 106, 80, 480 and 53 rows.
        assertEquals(160, spliced.getWidth());
        assertEquals(106 + 80 + 480 + 53, spliced.getHeight());
        // Each entry is the row halfway down one picture's band; the bands start at rows 0, 106,
        // 186 and 666, and they are read in the middle column, 80.
        int[] middles = {53, 106 + 40, 186 + 240, 666 + 26};
        for (int i = 0; i < middles.length; i++) {
            assertEquals(COLORS[i], spliced.getPixel(80, middles[i]));
        }

        activity.findViewById(R.id.topbar_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), save.getComponent().getClassName());
        // The save screen gets the very bitmap on display through the shared PictureStore field,
        // not a new one.
        assertSame(spliced, PictureStore.saveBitmap);
        shadowOf(activity).receiveResult(save, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wideBitmapsShareTheCappedWidth() throws Exception {
        // Every picture is wider than the cap, and the expected heights imply a shared width of
        // 1080, e.g. 1000 × 1080 / 4000 = 270 and 300 × 1080 / 3000 = 108.
        Bitmap spliced = shown(open(pictures(4000, 1000, 2160, 2160, 3000, 300)));
        assertEquals(SplicingActivity.MAX_WIDTH, spliced.getWidth());
        assertEquals(270 + 1080 + 108, spliced.getHeight());
    }

    @Test
    public void missingPicturesClose() {
        assertTrue(launch(SplicingActivity.class, null).isFinishing());
    }
}

package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import charge.assistant.helper.activity.PsSaveActivity;
import charge.assistant.helper.activity.SplicingActivity;
import charge.assistant.helper.weather.PictureStore;

import com.quexin.pickmedialib.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
public class ESplicingActivityTest {

    /** Real picture files of the given sizes, as the picker hands them over. */
    static ArrayList<MediaModel> pictures(int... sizes) throws Exception {
        ArrayList<MediaModel> models = new ArrayList<>();
        for (int i = 0; i < sizes.length; i += 2) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".png");
            ImageIO.write(new BufferedImage(sizes[i], sizes[i + 1], BufferedImage.TYPE_INT_RGB), "png", file);
            models.add(new MediaModel(file.getAbsolutePath()));
        }
        return models;
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Bitmap shown(Activity activity) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_splicing)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    private static SplicingActivity open(ArrayList<MediaModel> pictures) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplicingActivity.Companion.start(app, pictures);
        Intent intent = shadowOf(app).getNextStartedActivity();
        SplicingActivity activity = Robolectric.buildActivity(SplicingActivity.class, intent).setup().get();
        waitUntil(() -> shown(activity) != null);
        return activity;
    }

    @Test
    public void splicedTopToBottomAndHandedToSave() throws Exception {
        SplicingActivity activity = open(pictures(100, 50, 200, 300));
        Bitmap spliced = shown(activity);
        // The narrowest width; the 200x300 picture is scaled to 100x150.
        assertEquals(100, spliced.getWidth());
        assertEquals(50 + 150, spliced.getHeight());

        activity.findViewById(R.id.topbar_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), save.getComponent().getClassName());
        assertSame(spliced, PictureStore.saveBitmap);
        shadowOf(activity).receiveResult(save, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wideBitmapsShareTheCappedWidth() throws Exception {
        Bitmap spliced = shown(open(pictures(4000, 1000, 2160, 2160, 3000, 300)));
        assertEquals(SplicingActivity.MAX_WIDTH, spliced.getWidth());
        assertEquals(270 + 1080 + 108, spliced.getHeight());
    }

    @Test
    public void missingPicturesClose() {
        assertTrue(Robolectric.buildActivity(SplicingActivity.class).setup().get().isFinishing());
    }
}

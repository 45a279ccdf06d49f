package charge.assistant.helper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import charge.assistant.helper.weather.PictureStore;

import com.zero.magicshow.widget.GraffitiView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
public class BPsGraffitiActivityTest {

    private static PsGraffitiActivity open(Bitmap picture) {
        PictureStore.pictureBitmap = picture;
        PsGraffitiActivity activity = Robolectric.buildActivity(PsGraffitiActivity.class).setup().get();
        BTools.settle();
        return activity;
    }

    @Test
    public void strokeIsMergedIntoThePictureWithOk() {
        Bitmap original = BTools.picture(100, 100);
        PsGraffitiActivity activity = open(original);
        GraffitiView graffiti = activity.findViewById(R.id.graffiti);
        BTools.touch(graffiti, 10, 10, 10, 12);
        BTools.touch(graffiti, 50, 50, 60, 50);
        graffiti.undo();
        BTools.clickSave(activity);
        Bitmap merged = PictureStore.pictureBitmap;
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(100, merged.getWidth());
        // The default pen colour is cyan; the undone stroke left the picture as it was.
        int x = 10 * 100 / graffiti.getWidth();
        int y = 10 * 100 / graffiti.getHeight();
        assertEquals(Color.CYAN, merged.getPixel(x, y));
        assertEquals(original.getPixel(55 * 100 / graffiti.getWidth(), y * 5), merged.getPixel(55 * 100 / graffiti.getWidth(), y * 5));
    }

    @Test
    public void eraserWidthIsKeptApartFromThePens() {
        PsGraffitiActivity activity = open(BTools.picture(100, 100));
        GraffitiView graffiti = activity.findViewById(R.id.graffiti);
        SeekBar size = activity.findViewById(R.id.sb_size);
        activity.findViewById(R.id.rb_graffiti2).performClick();
        assertTrue(graffiti.isEraser());
        size.setProgress(10);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(15f, graffiti.getEraserWidth(), 0f);
        activity.findViewById(R.id.rb_graffiti1).performClick();
        assertEquals((int) graffiti.getGraffitiWidth() - 5, size.getProgress());
        assertNotEquals(15f, graffiti.getGraffitiWidth(), 0f);
        activity.findViewById(R.id.rb_graffiti2).performClick();
        assertEquals(10, size.getProgress());
    }

    @Test
    public void emptyCanvasJustCloses() {
        Bitmap original = BTools.picture(100, 100);
        PsGraffitiActivity activity = open(original);
        BTools.clickSave(activity);
        assertTrue(activity.isFinishing());
        assertEquals(original, PictureStore.pictureBitmap);
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pathIsLoadedAndDrawingGoesToSaveScreen() throws Exception {
        PictureStore.pictureBitmap = null;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PsGraffitiActivity.Companion.start(caller, BTools.pictureFile(60, 30));
        PsGraffitiActivity activity = Robolectric.buildActivity(PsGraffitiActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        BTools.idleUntil(() -> PictureStore.pictureBitmap != null);
        BTools.settle();
        BTools.touch(activity.findViewById(R.id.graffiti), 5, 5);
        BTools.clickSave(activity);
        assertEquals(PsSaveActivity.class.getName(), BTools.startedForResult(activity).getComponent().getClassName());
        assertEquals(60, PictureStore.saveBitmap.getWidth());
    }
}

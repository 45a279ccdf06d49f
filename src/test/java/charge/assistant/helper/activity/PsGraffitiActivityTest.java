/*
 * Tests the graffiti tool screen under Robolectric. Each test puts a picture into the static
 * PictureStore.pictureBitmap, opens PsGraffitiActivity and draws on its GraffitiView with made-up
 * touches. It then presses the top-bar save button and checks the store and the activity result.
 */
package charge.assistant.helper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsGraffitiActivityTest extends ToolScreenSteps {

    @Test
    public void strokeIsMergedIntoThePictureWithOk() {
        Bitmap original = picture(100, 100);
        PictureStore.pictureBitmap = original;
        PsGraffitiActivity activity = open(PsGraffitiActivity.class, null);
        GraffitiView graffiti = activity.findViewById(R.id.graffiti);
        // The test treats the 100-pixel picture as spread over the view's width, so side turns a
        // picture pixel into a view coordinate: a 400-pixel-wide view gives side 4, and pixel (10,
        // 10) is touched at (40, 40).
        float side = graffiti.getWidth() / 100f;
        // A single pair sends only ACTION_DOWN, yet the dot it leaves is what the cyan check
        // reads.
        touch(graffiti, 10 * side, 10 * side);
        touch(graffiti, 50 * side, 50 * side, 60 * side, 50 * side);
        // Undo takes back only the later line; the tap at (10, 10) stays.
        graffiti.undo();
        clickSave(activity);
        Bitmap merged = PictureStore.pictureBitmap;
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Cyan is the default pen; the undone stroke left the picture as it was.
        assertEquals(Color.CYAN, merged.getPixel(10, 10));
        assertEquals(original.getPixel(55, 50), merged.getPixel(55, 50));
    }

    @Test
    public void eraserWidthIsKeptApartFromThePens() {
        PictureStore.pictureBitmap = picture(100, 100);
        PsGraffitiActivity activity = open(PsGraffitiActivity.class, null);
        GraffitiView graffiti = activity.findViewById(R.id.graffiti);
        SeekBar size = activity.findViewById(R.id.sb_size);
        activity.findViewById(R.id.rb_graffiti2).performClick();
        assertTrue(graffiti.isEraser());
        // Progress 10 gives an eraser width of 15, so width is progress plus 5; the pen check
        // below uses the same offset.
        size.setProgress(10);
        // setProgress does not end a drag, so the test calls onStopTrackingTouch itself before
        // reading the width.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(15f, graffiti.getEraserWidth(), 0f);
        activity.findViewById(R.id.rb_graffiti1).performClick();
        // Back on the pen, the bar shows the pen's own width less 5, and that width is not the 15
        // just given to the eraser.
        assertEquals((int) graffiti.getGraffitiWidth() - 5, size.getProgress());
        assertNotEquals(15f, graffiti.getGraffitiWidth(), 0f);
        activity.findViewById(R.id.rb_graffiti2).performClick();
        assertEquals(10, size.getProgress());
    }

    @Test
    public void emptyCanvasJustCloses() {
        Bitmap original = picture(100, 100);
        PictureStore.pictureBitmap = original;
        PsGraffitiActivity activity = open(PsGraffitiActivity.class, null);
        clickSave(activity);
        assertTrue(activity.isFinishing());
        // Nothing was drawn, so the screen finishes without replacing the stored picture object.
        assertSame(original, PictureStore.pictureBitmap);
    }

    @Test
    public void pathIsLoadedAndDrawingGoesToSaveScreen() throws Exception {
        // PictureStore is static, so it is cleared first; otherwise the wait below could end on a
        // picture left by an earlier test.
        PictureStore.pictureBitmap = null;
        PsGraffitiActivity activity = start(PsGraffitiActivity.class, PsGraffitiActivity.Companion::start, pictureFile(60, 30));
        idleUntil(() -> PictureStore.pictureBitmap != null);
        settle();
        touch(activity.findViewById(R.id.graffiti), 5, 5);
        clickSave(activity);
        assertEquals(PsSaveActivity.class.getName(), started(activity).getComponent().getClassName());
        // The drawing handed to the save screen has the file's width of 60, not the view's width.
        assertEquals(60, PictureStore.saveBitmap.getWidth());
    }
}

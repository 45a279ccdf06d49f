/*
 * Tests the mosaic tool screen under Robolectric. A 200 by 100 picture goes into
 * PictureStore.pictureBitmap and PsMosaicActivity is opened. Strokes drawn on its MosaicView are
 * checked against the view's image bitmap, the store and the activity result as undo, clear and
 * save are pressed.
 */
package charge.assistant.helper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.SeekBar;
import android.widget.TextView;

import charge.assistant.helper.weather.PictureStore;

import com.zero.magicshow.widget.MosaicView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsMosaicActivityTest extends ToolScreenSteps {

    @Test
    public void strokesUndoClearAndSaveWithOk() {
        Bitmap original = picture(200, 100);
        PictureStore.pictureBitmap = original;
        PsMosaicActivity activity = open(PsMosaicActivity.class, null);
        MosaicView mosaic = activity.findViewById(R.id.mosaic);
        SeekBar size = activity.findViewById(R.id.sb_size);
        size.setProgress(25);
        // The label reads progress plus 10 (25 shows 35) as soon as the progress changes, before
        // the drag ends.
        assertEquals("35", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
        // The test ends the drag itself, since setProgress does not call onStopTrackingTouch.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);

        touch(mosaic, 5, 5, 40, 5);
        assertTrue(mosaic.u());
        // One cell is one colour.
        assertEquals(mosaic.getImageBitmap().getPixel(0, 0), mosaic.getImageBitmap().getPixel(3, 3));
        assertNotEquals(original.getPixel(0, 0), mosaic.getImageBitmap().getPixel(0, 0));
        activity.findViewById(R.id.qib_undo).performClick();
        assertFalse(mosaic.u());
        // sameAs compares pixels, so undo must restore every pixel of the original, not just the
        // cell at (0, 0).
        assertTrue(original.sameAs(mosaic.getImageBitmap()));

        touch(mosaic, 5, 5);
        touch(mosaic, 60, 40);
        // Clear takes back both strokes at once, where undo took back one.
        activity.findViewById(R.id.qib_clear).performClick();
        assertFalse(mosaic.u());
        assertTrue(original.sameAs(mosaic.getImageBitmap()));

        touch(mosaic, 60, 40);
        Bitmap edited = mosaic.getImageBitmap();
        clickSave(activity);
        // The store receives the view's own bitmap object, not a copy.
        assertSame(edited, PictureStore.pictureBitmap);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void nothingAppliedKeepsTheOriginalWithoutResult() {
        Bitmap original = picture(200, 100);
        PictureStore.pictureBitmap = original;
        PsMosaicActivity activity = open(PsMosaicActivity.class, null);
        clickSave(activity);
        assertTrue(activity.isFinishing());
        assertSame(original, PictureStore.pictureBitmap);
        // With nothing applied, the screen finishes without setting RESULT_OK.
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

/*
 * Tests the rotate tool screen under Robolectric. After each button press the test reads the
 * bitmap now shown in iv_picture. Every pixel of the test picture has its own colour, so pixel
 * positions show which turn or flip was applied.
 */
package charge.assistant.helper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import charge.assistant.helper.weather.PictureStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsRotateActivityTest extends ToolScreenSteps {

    /**
     * Presses a button and returns the bitmap in iv_picture; a drawable that is not a
     * BitmapDrawable fails with ClassCastException.
     */
    private static Bitmap tap(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_picture)).getDrawable()).getBitmap();
    }

    @Test
    public void turnsFlipsResetAndWritesBackWithOk() {
        Bitmap original = picture(40, 20);
        PictureStore.pictureBitmap = original;
        PsRotateActivity activity = open(PsRotateActivity.class, null);
        Bitmap turned = tap(activity, R.id.qib_rotate);
        // -90 degrees: the top-right pixel comes to the top-left.
        assertEquals(original.getPixel(39, 0), turned.getPixel(0, 0));
        tap(activity, R.id.qib_rotate);
        tap(activity, R.id.qib_rotate);
        // Four turns of -90 degrees bring back every pixel of the 40 by 20 picture.
        assertTrue(original.sameAs(tap(activity, R.id.qib_rotate)));
        assertEquals(original.getPixel(39, 5), tap(activity, R.id.qib_flip_horizontal).getPixel(0, 5));
        // Flips add up: the horizontal flip maps x to 39 - x and the vertical one maps y to 19 -
        // y, so (39, 19) lands at (0, 0).
        assertEquals(original.getPixel(39, 19), tap(activity, R.id.qib_flip_vertical).getPixel(0, 0));
        // Reset shows the original object itself.
        assertSame(original, tap(activity, R.id.qib_reset));
        Bitmap result = tap(activity, R.id.qib_flip_vertical);
        clickSave(activity);
        assertSame(result, PictureStore.pictureBitmap);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

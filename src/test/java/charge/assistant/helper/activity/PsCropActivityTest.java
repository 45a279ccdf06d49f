/*
 * Checks the crop screen, which works on the shared PictureStore bitmaps, using steps inherited
 * from ToolScreenSteps. Without a path, the crop is written back into PictureStore.pictureBitmap
 * and the screen closes with RESULT_OK. With a path passed through the screen's start helper, the
 * file is loaded first and the crop goes to the save screen through PictureStore.saveBitmap.
 */
package charge.assistant.helper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import charge.assistant.helper.view.crop.CropImageView;
import charge.assistant.helper.weather.PictureStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsCropActivityTest extends ToolScreenSteps {

    @Test
    public void withoutPathCropIsWrittenBackWithOk() {
        PictureStore.pictureBitmap = picture(400, 300);
        PsCropActivity activity = open(PsCropActivity.class, null);
        // rb_crop2 is the square frame: the largest square that fits in 400×300 is 300×300.
        activity.findViewById(R.id.rb_crop2).performClick();
        clickSave(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(300, PictureStore.pictureBitmap.getWidth());
        assertEquals(300, PictureStore.pictureBitmap.getHeight());
    }

    @Test
    public void ratioButtonsGiveFramesOfTheirRatio() {
        PictureStore.pictureBitmap = picture(400, 300);
        CropImageView crop = open(PsCropActivity.class, null).findViewById(R.id.cropImage);
        int[] buttons = {R.id.rb_crop2, R.id.rb_crop3, R.id.rb_crop4, R.id.rb_crop5, R.id.rb_crop6, R.id.rb_crop1};
        // Each ratio is width over height for its button, checked within 0.02 because frames are
        // whole pixels; rb_crop1 is free, so its 4/3 is the picture's own 400/300.
        float[] ratios = {1f, 4f / 3, 4f / 5, 3f / 2, 2f, 4f / 3};
        for (int i = 0; i < buttons.length; i++) {
            crop.getRootView().findViewById(buttons[i]).performClick();
            Bitmap cropped = crop.getCroppedImage();
            assertEquals(ratios[i], (float) cropped.getWidth() / cropped.getHeight(), 0.02f);
        }
        // Free again: the whole picture.
        assertEquals(400, crop.getCroppedImage().getWidth());
    }

    @Test
    public void pathIsLoadedAndCropGoesToSaveScreen() throws Exception {
        PictureStore.pictureBitmap = null;
        PsCropActivity activity = start(PsCropActivity.class, PsCropActivity.Companion::start, pictureFile(64, 48));
        // The file is decoded after setup returns, so the test waits for the bitmap to appear.
        idleUntil(() -> PictureStore.pictureBitmap != null);
        activity.findViewById(R.id.rb_crop2).performClick();
        clickSave(activity);
        Intent save = started(activity);
        assertEquals(PsSaveActivity.class.getName(), save.getComponent().getClassName());
        // A square crop of a 64×48 picture is 48 wide.
        assertEquals(48, PictureStore.saveBitmap.getWidth());
        shadowOf(activity).receiveResult(save, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}

package charge.assistant.helper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cc.shinichi.library.view.photoview.PhotoView;
import charge.assistant.helper.weather.PictureStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
public class BPsRotateActivityTest {

    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((PhotoView) activity.findViewById(R.id.iv_picture)).getDrawable()).getBitmap();
    }

    @Test
    public void turnsFlipsResetAndWritesBackWithOk() {
        Bitmap original = BTools.picture(40, 20);
        PictureStore.pictureBitmap = original;
        PsRotateActivity activity = Robolectric.buildActivity(PsRotateActivity.class).setup().get();
        activity.findViewById(R.id.qib_rotate).performClick();
        assertEquals(20, shown(activity).getWidth());
        // Turned by -90 degrees: the top-right pixel comes to the top-left.
        assertEquals(original.getPixel(39, 0), shown(activity).getPixel(0, 0));
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.qib_rotate).performClick();
        }
        assertTrue(original.sameAs(shown(activity)));
        activity.findViewById(R.id.qib_flip_horizontal).performClick();
        assertEquals(original.getPixel(39, 5), shown(activity).getPixel(0, 5));
        activity.findViewById(R.id.qib_flip_vertical).performClick();
        assertEquals(original.getPixel(39, 19), shown(activity).getPixel(0, 0));
        activity.findViewById(R.id.qib_reset).performClick();
        assertSame(original, shown(activity));
        activity.findViewById(R.id.qib_flip_vertical).performClick();
        Bitmap result = shown(activity);
        BTools.clickSave(activity);
        assertSame(result, PictureStore.pictureBitmap);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withPathTheResultGoesToSaveScreen() {
        PictureStore.pictureBitmap = BTools.picture(40, 20);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PsRotateActivity.Companion.start(caller, "/some/picture.png");
        PsRotateActivity activity = Robolectric.buildActivity(PsRotateActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.qib_rotate).performClick();
        BTools.clickSave(activity);
        assertEquals(PsSaveActivity.class.getName(), BTools.startedForResult(activity).getComponent().getClassName());
        assertEquals(20, PictureStore.saveBitmap.getWidth());
        assertEquals(40, PictureStore.pictureBitmap.getWidth());
    }
}

/*
 * Tests PsFilterActivity, which shows PictureStore.pictureBitmap in a MagicImageView above a strip
 * of filters. Confirming renders the chosen filter. Without a path it returns the result in
 * PictureStore.pictureBitmap with RESULT_OK. When opened with a "Picture" path, it passes the
 * result to PsSaveActivity in PictureStore.saveBitmap. Some filters apply only after an ad step
 * that ends with an AdCloseEvent on EventBus, so every screen is destroyed after its test. NATIVE
 * graphics mode draws real pixels, so the filtered colours can be checked.
 */
package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import charge.assistant.helper.activity.PsFilterActivity;
import charge.assistant.helper.activity.PsSaveActivity;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.ad.AdCloseEvent;
import charge.assistant.helper.weather.PictureStore;

import com.photo.editor.model.filter.type.FilterType;
import com.zero.magicshow.core.widget.MagicImageView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsFilterActivityTest {

    /**
     * start builds this, and tests that need a different start rebuild it. stop destroys whichever
     * is current.
     */
    private ActivityController<PsFilterActivity> controller;
    private PsFilterActivity activity;
    private MagicImageView magic;

    /** Destroyed so it leaves the event bus; a live one would take the next ad close event. */
    @After
    public void stop() {
        controller.destroy();
    }

    @Before
    public void start() {
        // A 40×20 picture in the single colour rgb(200, 100, 50), so a grey filter shows up as
        // equal channels.
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 100, 50));
        PictureStore.pictureBitmap = picture;
        controller = Robolectric.buildActivity(PsFilterActivity.class).setup();
        activity = controller.get();
        // Idled so the work posted during setup finishes before the image view is read.
        shadowOf(Looper.getMainLooper()).idle();
        magic = activity.findViewById(R.id.magic_image);
    }

    private void clickFilter(int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_filter);
        // Scrolling and then idling gives the filter at position a bound holder before it is
        // looked up.
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void freeFilterIsAppliedAndReturned() throws Exception {
        Bitmap before = PictureStore.pictureBitmap;
        // Filter 2 applies at once as BLACKCAT. The screen finishes only after rendering, so the
        // loop waits up to 100 rounds of 50 ms.
        clickFilter(2);
        assertEquals(FilterType.BLACKCAT, magic.getFilterType());
        activity.findViewById(R.id.top_bar_right_image).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is a new bitmap whose pixel at (10,10) has equal red, green and blue, so the
        // orange input came out grey.
        assertNotSame(before, PictureStore.pictureBitmap);
        int pixel = PictureStore.pictureBitmap.getPixel(10, 10);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
    }

    @Test
    public void laterFilterWaitsForAdStepAndIsAppliedOnce() {
        // Filter 3 stays NONE right after the click and becomes WARM once the looper runs the ad
        // step.
        clickFilter(3);
        assertEquals(FilterType.NONE, magic.getFilterType());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FilterType.WARM, magic.getFilterType());

        clickFilter(1);
        assertEquals(FilterType.WHITECAT, magic.getFilterType());
        // Names this screen as the last ad screen and posts an AdCloseEvent after a free filter is
        // chosen. WHITECAT stays, which shows the waiting WARM is not applied a second time.
        AdActivity.lastAdActivityName = PsFilterActivity.class.getName();
        EventBus.getDefault().post(new AdCloseEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FilterType.WHITECAT, magic.getFilterType());
    }

    @Test
    public void noPictureClosesTheScreen() {
        // The screen from start is destroyed first so two screens are not both on the bus.
        controller.destroy();
        PictureStore.pictureBitmap = null;
        controller = Robolectric.buildActivity(PsFilterActivity.class).setup();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void picturePathGoesToSaveScreen() throws Exception {
        controller.destroy();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "filter.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            PictureStore.pictureBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With a Picture path the screen loads the file itself. The loop waits up to 200 rounds of
        // 20 ms for qib_contrast to show, and the picture frame is then expected to sit above it.
        controller = Robolectric.buildActivity(PsFilterActivity.class,
                new Intent().putExtra("Picture", file.getPath())).setup();
        activity = controller.get();
        View contrast = activity.findViewById(R.id.qib_contrast);
        for (int i = 0; i < 200 && contrast.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View picture = activity.findViewById(R.id.fl_picture);
        assertEquals(R.id.qib_contrast, ((ConstraintLayout.LayoutParams) picture.getLayoutParams()).bottomToTop);
        activity.findViewById(R.id.top_bar_right_image).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), next.getComponent().getClassName());
        // With no filter chosen, the unchanged 40-pixel-wide picture goes straight to the save
        // screen.
        assertEquals(40, PictureStore.saveBitmap.getWidth());

        // With a filter the loading tip stays up until the filtered picture is handed on.
        clickFilter(2);
        activity.findViewById(R.id.top_bar_right_image).performClick();
        // Checked 300 ms after confirming, while the filtered picture is still being made. The
        // loop then waits up to 100 rounds of 50 ms for the save screen.
        Dialog loading = ShadowDialog.getLatestDialog();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.isShowing());
        next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PsSaveActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(loading.isShowing());
    }
}

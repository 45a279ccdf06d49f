/*
 * Robolectric tests for the sticker editing screen. Setup writes a 120x80 white PNG to the cache
 * directory, starts the activity with that file's path under "Picture", and polls the main looper
 * until the image view has a drawable. Tests tap recycler items through a helper that idles the
 * looper before and after each click. One test checks the sticker panel and the handoff to the
 * save screen through PictureStore.saveBitmap and the started intent; the other checks that back
 * press closes the panel before it finishes the screen. Each test's activity is destroyed
 * afterwards.
 */
package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import charge.assistant.helper.activity.PsSaveActivity;
import charge.assistant.helper.activity.PsStickerActivity;
import charge.assistant.helper.weather.PictureStore;

import com.zero.magicshow.stickers.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsStickerActivityTest {

    private ActivityController<PsStickerActivity> controller;
    private PsStickerActivity activity;

    /** Destroyed so it leaves the event bus; a live one would take the next ad close event. */
    @After
    public void stop() {
        controller.destroy();
    }

    @Before
    public void start() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect; the file only has to decode
            // back to a 120x80 white image.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsStickerActivity.class)
                .putExtra("Picture", file.getPath());
        // setup() runs create, start, resume and visible, so the views exist when they are looked
        // up below.
        controller = Robolectric.buildActivity(PsStickerActivity.class, intent).setup();
        activity = controller.get();
        ImageView image = activity.findViewById(R.id.image);
        // Waits at most 200 rounds of 20 ms, about 4 s. It sleeps on the test thread so work
        // finishing elsewhere can post back, then idles the looper to run what was posted.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    private void click(int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // Idling first lets the recycler bind its items; findViewHolderForAdapterPosition returns
        // null for a position that has no bound holder.
        shadowOf(Looper.getMainLooper()).idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Advances the paused clock by 500 ms so delayed posts and animations started by the click
        // run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void stickerIsAddedAndHandedToSaveScreen() throws Exception {
        // Tapping the first sticker type must open the sticker panel before a sticker can be
        // picked from the second list.
        click(R.id.recycler_sticker_type, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_sticker).getVisibility());
        click(R.id.recycler_sticker, 0);
        assertFalse(((StickerView) activity.findViewById(R.id.sticker)).isStickerEmpty());

        // The unmodified picture shown on screen; it is used below as the baseline for comparing
        // pixels.
        Bitmap plain = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
        // Seeds the shared static so the test can afterwards see that the activity replaced it
        // with a different bitmap.
        PictureStore.saveBitmap = plain;
        activity.findViewById(R.id.top_bar_right_image).performClick();
        Intent next = null;
        // Polls up to about 4 s, because the save screen is only started once the work triggered
        // by the top-bar button has finished.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PsSaveActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("Picture")).isFile());
        // Same width as the 120-pixel source, so the merged result keeps the picture's size.
        assertEquals(120, PictureStore.saveBitmap.getWidth());
        // sameAs compares pixels, so a difference from the plain white picture shows that the
        // sticker was drawn into the result.
        assertFalse(PictureStore.saveBitmap.sameAs(plain));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesThePanelFirst() {
        click(R.id.recycler_sticker_type, 0);
        // With the panel open, the first back press only hides the panel; the second one below
        // finishes the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_sticker).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

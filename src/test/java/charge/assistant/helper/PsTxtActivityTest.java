/*
 * Robolectric tests for the text sticker screen. Setup puts a 200x100 white bitmap in
 * PictureStore.pictureBitmap, starts the activity, and waits until the typeface list has two
 * entries. The typeText helper opens the add-text dialog, fills it and confirms it. Tests then
 * check merging the text into the shared bitmap, refusal of empty text, the two-way link between
 * the alpha bar and the selected sticker, and which controls each tab shows. Each test's activity
 * is destroyed afterwards.
 */
package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import charge.assistant.helper.activity.PsTxtActivity;
import charge.assistant.helper.weather.PictureStore;

import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.e_2;
import com.zero.magicshow.stickers.f_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsTxtActivityTest {

    private ActivityController<PsTxtActivity> controller;
    private PsTxtActivity activity;
    /**
     * Looked up once in setup; every test reads the sticker state from this view.
     */
    private StickerView sticker;

    /** Destroyed so it leaves the event bus; a live one would take the next ad close event. */
    @After
    public void stop() {
        controller.destroy();
    }

    @Before
    public void start() throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // The activity reads its picture from this static, and on confirm it writes the merged
        // result back to the same place.
        PictureStore.pictureBitmap = picture;
        controller = Robolectric.buildActivity(PsTxtActivity.class).setup();
        activity = controller.get();
        RecyclerView typefaces = activity.findViewById(R.id.recycler_typeface);
        // Waits at most 100 rounds of 20 ms for the typeface list to reach two entries, sleeping
        // and then idling the looper so results posted back are applied.
        for (int i = 0; i < 100 && typefaces.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, typefaces.getAdapter().getItemCount());
        sticker = activity.findViewById(R.id.sticker);
    }

    private f_2 typeText(String text) {
        activity.findViewById(R.id.btn_add_text).performClick();
        f_2 dialog = (f_2) ShadowDialog.getLatestDialog();
        // The dialog's content view holds one group whose first child is the text field and whose
        // second child is the confirm control. This lookup depends on that order of children.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(text);
        root.getChildAt(1).performClick();
        // The dialog is returned so a caller can check whether it is still showing after
        // confirmation.
        return dialog;
    }

    @Test
    public void textStickerIsAddedAndMerged() {
        // Kept so the merged bitmap's width can be compared with the source's width afterwards.
        Bitmap before = PictureStore.pictureBitmap;
        typeText("Hi");
        assertFalse(sticker.isStickerEmpty());
        activity.findViewById(R.id.top_bar_right_image).performClick();
        // Idles the looper so the result code and the finish call made by the save click are
        // applied before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap merged = PictureStore.pictureBitmap;
        assertEquals(before.getWidth(), merged.getWidth());
        boolean textDrawn = false;
        // Scans columns, then rows, and stops at the first hit. The background is white with red
        // at 255, so any pixel whose red value is below 100 must come from the drawn text.
        for (int x = 0; x < merged.getWidth() && !textDrawn; x++) {
            for (int y = 0; y < merged.getHeight() && !textDrawn; y++) {
                textDrawn = Color.red(merged.getPixel(x, y)) < 100;
            }
        }
        assertTrue(textDrawn);
    }

    @Test
    public void emptyTextIsRefused() {
        // Confirming with an empty string must show the warning toast, leave the dialog open and
        // add no sticker.
        f_2 dialog = typeText("");
        assertEquals("请输入文字！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(sticker.isStickerEmpty());
    }

    @Test
    public void alphaMapsBothWays() {
        typeText("Hi");
        SeekBar bar = activity.findViewById(R.id.sb_alpha);
        bar.setProgress(50);
        // Robolectric does not send the listener callback when progress is set in code, so the
        // stop-tracking callback is called directly to apply 50 to the current sticker.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        e_2 text = (e_2) sticker.getCurrentSticker();
        // The test expects the sticker to report 155 after the bar was moved to 50.
        assertEquals(155, text.r());

        // The bar is reset to 0 first, so reading 50 after the touch shows that selecting the
        // sticker set the bar from the sticker's own value.
        bar.setProgress(0);
        long now = SystemClock.uptimeMillis();
        // A down event at the view's center lands on the sticker, which was placed there when it
        // was added.
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                sticker.getWidth() / 2f, sticker.getHeight() / 2f, 0));
        assertEquals(50, bar.getProgress());
    }

    @Test
    public void tabsShowOneControlAtATime() {
        // Selecting the third tab must show only the alpha bar and hide the typeface list and the
        // text options.
        activity.findViewById(R.id.rb_txt3).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sb_alpha).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_typeface).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_txt).getVisibility());
    }
}

/*
 * Tests PsActivity, which loads the file named by the "Picture" extra into an original view and an
 * edited view. A tool strip starts one screen per tool. A RESULT_OK answer adds
 * PictureStore.pictureBitmap as a new version in a back/forward history. Tools get the current
 * version through that same static field, and the save button passes the current version on in
 * PictureStore.saveBitmap. editor writes a 20×10 red PNG and waits until it is shown. applyTool
 * fakes a tool's answer with a bitmap one pixel wider than its input, so every version can be told
 * apart.
 */
package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import charge.assistant.helper.activity.PsActivity;
import charge.assistant.helper.activity.PsRotateActivity;
import charge.assistant.helper.activity.PsSaveActivity;
import charge.assistant.helper.weather.PictureStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
public class PsActivityTest {

    /**
     * Every test sets this, because close destroys it without a null check.
     */
    private ActivityController<PsActivity> controller;

    @After
    public void close() {
        controller.destroy();
    }

    private PsActivity editor() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        // A 20×10 red bitmap is written as a PNG into the cache dir, so the editor has a real file
        // to decode.
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsActivity.class)
                .putExtra("Picture", file.getAbsolutePath());
        controller = Robolectric.buildActivity(PsActivity.class, intent).setup();
        PsActivity activity = controller.get();
        // The picture appears only after setup returns. The loop idles the main looper for up to
        // 100 rounds of 50 ms until image_update holds a bitmap.
        for (int i = 0; i < 100 && shown(activity, R.id.image_update) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static Bitmap shown(Activity activity, int id) {
        // Returns null while the view has no drawable. Any drawable that is not a BitmapDrawable
        // would fail the cast.
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    private static RecyclerView tapTool(PsActivity activity, int position) {
        RecyclerView tools = activity.findViewById(R.id.recycler_ps);
        // The strip is sized 1080×200 and laid out so the holder at position exists before it is
        // clicked.
        tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 1080, 200);
        tools.findViewHolderForAdapterPosition(position).itemView.performClick();
        return tools;
    }

    /** Opens tool `position` from the strip and answers it with RESULT_OK and a new version. */
    private static Bitmap applyTool(PsActivity activity, int position) {
        tapTool(activity, position);
        Intent started = shadowOf(activity).getNextStartedActivity();
        Bitmap handed = PictureStore.pictureBitmap;
        // Checks that the tool was handed the currently shown version, compared by width.
        assertEquals(shown(activity, R.id.image_update).getWidth(), handed.getWidth());
        // The answer is one pixel wider than its input and 5 high. From the 20×10 picture the
        // first tool gives 21×5 and the next gives 22×5, so each version differs from the one
        // before.
        Bitmap result = Bitmap.createBitmap(handed.getWidth() + 1, 5, Bitmap.Config.ARGB_8888);
        PictureStore.pictureBitmap = result;
        // RESULT_OK is fed back to the activity, which must then show exactly the bitmap left in
        // PictureStore.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertSame(result, shown(activity, R.id.image_update));
        if (position == 1) {
            assertEquals(PsRotateActivity.class.getName(), started.getComponent().getClassName());
        }
        return result;
    }

    @Test
    public void toolResultUndoRedoAndSave() throws Exception {
        PsActivity activity = editor();
        Bitmap original = shown(activity, R.id.image_original);
        // Right after loading, both views hold the same bitmap object and neither history button
        // is enabled.
        assertSame(original, shown(activity, R.id.image_update));
        // On this screen qib_redo steps back and qib_undo steps forward, as the assertions below
        // show.
        View back = activity.findViewById(R.id.qib_redo);
        View forward = activity.findViewById(R.id.qib_undo);
        assertFalse(back.isEnabled());
        assertFalse(forward.isEnabled());

        View compare = activity.findViewById(R.id.qib_compare);
        // Holding qib_compare shows the original and hides the edit, and releasing it swaps them
        // back.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_original).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_update).getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.image_original).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_update).getVisibility());

        Bitmap rotated = applyTool(activity, 1);
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());

        // Back returns to the original and enables forward. Forward then restores the tool's
        // version and turns itself off at the end of the history.
        back.performClick();
        assertSame(original, shown(activity, R.id.image_update));
        assertFalse(back.isEnabled());
        assertTrue(forward.isEnabled());
        forward.performClick();
        assertSame(rotated, shown(activity, R.id.image_update));
        assertFalse(forward.isEnabled());

        // The top-bar button starts PsSaveActivity with the current version in
        // PictureStore.saveBitmap. A canceled save keeps the editor open, and an OK save finishes
        // it.
        activity.findViewById(R.id.topbar_right_btn).performClick();
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(rotated.getWidth(), PictureStore.saveBitmap.getWidth());
        shadowOf(activity).receiveResult(save, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(save, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editAfterUndoDropsLaterVersions() throws Exception {
        PsActivity activity = editor();
        Bitmap original = shown(activity, R.id.image_original);
        View back = activity.findViewById(R.id.qib_redo);
        View forward = activity.findViewById(R.id.qib_undo);
        // Two edits followed by two backs return to the original. A new edit from there drops both
        // later versions, leaving only the original and the latest.
        applyTool(activity, 0);
        applyTool(activity, 2);
        back.performClick();
        back.performClick();
        assertSame(original, shown(activity, R.id.image_update));

        Bitmap latest = applyTool(activity, 5);
        assertFalse(forward.isEnabled());
        back.performClick();
        assertSame(original, shown(activity, R.id.image_update));
        assertFalse(back.isEnabled());
        forward.performClick();
        assertSame(latest, shown(activity, R.id.image_update));
        assertFalse(forward.isEnabled());
    }

    @Test
    public void toolCancelKeepsHistory() throws Exception {
        PsActivity activity = editor();
        // Tool 3 of the six is answered with RESULT_CANCELED, which adds no version, so back stays
        // disabled.
        RecyclerView tools = tapTool(activity, 3);
        assertEquals(6, tools.getAdapter().getItemCount());
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertFalse(activity.findViewById(R.id.qib_redo).isEnabled());
    }

    @Test
    public void unreadablePictureShowsTheErrorAndToolsAndSaveWait() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsActivity.class)
                .putExtra("Picture", new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.png").getPath());
        controller = Robolectric.buildActivity(PsActivity.class, intent).setup();
        PsActivity activity = controller.get();
        // Waits for a dialog, then checks that its views show the error text.
        SelectWordActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(SelectWordActivityTest.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图片错误"));
        // With no picture loaded, neither a tool tap nor the save button starts a screen, and the
        // editor stays open.
        tapTool(activity, 0);
        activity.findViewById(R.id.topbar_right_btn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingPictureCloses() {
        // Without a Picture extra the editor finishes during setup.
        controller = Robolectric.buildActivity(PsActivity.class).setup();
        PsActivity activity = controller.get();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Tests the drawing board by hosting DrawFragment in a bare AppCompatActivity and driving it
 * through touches, clicks and the Robolectric main looper. Pixel checks map view coordinates back
 * into bitmap coordinates through the image view's matrix, so a stroke drawn at the panel centre
 * can be compared with the picture beneath it. Loading, applying strokes and saving finish
 * asynchronously, so the tests poll for them. Each test opens its own fragment, and close() tears
 * the activity down so nothing stays registered between tests.
 */
package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import charge.assistant.helper.activity.AddImageActivity;
import charge.assistant.helper.fragment.DrawFragment;
import charge.assistant.helper.weather.PictureStore;
import charge.assistant.helper.weather.ResourceUtils;
import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawFragmentTest {
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity host;
    private View root;

    private void open() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = controller.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DrawFragment()).commitNow();
        root = host.getSupportFragmentManager().getFragments().get(0).requireView();
        // Both conditions matter: the picture loads asynchronously, and the pixel helpers need a
        // laid-out panel, since a zero-size panel would put the centre at 0,0.
        waitUntil(() -> shown() != null && root.getWidth() > 0);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();   // unregisters the fragment from EventBus
    }

    private static void waitUntil(BooleanSupplier done) {
        // Polls up to 300 rounds of 20 ms looper time plus 10 ms of real sleep for background
        // threads. The final assert turns a timeout into a test failure rather than a silent pass.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(10); } catch (InterruptedException ignored) { }
        }
        assertTrue(done.getAsBoolean());
    }

    private Bitmap shown() {
        ImageViewTouch image = root.findViewById(R.id.imageEdit);
        // Returns null until the fragment has set a picture; the cast expects a BitmapDrawable.
        return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** The bitmap pixel under a point of the view, through the inverse of the image matrix. */
    private int pixelUnder(float x, float y) {
        return pixelUnder(shown(), x, y);
    }

    private int pixelUnder(Bitmap bitmap, float x, float y) {
        // Example: with the image scaled by 2 and moved 100 px right, view point (300, 50) inverts
        // to bitmap point (100, 25). The int casts truncate toward zero.
        Matrix inverse = new Matrix();
        ((ImageViewTouch) root.findViewById(R.id.imageEdit)).getImageViewMatrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return bitmap.getPixel((int) p[0], (int) p[1]);
    }

    private void stroke(float x, float y) {
        View panel = root.findViewById(R.id.paintPanel);
        // Draws a 40 px horizontal stroke centred on the point: down 20 px to the left, then move
        // and up 20 px to the right, all with one timestamp.
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 20, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + 20, y, 0));
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawApplyUndoRedo() {
        open();
        View undo = root.findViewById(R.id.undo_btn), redo = root.findViewById(R.id.redo_btn);
        assertEquals(View.INVISIBLE, undo.getVisibility());
        assertEquals(View.INVISIBLE, redo.getVisibility());
        View panel = root.findViewById(R.id.paintPanel);
        float x = panel.getWidth() / 2f, y = panel.getHeight() / 2f;
        // Taken before drawing, so undo can be checked against the untouched template.
        int template = pixelUnder(x, y);

        RecyclerView colors = root.findViewById(R.id.recyclerGraffitiColor);
        // qiv2_item is the selection mark. Tapping position 5 shows it there and hides it at the
        // previous selection, position 0.
        colors.findViewHolderForAdapterPosition(5).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, colors.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.qiv2_item).getVisibility());
        assertEquals(View.INVISIBLE, colors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qiv2_item).getVisibility());

        stroke(x, y);
        click(R.id.qibSaveDirect);
        // Committing the stroke is asynchronous; undo becoming visible shows it finished and was
        // recorded as a step.
        waitUntil(() -> undo.getVisibility() == View.VISIBLE);
        int pen = ResourceUtils.getGraffitiColors().get(5);
        assertEquals(pen, pixelUnder(x, y));
        assertEquals(View.INVISIBLE, redo.getVisibility());

        // Undo and redo complete within the idle in click(), so no polling is needed here.
        click(R.id.undo_btn);
        assertEquals(template, pixelUnder(x, y));
        assertEquals(View.INVISIBLE, undo.getVisibility());
        assertEquals(View.VISIBLE, redo.getVisibility());
        click(R.id.redo_btn);
        assertEquals(pen, pixelUnder(x, y));
        assertEquals(View.VISIBLE, undo.getVisibility());
        assertEquals(View.INVISIBLE, redo.getVisibility());
    }

    @Test
    public void addImageLoadsPickedTemplate() {
        open();
        click(R.id.qibAddImage);
        // Reading the intent consumes it, so a later getNextStartedActivity sees only newer
        // starts.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AddImageActivity.class.getName(), started.getComponent().getClassName());

        AddImageActivity add = Robolectric.buildActivity(AddImageActivity.class, started).setup().get();
        RecyclerView list = add.findViewById(R.id.list);
        assertEquals(PictureStore.getImages().size(), list.getAdapter().getItemCount());
        // The reply carries a drawable id under imagePath, not a file path, as the comparison with
        // getImages() shows.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();
        assertEquals((int) PictureStore.getImages().get(2), result.getIntExtra("imagePath", -1));

        Bitmap before = shown();
        // Delivering the result by hand plays the return from the picker. Polling on identity
        // works because loading replaces the bitmap object.
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, result);
        waitUntil(() -> shown() != before);
        assertEquals(0xFF81C784, shown().getPixel(150, 200));
        // Loading a template is itself an undoable step.
        assertEquals(View.VISIBLE, root.findViewById(R.id.undo_btn).getVisibility());
    }

    @Test
    public void saveWritesPicture() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("ext");   // isExternalStorageManager reads the first external dir
        open();
        File dir = new File(App.getInstance().getPicturesPath());
        // The names present before saving let the loop below pick out exactly the new file.
        List<String> before = dir.exists() ? Arrays.asList(dir.list()) : List.of();
        View panel = root.findViewById(R.id.paintPanel);
        float x = panel.getWidth() / 2f, y = panel.getHeight() / 2f;
        stroke(x, y);
        root.findViewById(R.id.qibSave).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();   // no ad
        shadowOf(Looper.getMainLooper()).runOneTask();   // the render starts
        // Moves the shadow clock 100 ms forward so delayed work posted by the save can run.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        waitUntil(() -> "作品已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before.size() + 1, dir.list().length);
        for (File saved : dir.listFiles()) {
            if (!before.contains(saved.getName())) {   // the strokes are in the saved picture
                // No colour was tapped in this test, so the stroke uses the starting pen colour at
                // index 0.
                int pen = ResourceUtils.getGraffitiColors().get(0);
                // This reuses the on-screen matrix, which only matches if the saved picture has
                // the same size as the shown one.
                assertEquals(pen, pixelUnder(BitmapFactory.decodeFile(saved.getPath()), x, y));
            }
        }
    }

    @Test
    public void saveWithoutPermissionAsksForIt() {
        ShadowEnvironment.addExternalDir("ext");
        open();
        // MODE_ERRORED on this app op makes the all-files access check fail, so save has to ask
        // for access instead of writing.
        host.getSystemService(AppOpsManager.class).setMode("android:manage_external_storage",
                host.getApplicationInfo().uid, host.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(R.id.qibSave);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(host).getNextStartedActivity().getAction());
        assertEquals(host.getString(R.string.permission_storage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void widthBarToolsAndColourToggle() {
        open();
        SeekBar bar = root.findViewById(R.id.seekbarGraffiti);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        assertTrue(root.findViewById(R.id.qibGraffitiP).isSelected());
        // setProgress from code does not call onStopTrackingTouch, so the test calls it directly;
        // that callback is where the width is taken.
        bar.setProgress(5);
        listener.onStopTrackingTouch(bar);      // pen width 15
        click(R.id.qibGraffitiE);
        assertTrue(root.findViewById(R.id.qibGraffitiE).isSelected());
        assertEquals(30, bar.getProgress());    // eraser starts at width 40
        bar.setProgress(2);
        listener.onStopTrackingTouch(bar);      // eraser width 12
        click(R.id.qibGraffitiP);
        // Each tool keeps its own width, and switching tools moves the bar back to that tool's
        // value. By the figures above, width is progress + 10.
        assertEquals(5, bar.getProgress());
        click(R.id.qibGraffitiE);
        assertEquals(2, bar.getProgress());

        View colors = root.findViewById(R.id.recyclerGraffitiColor);
        click(R.id.qibColorToggle);
        // The toggle hides the colour list with GONE, freeing its space, and shows it again on the
        // next tap.
        assertEquals(View.GONE, colors.getVisibility());
        click(R.id.qibColorToggle);
        assertEquals(View.VISIBLE, colors.getVisibility());
    }
}

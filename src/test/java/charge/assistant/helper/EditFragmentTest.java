/*
 * Tests the tools tab by hosting EditFragment in a plain FragmentActivity, tapping its two
 * function lists and answering the media picker by hand. Each tap starts an activity, which the
 * test reads back from the shadow activity. answer() then feeds in a picker result and returns
 * whatever the fragment starts next, so the route from tool through picker to editing screen can
 * be checked. The rotate test goes on into the rotate screen and checks the bitmap it hands to the
 * save screen through PictureStore.
 */
package charge.assistant.helper;

import static charge.assistant.helper.SplicingActivityTest.closeAll;
import static charge.assistant.helper.SplicingActivityTest.launch;
import static charge.assistant.helper.SplicingActivityTest.pictures;
import static charge.assistant.helper.SplicingActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import charge.assistant.helper.activity.PsGraffitiActivity;
import charge.assistant.helper.activity.PsRotateActivity;
import charge.assistant.helper.activity.PsSaveActivity;
import charge.assistant.helper.activity.PuzzleModelActivity;
import charge.assistant.helper.activity.SplicingActivity;
import charge.assistant.helper.fragment.EditFragment;
import charge.assistant.helper.weather.PictureStore;

import com.quexin.pickmedialib.MediaModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import jzfd.tppdfzhv.kbdwry.R;

/** The tools tab, hosted as Android hosts any fragment (nothing in the app adds it). */
@RunWith(RobolectricTestRunner.class)
public class EditFragmentTest {

    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;

    @Before
    public void host() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EditFragment()).commitNow();
        // Runs whatever the fragment posted while being created, so the lists exist before a test
        // taps them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        // The fragment leaves the event bus only when destroyed.
        controller.destroy();
        closeAll();
    }

    private void tap(int listId, int position) {
        RecyclerView list = host.findViewById(listId);
        // RecyclerView binds holders only during layout, so without this fixed 1080 by 600 pass
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent answer(Intent pick, ArrayList<MediaModel> picked) {
        // The picker's reply is a RESULT_OK intent with the picked list under pick_result; the
        // fragment reacts by starting the next screen.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("pick_result", picked));
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void multiPickGoesToSplicing() throws Exception {
        tap(R.id.funList1, 1);
        Intent pick = shadowOf(host).getNextStartedActivity();
        // Splicing takes between 2 and 50 pictures, so the picker is opened with those bounds.
        assertEquals(2, pick.getIntExtra("pick_min", 0));
        assertEquals(50, pick.getIntExtra("pick_max", 0));
        Intent started = answer(pick, pictures(10, 10, 20, 20));
        assertEquals(SplicingActivity.class.getName(), started.getComponent().getClassName());
        // Both picked pictures are passed on under MediaModel.
        assertEquals(2, started.<MediaModel>getParcelableArrayListExtra("MediaModel").size());
    }

    @Test
    public void singlePickRoutesByRequestCode() throws Exception {
        // One list is answered twice, and only the tapped tool decides where it goes: position 3
        // to rotate, position 0 to the graffiti screen.
        ArrayList<MediaModel> picked = pictures(10, 10);
        tap(R.id.funList, 3);
        Intent started = answer(shadowOf(host).getNextStartedActivity(), picked);
        assertEquals(PsRotateActivity.class.getName(), started.getComponent().getClassName());
        // The picture's path goes on as the Picture extra.
        assertEquals(picked.get(0).getPath(), started.getStringExtra("Picture"));

        tap(R.id.funList, 0);
        started = answer(shadowOf(host).getNextStartedActivity(), picked);
        assertEquals(PsGraffitiActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rotateShowsThePickedPictureAndHandsItTurnedToSave() throws Exception {
        PictureStore.pictureBitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);   // left by an earlier edit
        tap(R.id.funList, 3);
        Intent rotate = answer(shadowOf(host).getNextStartedActivity(), pictures(30, 10));
        PsRotateActivity screen = launch(PsRotateActivity.class, rotate);
        ImageView picture = screen.findViewById(R.id.iv_picture);
        // The picture decodes asynchronously, so the test polls until the image view has a
        // drawable.
        waitUntil(() -> picture.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // Width 30 shows that the picked picture was loaded, not the 5 by 5 bitmap left in
        // PictureStore.
        assertEquals(30, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(15, 5));

        screen.findViewById(R.id.qib_rotate).performClick();
        screen.findViewById(R.id.top_bar_right_image).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(PsSaveActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // One quarter turn swaps the sides, so the 30-wide picture comes out 10 wide and 30 high.
        assertEquals(10, PictureStore.saveBitmap.getWidth());
        assertEquals(30, PictureStore.saveBitmap.getHeight());
        assertEquals(Color.RED, PictureStore.saveBitmap.getPixel(5, 15));
    }

    @Test
    public void puzzleOpensWithoutPicker() {
        tap(R.id.funList1, 0);
        // Puzzle needs no picture up front, so its tap starts PuzzleModelActivity directly.
        assertEquals(PuzzleModelActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}

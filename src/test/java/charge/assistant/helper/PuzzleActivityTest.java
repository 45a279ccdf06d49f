/*
 * Robolectric tests for choosing a puzzle layout and building the puzzle. The layout list activity
 * is launched, an item is tapped, and the returned picker request is answered through
 * receiveResult. The test then checks the intent that opens the puzzle screen, launches that
 * screen and waits for its pieces. Shared helpers for launching, building picture results, waiting
 * and closing come from SplicingActivityTest, and closeAll runs after each test.
 */
package charge.assistant.helper;

import static charge.assistant.helper.SplicingActivityTest.closeAll;
import static charge.assistant.helper.SplicingActivityTest.launch;
import static charge.assistant.helper.SplicingActivityTest.pictures;
import static charge.assistant.helper.SplicingActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import charge.assistant.helper.activity.PuzzleActivity;
import charge.assistant.helper.activity.PuzzleModelActivity;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {

    @After
    public void close() {
        // Runs after every test so activities launched through the shared helper do not carry over
        // into the next test.
        closeAll();
    }


    /** Taps the layout at `position` and returns the picker request. */
    private static Intent tapLayout(PuzzleModelActivity activity, int position) {
        // Taps the layout at the given position and returns the picker request it started.
        RecyclerView list = activity.findViewById(R.id.recycler_picture_puzzle);
        // Measures and lays out the list at a fixed 1080x4000, so holders exist for the tapped
        // position without a window layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns null if the tap started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static PuzzleLayout layoutAt(PuzzleModelActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_picture_puzzle);
        // Reads the layout object straight from the adapter, so the tests can check area counts
        // and layout kinds.
        return (PuzzleLayout) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(position);
    }

    @Test
    public void layoutPickedPicturesPlacedAndSaved() throws Exception {
        PuzzleModelActivity model = launch(PuzzleModelActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = tapLayout(model, 1);
        // Layout 1 has two areas, so the picker is asked for exactly two pictures, no more and no
        // fewer.
        assertEquals(2, layoutAt(model, 1).getAreaCount());
        // Exactly one picture per area.
        assertEquals(2, pick.getIntExtra("pick_min", 0));
        assertEquals(2, pick.getIntExtra("pick_max", 0));
        // Delivers a successful picker result carrying the chosen pictures, just as the picker
        // screen would return it.
        shadowOf(model).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("pick_result", pictures(40, 30, 30, 40)));
        Intent start = shadowOf(model).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), start.getComponent().getClassName());
        // This layout is reported with type 1; the slant test below expects type 0 for a
        // NumberSlantLayout.
        assertEquals(1, start.getIntExtra("type", -1));
        assertEquals(2, start.getIntExtra("piece_size", -1));

        PuzzleActivity puzzle = launch(PuzzleActivity.class, start);
        PuzzleView view = puzzle.findViewById(R.id.puzzle_view);
        // The pieces are filled in after launch, so the test waits until both are placed.
        waitUntil(() -> view.getPieceCount() == 2);
        assertEquals(2, view.getPieceCount());

        // Environment.isExternalStorageManager() needs a storage volume to look at.
        ShadowEnvironment.addExternalDir("storage");
        // Granting all-files access lets the save path proceed instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        puzzle.findViewById(R.id.topbar_right_btn).performClick();
        // The activity finishes once saving is done, so finishing is the signal to check the toast
        // and the output.
        waitUntil(puzzle::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        // Exactly one non-empty file must appear in the app's pictures folder.
        File[] saved = new File(App.getInstance().getPicturesPath()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void slantLayoutAndExtraPicturesBeyondTheAreas() throws Exception {
        PuzzleModelActivity model = launch(PuzzleModelActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        int position = 0;
        // Walks the adapter positions until it reaches the first NumberSlantLayout.
        while (!(layoutAt(model, position) instanceof NumberSlantLayout)) {
            position++;
        }
        // A cancelled pick must start nothing, which getNextStartedActivity shows by returning
        // null.
        shadowOf(model).receiveResult(tapLayout(model, position), Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(model).getNextStartedActivity());

        Intent pick = tapLayout(model, position);
        shadowOf(model).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("pick_result", pictures(10, 10, 20, 20, 30, 30)));
        Intent start = shadowOf(model).getNextStartedActivity();
        assertEquals(0, start.getIntExtra("type", -1));
        PuzzleActivity puzzle = launch(PuzzleActivity.class, start);
        PuzzleView view = puzzle.findViewById(R.id.puzzle_view);
        // The layout has two areas, so only two pieces are placed even though more pictures were
        // returned.
        waitUntil(() -> view.getPieceCount() == 2);
        // Only as many pieces as the layout has areas.
        assertEquals(2, view.getPieceCount());
    }

    @Test
    public void missingExtrasClose() {
        // Launched with no intent and so without its extras, the puzzle screen finishes at once.
        assertTrue(launch(PuzzleActivity.class, null).isFinishing());
    }
}

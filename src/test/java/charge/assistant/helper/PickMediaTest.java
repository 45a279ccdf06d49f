/*
 * Exercises PickMediaActivity through PickMediaContract. createIntent turns PickMediaParams into a
 * launch intent, the activity lists matching files from DCIM on shadow external storage, and
 * parseResult turns the result code and intent back into a PickMediaResult. files creates five
 * empty files: three pictures, one video and one text file. The pictures give the expected count
 * of 3 and the video the count of 1. The helpers find views by tag and lay the list out so view
 * holders exist. tap lays the list out again after each click so the next lookup finds bound
 * holders.
 */
package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quexin.pickmedialib.PickMediaActivity;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickMediaParams;
import com.quexin.pickmedialib.PickMediaResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PickMediaTest {

    private File dcim;

    @Before
    public void files() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        // The files are empty, so the counts can only come from file names. a.jpg, b.png and c.jpg
        // count as pictures, clip.mp4 as the video, and note.txt as neither.
        for (String name : new String[]{"a.jpg", "b.png", "c.jpg", "clip.mp4", "note.txt"}) {
            new File(dcim, name).createNewFile();
        }
    }

    private Activity open(PickMediaContract contract, PickMediaParams params) {
        Intent intent = contract.createIntent(RuntimeEnvironment.getApplication(), params);
        Activity activity = Robolectric.buildActivity(PickMediaActivity.class, intent).setup().get();
        // Lets the work the picker posted during setup run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private RecyclerView list(Activity activity) {
        // The list is found by its "media_list" tag and given an exact size of 1080×1920. Laying
        // it out creates the holders that tap looks up.
        RecyclerView list = activity.getWindow().getDecorView().findViewWithTag("media_list");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Another measure and layout pass after the click rebinds the list, so the next lookup
        // sees current holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private View confirm(Activity activity) {
        return activity.getWindow().getDecorView().findViewWithTag("confirm");
    }

    @Test
    public void picturesOfferedAndChoiceReturnedWithRequestCode() {
        PickMediaContract contract = new PickMediaContract();
        PickMediaParams params = new PickMediaParams();
        params.picture();
        params.requestCode(7);
        Activity activity = open(contract, params);
        RecyclerView list = list(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        // With nothing chosen, confirm starts disabled.
        assertFalse(confirm(activity).isEnabled());

        // Taps on items 0 and 1 under default limits still return one item. Its path lies in DCIM
        // and ends in "g", which matches both .jpg and .png.
        tap(list, 0);
        tap(list, 1);
        assertTrue(confirm(activity).isEnabled());
        confirm(activity).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        PickMediaResult result = contract.parseResult(shadow.getResultCode(), shadow.getResultIntent());
        assertTrue(result.isPicked());
        // The request code 7 set on the params comes back through parseResult.
        assertEquals(7, result.getRequestCode());
        assertEquals(1, result.getResultData().size());
        assertTrue(result.getResultData().get(0).getPath().startsWith(dcim.getAbsolutePath()));
        assertTrue(result.getResultData().get(0).getPath().endsWith("g"));
    }

    @Test
    public void minAndMaxBoundTheChoice() {
        PickMediaContract contract = new PickMediaContract();
        PickMediaParams params = new PickMediaParams();
        params.picture();
        // With min and max both 2, one tap keeps confirm disabled. Taps on 0, 1 and 2 still return
        // two items, so the third tap cannot push the choice past the maximum.
        params.min(2);
        params.max(2);
        params.requestCode(2);
        Activity activity = open(contract, params);
        RecyclerView list = list(activity);
        tap(list, 0);
        assertFalse(confirm(activity).isEnabled());
        tap(list, 1);
        tap(list, 2);
        assertTrue(confirm(activity).isEnabled());
        confirm(activity).performClick();
        ShadowActivity shadow = shadowOf(activity);
        PickMediaResult result = contract.parseResult(shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(2, result.getResultData().size());
        assertEquals(2, result.getRequestCode());
    }

    @Test
    public void videosOnlyWhenAskedAndCancelReturnsNothing() {
        PickMediaContract contract = new PickMediaContract();
        PickMediaParams params = new PickMediaParams();
        params.video();
        params.max(9);
        params.requestCode(3);
        Activity activity = open(contract, params);
        RecyclerView list = list(activity);
        // video() lists only clip.mp4 of the five files.
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, 0);
        // Back after a tap finishes with RESULT_CANCELED. parseResult then reports nothing picked
        // and an empty list, not the tapped item.
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        PickMediaResult result = contract.parseResult(shadow.getResultCode(), shadow.getResultIntent());
        assertFalse(result.isPicked());
        assertTrue(result.getResultData().isEmpty());
    }
}

/*
 * Tests the save screen, which takes PictureStore.saveBitmap, under Robolectric. Saving writes a
 * file and a WorkModel row and returns RESULT_OK, and sharing writes once and reuses the file's
 * content Uri. A missing picture closes the screen at once.
 */
package charge.assistant.helper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import charge.assistant.helper.entity.WorkModel;
import charge.assistant.helper.weather.PictureStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
public class PsSaveActivityTest extends ToolScreenSteps {

    @Test
    public void saveWritesPictureRecordsWorkAndReturnsOk() {
        PictureStore.saveBitmap = picture(40, 30);
        PsSaveActivity activity = open(PsSaveActivity.class, null);
        activity.findViewById(R.id.btn_save).performClick();
        // The screen finishes some time after the click, so the test waits for it instead of
        // checking at once.
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The newest WorkModel row, by descending id, holds the written file's path; its folder
        // name must end with the app name.
        File saved = new File(LitePal.order("id desc").find(WorkModel.class).get(0).getPath());
        assertTrue(saved.getParent().endsWith(activity.getString(R.string.app_name)));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void shareSavesOnceThenSharesTheSameFile() {
        PictureStore.saveBitmap = picture(40, 30);
        PsSaveActivity activity = open(PsSaveActivity.class, null);
        activity.findViewById(R.id.btn_share).performClick();
        Uri first = sharedUri(started(activity));
        activity.findViewById(R.id.btn_share).performClick();
        // started consumed the first intent, so the next started one belongs to the second press
        // and must carry the same Uri.
        assertEquals(first, sharedUri(shadowOf(activity).getNextStartedActivity()));
        assertEquals("content", first.getScheme());
    }

    @Test
    public void noPictureClosesTheScreen() {
        PictureStore.saveBitmap = null;
        assertTrue(open(PsSaveActivity.class, null).isFinishing());
    }

    /**
     * Unwraps the chooser to its ACTION_SEND intent and returns the EXTRA_STREAM Uri, asserting
     * each action on the way.
     */
    private static Uri sharedUri(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}

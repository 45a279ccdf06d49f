/*
 * Tests the screen that lists folders of slide pictures in the app's PPT cache and turns a tapped
 * folder into a PDF in the documents folder. Each test builds its folders on disk, starts
 * FileChoiceActivity and taps a row. Success shows as an EventBusBean the test receives as a
 * subscriber, plus the files in the documents folder; failure shows as the dialogs displayed.
 * setUp and tearDown clear the cache so no folder carries over between tests.
 */
package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import charge.assistant.helper.activity.FileChoiceActivity;
import charge.assistant.helper.adapter.PptFileAdapter;
import charge.assistant.helper.entity.event.EventBusBean;
import charge.assistant.helper.weather.FileUtils;
import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
public class FileChoiceActivityTest {
    private File cache;
    /**
     * Set by onEvent when the activity posts; it stays null unless the test registered itself on
     * the default bus.
     */
    private EventBusBean posted;
    private ActivityController<FileChoiceActivity> controller;

    @Subscribe
    public void onEvent(EventBusBean event) {
        posted = event;
    }

    @Before
    public void setUp() {
        cache = new File(App.getInstance().getPptCachePath());
        deleteAll(cache);
        cache.mkdirs();
        // storage(true) lets the listing run; the permission test below switches it off to reach
        // the ask button.
        SelectWordActivityTest.storage(true);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        deleteAll(cache);
    }

    private static void deleteAll(File file) {
        // Children are deleted first because a directory only deletes when empty. listFiles
        // returns null for a plain or missing file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    private File folder(String name, int pictures, long time) throws Exception {
        File dir = new File(cache, name);
        dir.mkdirs();
        for (int i = 0; i < pictures; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                Bitmap slide = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                slide.eraseColor(Color.BLUE);
                slide.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Set after the pictures are written, since adding files would move the folder's own
        // modified time.
        dir.setLastModified(time);
        return dir;
    }

    private FileChoiceActivity start() {
        controller = Robolectric.buildActivity(FileChoiceActivity.class, new Intent().putExtra("type", 1000)).setup();
        return controller.get();
    }

    private static void tapRow(FileChoiceActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.recycler_doc);
        // measure(0, 0) is an UNSPECIFIED spec both ways; the layout that follows binds the row
        // holders the tap needs.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File[] pdfs() {
        File[] files = new File(App.getInstance().getDocumentsPath()).listFiles();
        // listFiles gives null when the documents folder does not exist yet, which counts here as
        // no PDFs.
        return files == null ? new File[0] : files;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void folderOfPicturesBecomesOnePdf() throws Exception {
        folder("slides", 3, 1000_000L);
        // Registered before the activity starts, so an event posted during conversion cannot be
        // missed.
        EventBus.getDefault().register(this);
        FileChoiceActivity activity = start();
        tapRow(activity, 0);
        // The event marks the end of conversion, so the PDF can be counted right after.
        SelectWordActivityTest.waitFor(() -> posted != null);
        EventBus.getDefault().unregister(this);
        assertEquals(1, pdfs().length);
        List<Bitmap> pages = FileUtils.toBitmaps(pdfs()[0]);
        assertEquals(3, pages.size());
        int pixel = pages.get(1).getPixel(20, 15);
        // Page 2 is checked by colour ranges rather than exact equality, so small shifts from
        // re-encoding the picture still pass. The message shows the pixel in hex.
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 50 && Color.green(pixel) < 50);
    }

    @Test
    public void emptyFolderIsNotConverted() throws Exception {
        // A folder with no pictures is refused with a dialog instead of producing a PDF.
        folder("empty", 0, 1000_000L);
        FileChoiceActivity activity = start();
        tapRow(activity, 0);
        SelectWordActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(0, pdfs().length);
        assertNull(posted);
        assertTrue(SelectWordActivityTest.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "无可转换内容"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void folderWithAFileThatIsNoPictureFailsWithATip() throws Exception {
        File dir = folder("notes", 0, 1000_000L);
        Files.write(new File(dir, "notes.txt").toPath(), "text".getBytes());
        FileChoiceActivity activity = start();
        tapRow(activity, 0);
        // Two dialogs appear: the loading one, then the failure tip. The loading one must be
        // dismissed by then.
        SelectWordActivityTest.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertTrue(SelectWordActivityTest.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转换失败"));
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());   // the loading dialog
        assertEquals(0, pdfs().length);
    }

    @Test
    public void listLoadsWhenAllFilesAccessIsAllowedOnTheSystemPage() throws Exception {
        folder("slides", 1, 1000_000L);
        SelectWordActivityTest.storage(false);
        FileChoiceActivity activity = start();
        TextView ask = activity.findViewById(R.id.empty_view_button);
        assertEquals("点击申请权限", ask.getText().toString());
        ask.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.getAction());
        // This order plays leaving for the system settings page and coming back with access
        // granted: stop, allow storage, restart, deliver the page's result, resume.
        controller.pause().stop();
        SelectWordActivityTest.storage(true);
        controller.restart();
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, null);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        PptFileAdapter adapter = (PptFileAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_doc)).getAdapter();
        assertEquals(1, adapter.getData().size());
        assertEquals("slides", adapter.getData().get(0).getName());
    }

    @Test
    public void newestFolderIsListedFirst() throws Exception {
        // The folders are created out of time order, and by name the order would be mid, new, old,
        // so only sorting by modified time puts new first.
        folder("old", 1, 1000_000L);
        folder("new", 1, 3000_000L);
        folder("mid", 1, 2000_000L);
        FileChoiceActivity activity = start();
        PptFileAdapter adapter = (PptFileAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_doc)).getAdapter();
        assertEquals("new", adapter.getData().get(0).getName());
        assertEquals("mid", adapter.getData().get(1).getName());
        assertEquals("old", adapter.getData().get(2).getName());
    }
}

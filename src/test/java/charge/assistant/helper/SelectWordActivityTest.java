/*
 * Robolectric tests for the screen that lists local documents by type and converts the selected
 * ones to pictures. Setup grants all-files access and writes a two-page PDF into Documents and a
 * two-line text file into Downloads. The tests switch the pager's tabs, wait for each tab's list
 * to load, select files and count the pictures written. Shared helpers for polling, searching the
 * view tree and setting up storage are static so other tests can use them. They also cover leaving
 * the screen while work is still running and the case where permission is missing.
 */
package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import charge.assistant.helper.activity.SelectWordActivity;
import charge.assistant.helper.entity.FileBean;
import charge.assistant.helper.fragment.WordFragment;
import charge.assistant.helper.weather.PdfWriter;
import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
public class SelectWordActivityTest {
    private File pdf;
    private File txt;
    private ActivityController<SelectWordActivity> controller;

    @After
    public void destroy() {
        // Some tests destroy the activity themselves; destroying it a second time is skipped.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Before
    public void files() throws Exception {
        storage(true);
        // Two bitmaps give a two-page PDF, so converting it is expected to produce two pictures.
        ArrayList<Bitmap> pages = new ArrayList<>(Arrays.asList(
                Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888)));
        File docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // createPdf returns the path of the written PDF, and the File is built from that path.
        pdf = new File(PdfWriter.createPdf(pages, docs.getPath(), "two.pdf"));
        txt = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "note.txt");
        txt.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(txt)) {
            // The text file holds two lines; converting it is expected to produce one picture.
            writer.write("第一行\nsecond line");
        }
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s, idling the main looper after each sleep,
     * then asserts so a timeout fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text exactly equals the given
     * string.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** All-files access (the system's check needs a volume); shared folders under the storage root as on a device. */
    static void storage(boolean granted) {
        App app = (App) RuntimeEnvironment.getApplication();
        // Adds an external volume first, because the all-files access check needs a storage volume
        // to exist.
        ShadowEnvironment.addExternalDir("external");
        // Points the public directories at the external storage root, so Documents and Downloads
        // resolve under it as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Sets the all-files access app op to allowed or errored for this app's uid.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private SelectWordActivity start() {
        // Every test opens the screen with the "Type" extra set to "png".
        controller = Robolectric.buildActivity(SelectWordActivity.class, new Intent().putExtra("Type", "png")).setup();
        return controller.get();
    }

    /** Shows the tab and returns its list once loaded. */
    private RecyclerView tab(SelectWordActivity activity, int position) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.page)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", and
        // that tag is how the tab's fragment is found here.
        WordFragment fragment = (WordFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.page + ":" + position);
        RecyclerView rv = fragment.getView().findViewById(R.id.rv);
        // The adapter's empty layout is only present once the list has loaded, so the test waits
        // for it.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getEmptyLayout() != null);
        return rv;
    }

    private static String paths(RecyclerView rv) {
        StringBuilder names = new StringBuilder();
        for (Object bean : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            // Joins the file names with spaces in list order, for example "two.pdf note.txt"; an
            // empty list gives "".
            names.append(new File(((FileBean) bean).getPath()).getName()).append(' ');
        }
        return names.toString().trim();
    }

    private static int pictures() {
        String[] names = new File(App.getInstance().getPicturesPath()).list();
        // list() returns null when the folder does not exist yet, and that case counts as zero
        // pictures.
        return names == null ? 0 : names.length;
    }

    private void convertFirst(SelectWordActivity activity, int position, int pages) throws InterruptedException {
        RecyclerView rv = tab(activity, position);
        // Measures with unspecified size and then lays out at 1000x2000, so the first holder is
        // bound before its check box is clicked.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check).performClick();
        int before = pictures();
        ((View) rv.getParent()).findViewById(R.id.convert).performClick();
        // Waits until exactly as many new pictures exist as the document has pages.
        waitFor(() -> pictures() == before + pages);
        assertEquals("转化图片完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdfAndTextAreConvertedToPictures() throws Exception {
        SelectWordActivity activity = start();
        // Tab 4 lists the PDF, so two pictures are expected; tab 5 lists the text file, which
        // gives one more picture.
        convertFirst(activity, 4, 2);
        convertFirst(activity, 5, 1);
        assertTrue(new File(App.getInstance().getPicturesPath()).list()[0].endsWith(".png"));
    }

    @Test
    public void eachTabListsItsType() throws Exception {
        SelectWordActivity activity = start();
        ViewPager page = activity.findViewById(R.id.page);
        assertEquals(6, page.getAdapter().getCount());
        assertEquals("全部", page.getAdapter().getPageTitle(0));
        String all = paths(tab(activity, 0));
        // The order of the two files in the "all" tab is not fixed, so both orders are accepted.
        assertTrue(all, all.matches("two.pdf note.txt|note.txt two.pdf"));
        assertEquals("", paths(tab(activity, 1)));
        assertEquals("two.pdf", paths(tab(activity, 4)));
        assertEquals("note.txt", paths(tab(activity, 5)));
    }

    @Test
    public void leavingWhileFilesLoadOrConvertDoesNotCrash() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Crashes on background threads go to the default handler, so they are collected here and
        // checked at the end instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            start();
            controller.pause().stop().destroy();   // the lists are still being queried
            SelectWordActivity activity = start();
            RecyclerView rv = tab(activity, 4);
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 2000);
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check).performClick();
            int before = pictures();
            ((View) rv.getParent()).findViewById(R.id.convert).performClick();
            controller.pause().stop().destroy();   // the PDF is still being converted
            // The conversion keeps running after the activity is destroyed, and both pages still
            // get written.
            waitFor(() -> pictures() == before + 2);
            // The extra wait and idle give late callbacks time to reach the destroyed activity, so
            // any crash they cause is caught.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restored in finally so a failed run does not leave the collecting handler in place
            // for later tests.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void convertWithNothingSelectedAsksForAFile() throws Exception {
        SelectWordActivity activity = start();
        RecyclerView rv = tab(activity, 0);
        // Nothing is selected, so the button must show a prompt and write no pictures.
        int before = pictures();
        ((View) rv.getParent()).findViewById(R.id.convert).performClick();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        assertEquals(before, pictures());
    }

    @Test
    public void withoutPermissionTheEmptyViewOffersToAsk() {
        // Revokes access after setup; the files written in setup remain on disk.
        storage(false);
        SelectWordActivity activity = start();
        QMUIEmptyView empty = activity.findViewById(R.id.empty_view);
        assertTrue(empty.isShowing());
        assertTrue(hasText(empty, "未授予访问存储权限，无法访问本地文档"));
        // Without permission the pager gets no adapter, so no tab lists anything.
        assertNull(((ViewPager) activity.findViewById(R.id.page)).getAdapter());
    }
}

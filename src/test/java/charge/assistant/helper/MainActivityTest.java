/*
 * Builds MainActivity under Robolectric and checks three things: the bottom tab buttons, the works
 * gallery filled from saved WorkModel records, and the buttons on its Tab1Fragment and
 * Tab2Fragment pages. start keeps the controller so that closeMain can destroy the screen
 * afterwards. Clicks go through click, which idles the main looper so deferred steps run before
 * any assertion. One such step is the ad step that comes before a screen starts.
 */
package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import charge.assistant.helper.activity.FileChoiceActivity;
import charge.assistant.helper.activity.SelectWordActivity;
import charge.assistant.helper.activity.WebwebActivity;
import charge.assistant.helper.adapter.ArticleAdapter;
import charge.assistant.helper.entity.WorkModel;
import charge.assistant.helper.fragment.Tab1Fragment;
import charge.assistant.helper.fragment.Tab2Fragment;
import jzfd.tppdfzhv.kbdwry.R;

/** The main screen: its pages, their buttons, and the works gallery. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by start. closeMain destroys it without a null check, so every test must call start.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Screens stay registered for ad events until destroyed, so each test closes its own. */
    @After
    public void closeMain() {
        controller.destroy();
    }

    private static void click(View view) {
        view.performClick();
        // Runs the work the click posted to the paused main looper. Without this, a screen started
        // after a deferred step would not yet be recorded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of one of the main screen's pages, lets the ad step run, and returns the screen started. */
    private static Intent clickAndFollow(MainActivity main, Class<? extends Fragment> page, int id) {
        // Clicks the view in every attached fragment of the page class. If none is attached,
        // nothing is clicked and the call returns null unless an earlier started screen was left
        // unread.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                click(fragment.requireView().findViewById(id));
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theBottomButtonsSwitchPagesAndIcons() {
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.pager);
        ImageView docs = main.qib4;
        // qib4 turns to page 1 and shows its selected icon. qib3 then turns to page 2 and puts
        // qib4's normal icon back. qib2 returns to page 0.
        click(docs);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.mipmap.tab3_sel, shadowOf(docs.getDrawable()).getCreatedFromResId());
        ImageView settings = main.qib3;
        click(settings);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.tab3_nor, shadowOf(docs.getDrawable()).getCreatedFromResId());
        click(main.qib2);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aSavedWorkComesFirstInTheGalleryAndOpensThePreview() {
        // a is saved before b, and the adapter lists b first, so the most recently saved record
        // comes first.
        for (String path : new String[]{"/sdcard/Pictures/a.png", "/sdcard/Pictures/b.png"}) {
            WorkModel work = new WorkModel();
            work.setPath(path);
            work.save();
        }
        MainActivity main = start();
        RecyclerView gallery = main.findViewById(R.id.recyclerMyVideo);
        ArticleAdapter adapter = (ArticleAdapter) gallery.getAdapter();
        assertEquals("/sdcard/Pictures/b.png", adapter.getItem(0).getPath());
        assertEquals("/sdcard/Pictures/a.png", adapter.getItem(1).getPath());
        // Measuring and laying out at 320×480 makes the RecyclerView bind view holders. Without
        // that, findViewHolderForAdapterPosition returns null.
        gallery.measure(0, 0);
        gallery.layout(0, 0, 320, 480);
        click(gallery.findViewHolderForAdapterPosition(0).itemView);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals("cc.shinichi.library.ImagePreviewActivity", preview.getComponent().getClassName());
    }

    @Test
    public void thePagesButtonsOpenTheirScreens() {
        MainActivity main = start();
        // Each clickAndFollow reads and consumes the screen it started, so the next call sees only
        // its own. The Tab1 qib1 button also passes Type "png".
        assertEquals(WebwebActivity.class.getName(), clickAndFollow(main, Tab2Fragment.class, R.id.qib3).getComponent().getClassName());
        assertEquals("com.quexin.pickmedialib.PickMediaActivity", clickAndFollow(main, Tab2Fragment.class, R.id.qib1).getComponent().getClassName());
        Intent word = clickAndFollow(main, Tab1Fragment.class, R.id.qib1);
        assertEquals(SelectWordActivity.class.getName(), word.getComponent().getClassName());
        assertEquals("png", word.getStringExtra("Type"));
        assertEquals(FileChoiceActivity.class.getName(), clickAndFollow(main, Tab1Fragment.class, R.id.qib2).getComponent().getClassName());
    }
}

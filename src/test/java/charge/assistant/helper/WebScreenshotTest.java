/*
 * Covers the address entry screen and the web screenshot screen: typing or building an address,
 * the hand-off between the two screens, back navigation through page history, and saving a
 * full-page capture to the pictures folder. PageShadow is installed for every test through Config,
 * so the capture always gets a blank picture of fixed size. Every screen started through start is
 * closed after its test.
 */
package charge.assistant.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Picture;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import charge.assistant.helper.activity.WebScreenshotActivity;
import charge.assistant.helper.activity.WebwebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebScreenshotTest.PageShadow.class)
public class WebScreenshotTest {

    /** Robolectric's WebView renders nothing; this hands the capture a 40x120 page picture. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        @Implementation
        protected Picture capturePicture() {
            // Nothing is drawn between begin and end, so the picture records only its 40×120 size.
            Picture p = new Picture();
            p.beginRecording(40, 120);
            p.endRecording();
            return p;
        }
    }

    // Screens left open would still take the ad-close event meant for the next test's screen.
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // close runs each recorded screen through the rest of its lifecycle to destroy; the list
        // is an instance field, so each test starts with it empty.
        for (ActivityController<?> c : opened) c.close();
    }

    private <T extends android.app.Activity> T start(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        opened.add(c);
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(WebwebActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private WebScreenshotActivity open(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebScreenshotActivity.class);
        // A null url leaves the extra out entirely rather than passing an empty string;
        // missingAddressCloses checks both cases.
        if (url != null) i.putExtra("url", url);
        return start(WebScreenshotActivity.class, i);
    }

    @Test
    public void typedAddressOpensScreenshotPage() {
        WebwebActivity a = start(WebwebActivity.class, null);
        ((EditText) a.findViewById(R.id.et_input)).setText("https://example.com");
        click(a, R.id.qib_start);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebScreenshotActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com", next.getStringExtra("url"));
        WebScreenshotActivity s = start(WebScreenshotActivity.class, next);
        // The shadow records the last URL handed to loadUrl, which shows the screen loads exactly
        // the address it was given.
        assertEquals("https://example.com", shadowOf((WebView) s.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void chipsAppendAndMoveCursor() {
        WebwebActivity a = start(WebwebActivity.class, null);
        EditText et = a.findViewById(R.id.et_input);
        et.setText("example");
        click(a, R.id.tv3);
        click(a, R.id.tv2);
        click(a, R.id.tv6);
        assertEquals("examplewww.https://.cn", et.getText().toString());
        assertEquals(et.length(), et.getSelectionStart());
    }

    @Test
    public void emptyInputShowsHint() {
        WebwebActivity a = start(WebwebActivity.class, null);
        // With the field left empty, start only shows the hint toast and opens nothing; qib then
        // closes the screen.
        click(a, R.id.qib_start);
        assertEquals("请输入网址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a, R.id.qib);
        assertTrue(a.isFinishing());
    }

    @Test
    public void missingAddressCloses() {
        assertTrue(open(null).isFinishing());
        assertTrue(open("").isFinishing());
    }

    @Test
    public void backStepsThroughHistoryFirst() {
        WebScreenshotActivity s = open("https://a.example");
        ShadowWebView web = shadowOf((WebView) s.findViewById(R.id.webView));
        // Two history entries let the WebView go back once: the first back press steps back and
        // keeps the screen, and the second finishes it.
        web.pushEntryToHistory("https://a.example");
        web.pushEntryToHistory("https://b.example");
        s.onBackPressed();
        assertFalse(s.isFinishing());
        s.onBackPressed();
        assertTrue(s.isFinishing());
    }

    @Test
    public void fullCaptureIsSavedToPictures() {
        // Registers an external storage directory and grants all-files access so the capture can
        // be written; exactly one file must then appear in App's pictures path.
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        WebScreenshotActivity s = open("https://example.com");
        s.findViewById(R.id.topbar_right_btn).performClick();
        idle();
        File[] saved = new File(App.getInstance().getPicturesPath()).listFiles();
        assertTrue(saved != null && saved.length == 1);
        assertEquals("截图已保存！请到相册查看", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
    }
}

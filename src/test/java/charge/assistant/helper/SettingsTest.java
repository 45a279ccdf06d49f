/*
 * Robolectric tests for the settings, feedback, personalized-ads, about and ICP screens and for
 * the first-launch consent dialog. Most checks click a view, idle the main looper and read the
 * next started intent to see which screen, action or "type" extra was requested. The
 * personalized-ads test reads a setting that persists, and it flips the setting back so it ends as
 * it started. The consent test shows the dialog repeatedly and records the listener's answers in
 * order.
 */
package charge.assistant.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import charge.assistant.helper.activity.AboutActivity;
import charge.assistant.helper.activity.FeedbackActivity;
import charge.assistant.helper.activity.IcpActivity;
import charge.assistant.helper.activity.PrivacyActivity;
import charge.assistant.helper.activity.SetPersonalizedActivity;
import charge.assistant.helper.ad.AdSdkManager;
import charge.assistant.helper.fragment.SetFragment;
import charge.assistant.helper.view.PrivacyDialog;

import jzfd.tppdfzhv.kbdwry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what the latest
     * click started, or null if nothing was started.
     */
    private static Intent clickAndNext(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void setFragmentButtonsOpenTheirScreens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its buttons can be found right after this line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SetFragment()).commitNow();
        assertEquals(FeedbackActivity.class.getName(), target(clickAndNext(host, R.id.qib_feedback)));
        assertEquals(AboutActivity.class.getName(), target(clickAndNext(host, R.id.qib_about)));
        assertEquals(SetPersonalizedActivity.class.getName(), target(clickAndNext(host, R.id.qib_ad_set)));
        Intent privacy = clickAndNext(host, R.id.qib_private);
        assertEquals(PrivacyActivity.class.getName(), target(privacy));
        // In this app a type of 0 opens the privacy policy and 1 opens the user agreement, as the
        // about and consent checks below also show.
        assertEquals(0, privacy.getIntExtra("type", -1));
        Intent share = clickAndNext(host, R.id.qib_share);
        // Sharing goes through a chooser that wraps an ACTION_SEND intent whose text contains the
        // app name.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(host.getString(R.string.app_name)));
    }

    @Test
    public void feedbackIsSentOrRefusedWhenEmpty() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting empty feedback starts nothing, keeps the screen open and shows a dialog.
        assertNull(clickAndNext(a, R.id.btn_submit));
        assertFalse(a.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) a.findViewById(R.id.et_feedback)).setText("很好用");
        Intent share = clickAndNext(a, R.id.btn_submit);
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("很好用", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    private static int iconOf(Activity a) {
        ImageView v = a.findViewById(R.id.qib_personalized_ad);
        // Reads the resource id the drawable was created from, so the on and off icons can be told
        // apart.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void personalizedSwitchFlipsAndPersists() {
        // Personalized ads are expected to be on before the first flip.
        assertTrue(AdSdkManager.isPersonalizedAd());
        SetPersonalizedActivity a = Robolectric.buildActivity(SetPersonalizedActivity.class).setup().get();
        assertEquals(R.mipmap.icon_set_notice_open, iconOf(a));
        clickAndNext(a, R.id.qib_personalized_ad);
        assertEquals(R.mipmap.icon_set_notice_close, iconOf(a));
        assertFalse(AdSdkManager.isPersonalizedAd());
        // A new instance shows the off icon, which shows the choice was saved and not only held in
        // the first activity.
        SetPersonalizedActivity again = Robolectric.buildActivity(SetPersonalizedActivity.class).setup().get();
        assertEquals(R.mipmap.icon_set_notice_close, iconOf(again));
        clickAndNext(again, R.id.qib_personalized_ad);
        // The second flip turns the setting back on.
        assertTrue(AdSdkManager.isPersonalizedAd());
    }

    @Test
    public void aboutShowsVersionAndLinks() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V2.0.5", ((TextView) a.findViewById(R.id.version)).getText().toString());
        assertEquals(IcpActivity.class.getName(), target(clickAndNext(a, R.id.tv_icp)));
        // Both the ICP text and the second text view open the same screen.
        assertEquals(IcpActivity.class.getName(), target(clickAndNext(a, R.id.tv)));
        assertEquals(1, clickAndNext(a, R.id.qib_user).getIntExtra("type", -1));
        assertEquals(0, clickAndNext(a, R.id.qib_private).getIntExtra("type", -1));
        clickAndNext(a, R.id.top_bar_right_image);
        assertTrue(a.isFinishing());
    }

    @Test
    public void icpBackStepsThroughHistoryFirst() {
        IcpActivity a = Robolectric.buildActivity(IcpActivity.class).setup().get();
        WebView web = a.findViewById(R.id.webView);
        assertEquals(a.getString(R.string.icp_url), shadowOf(web).getLastLoadedUrl());
        // Two history entries let the first back action go back inside the page instead of closing
        // the screen.
        shadowOf(web).pushEntryToHistory(a.getString(R.string.icp_url));
        shadowOf(web).pushEntryToHistory("https://beian.example/next");
        clickAndNext(a, R.id.top_bar_right_image);
        // The top-bar button stepped back in the web view history, so the activity is still open.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // With no history left to go back to, the back press finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void consentDialogUntilAgreed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder answers = new StringBuilder();
        PrivacyDialog.PrivacyDialogListener l = new PrivacyDialog.PrivacyDialogListener() {
            @Override public void onDisagree() { answers.append("no "); }
            @Override public void onAgree() { answers.append("yes "); }
        };
        // Returns true while consent has not been given, meaning the dialog was shown.
        assertTrue(PrivacyDialog.showIfFirstLaunch(host, l));
        Dialog d = ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) d.findViewById(R.id.message)).getText();
        // The message carries two links: the first opens type 1 and the second opens type 0.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(null);
        assertEquals(1, shadowOf(host).getNextStartedActivity().getIntExtra("type", -1));
        links[1].onClick(null);
        assertEquals(0, shadowOf(host).getNextStartedActivity().getIntExtra("type", -1));
        d.findViewById(R.id.disagree).performClick();
        assertFalse(d.isShowing());
        // Disagreeing closes the dialog but does not record consent, so the dialog is shown again.
        assertTrue(PrivacyDialog.showIfFirstLaunch(host, l));
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        // After agreeing, the dialog is no longer shown and the call returns false.
        assertFalse(PrivacyDialog.showIfFirstLaunch(host, l));
        // The listener heard one disagree and then one agree, in that order.
        assertEquals("no yes ", answers.toString());
    }
}

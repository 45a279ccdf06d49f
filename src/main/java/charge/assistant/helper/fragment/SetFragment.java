/*
 * Settings tab whose five buttons share one click handler that dispatches on the view id. Privacy
 * and share are handled inline and return early; the other three build an Intent and fall through
 * to a single startActivity call.
 */
package charge.assistant.helper.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import charge.assistant.helper.activity.AboutActivity;
import charge.assistant.helper.activity.FeedbackActivity;
import charge.assistant.helper.activity.PrivacyActivity;
import charge.assistant.helper.activity.SetPersonalizedActivity;
import charge.assistant.helper.ad.AdFragment;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.tppdfzhv.kbdwry.R;

public class SetFragment extends AdFragment {

    @BindView(jzfd.tppdfzhv.kbdwry.R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * Wraps a plain-text send intent in a system chooser titled with the app name; it is static,
     * so it needs only a Context and not this fragment.
     */
    public static void shareText(Context context, String str) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, str);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    @Override
    protected int getLayoutId() {
        return jzfd.tppdfzhv.kbdwry.R.layout.fragment_set;
    }

    @Override
    protected void initView() {
    }

    @OnClick({jzfd.tppdfzhv.kbdwry.R.id.qib_feedback, jzfd.tppdfzhv.kbdwry.R.id.qib_about,
            jzfd.tppdfzhv.kbdwry.R.id.qib_share, jzfd.tppdfzhv.kbdwry.R.id.qib_ad_set,
            jzfd.tppdfzhv.kbdwry.R.id.qib_private})
    public void viewClick(View view) {
        Intent intent;
        // intent is assigned only in the cases that break, and every other path returns, so the
        // final startActivity compiles with intent definitely assigned.
        switch (view.getId()) {
            case jzfd.tppdfzhv.kbdwry.R.id.qib_private: {
                PrivacyActivity.start(context, 0);
                return;
            }
            case jzfd.tppdfzhv.kbdwry.R.id.qib_share: {
                // The share message embeds the app name read from resources, so the text changes
                // along with that string resource.
                String text = "这么有趣的APP,赶快搜索" + context.getString(R.string.app_name) + "来下载体验下吧!";
                shareText(context, text);

                return;
            }
            case jzfd.tppdfzhv.kbdwry.R.id.qib_about: {
                intent = new Intent(context, AboutActivity.class);
                break;
            }

            case jzfd.tppdfzhv.kbdwry.R.id.qib_ad_set: {
                intent = new Intent(context, SetPersonalizedActivity.class);

                break;
            }
            case jzfd.tppdfzhv.kbdwry.R.id.qib_feedback: {
                intent = new Intent(context, FeedbackActivity.class);
                break;
            }
            // An id not listed above returns without starting anything.
            default: {
                return;
            }
        }
        // Reached only from the about, ad-settings and feedback cases.
        startActivity(intent);
    }


}

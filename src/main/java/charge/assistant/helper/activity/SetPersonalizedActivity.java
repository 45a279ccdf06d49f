/*
 * Settings screen with one toggle for personalized ads: the image shows the current AdSdkManager
 * setting when the screen opens, and each tap flips the setting and the image together. The topBar
 * and toggle fields are filled through the ButterKnife-generated
 * SetPersonalizedActivity_ViewBinding, which also sends toggle clicks to viewClick; initView uses
 * both fields.
 */
package charge.assistant.helper.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import charge.assistant.helper.ad.AdSdkManager;
import charge.assistant.helper.ad.AdActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.tppdfzhv.kbdwry.R;

public class SetPersonalizedActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_personalized_ad)
    ImageView qibPersonalizedAd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_personalized;
    }

    @Override
    protected void initView() {
        topBar.setTitle("设置")
                .setTextColor(Color.WHITE);
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClicked(view));

        // The open icon means personalized ads are on and the close icon means they are off.
        qibPersonalizedAd.setImageResource(AdSdkManager.isPersonalizedAd() ? R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close);

    }

    private void onBackClicked(View view) {
        finish();
    }

    @OnClick({R.id.qib_personalized_ad})
    public void viewClick(View v) {
        // The id check keeps other views from flipping the setting if they are ever routed here.
        if (v.getId() == R.id.qib_personalized_ad) {
            boolean isPersonalizedAd;
            // The new value is always the opposite of the stored one; for example, if it is on,
            // the icon turns to close and false is saved.
            if (AdSdkManager.isPersonalizedAd()) {
                qibPersonalizedAd.setImageResource(R.mipmap.icon_set_notice_close);
                isPersonalizedAd = false;
            } else {
                qibPersonalizedAd.setImageResource(R.mipmap.icon_set_notice_open);
                isPersonalizedAd = true;
            }
            AdSdkManager.setPersonalizedAd(isPersonalizedAd);
        }
    }
}

/*
 * About screen with a fixed title, a back button in the top bar and a hard-coded version label.
 * onClick sends both the tv and tv_icp views to IcpActivity, and the two agreement buttons to
 * PrivacyActivity with a mode flag. The views come from ButterKnife binding before initView uses
 * them.
 */
package charge.assistant.helper.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import charge.assistant.helper.base.BaseActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.tppdfzhv.kbdwry.R;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {

        topBar.setTitle("关于我们").setTextColor(Color.BLACK);
        // The back button is given the R.id.top_bar_right_image id even though it sits on the
        // left; it only calls finish.
        topBar.addLeftImageButton(R.mipmap.feed_black_back, R.id.top_bar_right_image).setOnClickListener(view -> onBackClick(view));
        // The version text is a literal and is not read from the installed package, so it must be
        // edited by hand for each release.
        version.setText("V2.0.5");
    }

    @OnClick({R.id.tv, R.id.qib_user, R.id.qib_private, R.id.tv_icp})
    public void onClick(View view) {
        switch (view.getId()) {
            // The tv_icp case falls through, so both views open the same IcpActivity.
            case R.id.tv_icp:
            case R.id.tv:
                startActivity(new Intent(context, IcpActivity.class));
                break;
            case R.id.qib_user: // 用户协议
                PrivacyActivity.start(activity, 1);
                break;
            case R.id.qib_private: // 隐私协议
                PrivacyActivity.start(activity, 0);
                break;
        }
    }
}

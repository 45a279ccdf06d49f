/*
 * Collects feedback text and hands it off. The submit button trims the input and refuses an empty
 * one with a tip under the top bar. Otherwise it passes the text to SetFragment.shareText, thanks
 * the user and closes. This screen keeps and sends nothing itself, and it closes right after the
 * hand-off without waiting for any result.
 */
package charge.assistant.helper.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import charge.assistant.helper.base.BaseActivity;
import charge.assistant.helper.fragment.SetFragment;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.tppdfzhv.kbdwry.R;

/**
 * 意见反馈: the text goes out through the system's send sheet, like the settings tab's share.
 */
public class FeedbackActivity extends BaseActivity {

    QMUITopBarLayout topBar;
    EditText etFeedback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        etFeedback = findViewById(R.id.et_feedback);
        topBar.setTitle("意见反馈").setTextColor(Color.BLACK);
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        findViewById(R.id.btn_submit).setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View view) {
        // Trimmed, so input made only of spaces or newlines counts as empty.
        String text = etFeedback.getText().toString().trim();
        if (text.isEmpty()) {
            showFailTip(topBar, "请输入反馈内容");
            return;
        }
        SetFragment.shareText(context, text);
        Toast.makeText(context, "感谢您的反馈！", Toast.LENGTH_SHORT).show();
        finish();
    }
}

/*
 * Lets the user type a web address, with buttons that append common URL parts, and then opens
 * WebScreenshotActivity with it. The Enter key and the start button both show an interstitial ad
 * first. onAdFinished then posts launchScreenshot, which checks the text and starts the screenshot
 * screen with the "url" extra.
 */
package charge.assistant.helper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import charge.assistant.helper.ad.AdActivity;

import jzfd.tppdfzhv.kbdwry.R;

public class WebwebActivity extends AdActivity {

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.qib)
    ImageView qib;
    @Override protected int getLayoutId() {
        return R.layout.activity_webweb;
    }

    /**
     * ButterKnife.bind fills etInput and qib; they stay null until it has run.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override protected void initView() {
        qib.setOnClickListener(this::closeActivity);
        etInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers the ad, so one press does not fire it
                // twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //回车键处理
                    WebwebActivity.this.showInterstitialAd();
                }
                // Returning false lets the EditText still handle the key itself.
                return false;


            }
        });
    }
    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        // Posted to the image view, so the launch runs on the main thread after the ad callback
        // returns.
        qib.post(this::launchScreenshot);
    }



    private void closeActivity(View v) {
        WebwebActivity.this.finish();
    }

    /**
     * No ids are listed here; the binding class registers this method on tv1 to tv6 and qib_start.
     */
    @OnClick
    public void onClick(View view) {

        String s1 = "";
        switch (view.getId()) {
            case R.id.tv1:
                s1 = "http://";
                // Appends to whatever is already typed. For example, "example" followed by tv5
                // gives "example.com", with the cursor moved to position 11.
                etInput.setText(etInput.getText() + s1 );
                // 获取edittext的长度,将光标移至文字末尾
                etInput.setSelection(etInput.getText().length());
                break;
            case R.id.tv2:
                s1 = "https://";
                etInput.setText(etInput.getText() + s1 );
                // 获取edittext的长度,将光标移至文字末尾
                etInput.setSelection(etInput.getText().length());
                break;
            case R.id.tv3:
                s1 = "www.";
                etInput.setText(etInput.getText() + s1 );
                // 获取edittext的长度,将光标移至文字末尾
                etInput.setSelection(etInput.getText().length());
                break;
            case R.id.tv4:
                s1 = ".net";
                etInput.setText(etInput.getText() + s1 );
                // 获取edittext的长度,将光标移至文字末尾
                etInput.setSelection(etInput.getText().length());
                break;
            case R.id.tv5:
                s1 = ".com";
                etInput.setText(etInput.getText() + s1 );
                // 获取edittext的长度,将光标移至文字末尾
                etInput.setSelection(etInput.getText().length());
                break;
            case R.id.tv6:
                s1 = ".cn";
                etInput.setText(etInput.getText() + s1 );
                // 获取edittext的长度,将光标移至文字末尾
                etInput.setSelection(etInput.getText().length());
                break;
            case R.id.qib_start:
                showInterstitialAd();

                break;
            default:
                break;
        }

    }
    private void launchScreenshot() {
        // Concatenating with "" turns the editable text into a String. The text is not trimmed, so
        // a lone space passes the empty check.
        String url = etInput.getText() + "";
        if (url.isEmpty()) {
            // With no text, the field's hint is shown as the message and nothing is launched.
            Toast.makeText(activity, etInput.getHint() + "", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, WebScreenshotActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}

/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the int extra
 * "type" that start puts in the intent. initView sets up the WebView and the title, then calls one
 * of two load methods. Each asks the server for a page path: a code of 200 loads the remote page,
 * while any other code or a failed request loads a bundled HTML asset instead. After every page
 * finishes loading, two JavaScript functions on the page receive the company name and the app name
 * from string resources.
 */
package charge.assistant.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import charge.assistant.helper.base.BaseActivity;
import charge.assistant.helper.entity.ChannelIdConfig;
import charge.assistant.helper.entity.PolicyInfoModel;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import jzfd.tppdfzhv.kbdwry.R;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * 功能：隐私政策
 */
public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * Callers pass 0 for the privacy policy; any other value, such as 1, opens the user agreement.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, PrivacyActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initView() {
        // A missing extra reads as 0, so the privacy policy is the default.
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript has to be enabled for the page functions called in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each finished load, remote page and bundled asset alike; the resource
                // text is placed inside a single-quoted JavaScript string, and the returned values
                // are ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClicked(v));
    }

    /**
     * A loading dialog is shown first and dismissed in onNext, onError and onComplete, so it
     * closes whichever path the request takes.
     */
    private void loadPrivacyPolicy() {
        showLoading("加载中...");
        RxHttpFormParam param = RxHttp.postForm("api/getPolicyInfo");
        param.add("umengid", "jzfd.tppdfzhv.kbdwry");
        param.add("channelId", ChannelIdConfig.getValue());
        // RxLife.toMain delivers the callbacks on the main thread, where the WebView is touched,
        // and ties the subscription to this activity's lifecycle.
        param.asClass(PolicyInfoModel.class).to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        dismissTipDialog();
                        // Only code 200 uses the server's page path, appended to a fixed base
                        // address; every other code falls back to the bundled privacy policy.
                        if (policyInfoModel.getCode() == 200) {
                            webView.loadUrl("https://policy.example/m/" + policyInfoModel.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request also falls back to the bundled page, so the screen
                        // still shows a policy.
                        dismissTipDialog();
                        System.out.println("onError: " + e.getMessage());
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        dismissTipDialog();
                    }

                });
    }

    /**
     * Same flow as loadPrivacyPolicy; only the id value sent and the fallback asset differ.
     */
    private void loadUserAgreement() {
        showLoading("加载中...");
        RxHttpFormParam param = RxHttp.postForm("api/getPolicyInfo");
        param.add("umengid", "jzfd.tppdfzhv.kbdwry.UserRule");
        param.add("channelId", ChannelIdConfig.getValue());
        param.asClass(PolicyInfoModel.class).to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<PolicyInfoModel>() {

                    @Override
                    public void onNext(PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        dismissTipDialog();
                        if (policyInfoModel.getCode() == 200) {
                            webView.loadUrl("https://policy.example/m/" + policyInfoModel.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissTipDialog();
                        System.out.println("onError: " + e.getMessage());
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                    }


                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        dismissTipDialog();
                    }

                });
    }

    private void onBackClicked(View v) {
        finish();
    }
}

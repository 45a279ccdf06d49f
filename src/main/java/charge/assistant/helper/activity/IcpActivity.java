/*
 * Shows the ICP/IP/domain filing website inside a progress WebView under a black-titled top bar.
 * initView caches the WebView settings, configures them (JavaScript, DOM and database storage, no
 * cache, zoom, wide viewport), then loads the URL held in the icp_url string resource. The top
 * bar's back button and doOnBackPressed both step back through the page history before closing the
 * screen.
 */
package charge.assistant.helper.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import charge.assistant.helper.App;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.view.ProgressWebView1;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.tppdfzhv.kbdwry.R;

public class IcpActivity extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView1 webView;

    private WebSettings webSettings;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_icp;
    }

    @Override
    protected void initView() {
        // Clicks on the view returned here go through doOnBackPressed, so they step back in page
        // history before closing.
        topBar.addLeftImageButton(R.mipmap.feed_black_back, R.id.top_bar_right_image).setOnClickListener(this::onBackClick);

        // enableSlowWholeDocumentDraw exists only from Lollipop on, hence the version check; it
        // makes the WebView draw the whole document rather than only the visible part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        topBar.setTitle("ICP/IP地址/域名信息备案管理系统").setTextColor(Color.BLACK);

        // The settings object is stored in a field because configWebSettings reads it from there,
        // so this assignment must come first.
        webSettings = webView.getSettings();
        configWebSettings();

        webView.setWebChromeClient(new WebChromeClient());

        String host = App.getInstance().getString(R.string.icp_url);
        webView.loadUrl(host);
    }

    private void onBackClick(View view) {
        doOnBackPressed();
    }

    private void configWebSettings() {
        webSettings.setDefaultTextEncodingName("UTF-8"); //设置默认为utf-8

        // This replaces the whole user agent with the literal text rather than appending to the
        // default one.
        webSettings.setUserAgentString("User-Agent:Android");

        webSettings.setJavaScriptEnabled(true); //启用JS脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // JS弹框

        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setDatabaseEnabled(true); //开启 database storage API 功能

        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setSavePassword(true); // 表单保存密码
        webSettings.setSupportZoom(true); // 支持缩放

        webSettings.setBuiltInZoomControls(true); // 设置是否出现缩放工具

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 自适应屏幕
        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放。大视图模式
    }

    @Override
    protected void doOnBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}

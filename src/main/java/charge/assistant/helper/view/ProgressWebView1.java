/*
 * A WebView that draws a thin ProgressView strip inside itself and uses it to show page-load
 * progress, with JavaScript enabled and cache-first loading. The chrome client updates the strip
 * on each progress event and hides it at 100. The view client cancels pages with certificate
 * errors, loads http and https links in this same view and drops every other scheme.
 * goBackIfPossible lets a host route the back key into the page history.
 */
package charge.assistant.helper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import jzfd.tppdfzhv.kbdwry.R;

public class ProgressWebView1 extends WebView {
    private final Context context;
    private ProgressView progressView;

    public ProgressWebView1(Context context) {
        this(context, null);
    }

    public ProgressWebView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWebView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        progressView = new ProgressView(context);
        // The strip fills the full width and is 2 dp tall, converted to pixels for the screen
        // density. It shows 10 until the first progress callback arrives.
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(context, 2)));
        progressView.setColor(ContextCompat.getColor(context, R.color.webProgress));
        progressView.setProgress(10);
        addView(progressView);

        configureWebSettings();
        setWebChromeClient(new ProgressChromeClient());
        setWebViewClient(new ProgressWebViewClient());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses cached content even when it is stale and goes to the
        // network only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    /**
     * Returns true when there was a history entry and the view stepped back, false when the caller
     * must handle the back action itself.
     */
    public boolean goBackIfPossible() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    private static class ProgressWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages with an invalid certificate are not loaded
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Return true if you want to handle the URL loading yourself
            System.out.println(url);
            String scheme = Uri.parse(url).getScheme();
            // Both branches return true, so the WebView never loads a URL on its own. http and
            // https are loaded explicitly in the same view, and any other scheme, such as mailto:,
            // is ignored.
            if (scheme.equals("http") || scheme.equals("https")) {
                view.loadUrl(url);
                return true;
            } else {
                return true;
            }
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            System.out.println("onProgressChanged: " + newProgress);
            // The strip is hidden at 100. Any lower value, including the start of the next page
            // load, shows it again and updates its length.
            if (newProgress == 100) {
                progressView.setVisibility(GONE);
            } else {
                progressView.setVisibility(VISIBLE);
                progressView.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}

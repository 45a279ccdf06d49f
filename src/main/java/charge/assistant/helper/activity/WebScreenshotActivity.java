/*
 * Loads a URL passed in the intent into a web view. When the top-bar button is pressed, it saves
 * the whole rendered page as one bitmap in the app's pictures folder. The button first checks
 * storage permission and then shows an interstitial ad; the capture itself runs in onAdFinished,
 * after which the activity closes. Views are fetched through a small id-to-view cache, and back
 * presses first step back through the web view's history.
 */
package charge.assistant.helper.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import charge.assistant.helper.App;
import charge.assistant.helper.ViewIds;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.view.ProgressWebView1;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.ImageUtils;
import com.quexin.pickmedialib.util.PermissionUtils;

import lib.permissions.core.Permissions;

import java.util.HashMap;

import jzfd.tppdfzhv.kbdwry.R;

/**
 * 网页截图
 */
public final class WebScreenshotActivity extends AdActivity {



    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_screenshot;
    }

    @Override
    protected void initView() {
        // Makes web views draw the full page rather than only the visible part, so capturePicture
        // below covers the whole document; it has to run before a web view is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() { @Override public final void onClick(View it) { WebScreenshotActivity.this.finish(); } });
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).setTitle("\u7f51\u9875\u622a\u56fe");
        String url = getIntent().getStringExtra("url");
        // A missing or empty url closes the screen before anything is loaded or any ad is set up.
        if ((url == null || url.length() == 0)) {
            finish();
            return;
        }
        ((ProgressWebView1) findCachedView(ViewIds.webView)).loadUrl(url);
        Button rightBtn = ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).addRightTextButton("\u622a\u5168\u56fe", R.id.topbar_right_btn);
        rightBtn.setTextSize(14);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The request is made only when neither storage permission is held; with either
                // one granted, the ad is shown at once.
                if (!Permissions.isGranted(context,
                        "android.permission.MANAGE_EXTERNAL_STORAGE") && !Permissions.isGranted(context,
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // Here the ad follows only from onGranted, and only MANAGE_EXTERNAL_STORAGE is
                    // requested.
                    PermissionUtils.requestPermissions(activity, getString(R.string.permission_storage), new PermissionUtils.Callback() {
                        @Override public final void onGranted() {
                            WebScreenshotActivity.this.showInterstitialAd();
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                } else {
                    WebScreenshotActivity.this.showInterstitialAd();
                }
            }
        });
        FrameLayout container = (FrameLayout) findCachedView(ViewIds.adContainer);
        FrameLayout nativeContainer = (FrameLayout) findCachedView(ViewIds.nativeContainer);
        showAdInViews(container, nativeContainer);

    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).post(new Runnable() {
            // Posted on the top bar, so the capture waits its turn in the main thread's queue
            // instead of running inside the ad callback.
            @Override public final void run() {
                //网页测量宽/高度
                Picture snapShot = ((ProgressWebView1) WebScreenshotActivity.this.findCachedView(ViewIds.webView)).capturePicture();
                // The bitmap takes the picture's full measured size. For example, 1080 by 6000
                // pixels in ARGB_8888 needs 1080 × 6000 × 4 = 25,920,000 bytes.
                Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
                snapShot.draw(new Canvas(bmp));
                ImageUtils.saveBitmap(WebScreenshotActivity.this, bmp, App.getInstance().getPicturesPath());
                Toast.makeText(WebScreenshotActivity.this, "\u622a\u56fe\u5df2\u4fdd\u5b58\uff01\u8bf7\u5230\u76f8\u518c\u67e5\u770b", Toast.LENGTH_SHORT).show();
                WebScreenshotActivity.this.finish();
            }
        });
    }

    /**
     * Raw map from boxed Integer id to View, created on first use.
     */
    private HashMap viewCache;

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(id);
        // A lookup that returns null is stored as null, so it is repeated on the next call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }


    @Override protected void doOnBackPressed() {
        boolean cannotGoBack;
        // goBackIfPossible is read as whether the web view used the back press; the normal back
        // handling runs only when it did not.
        if (!((ProgressWebView1) this.findCachedView(ViewIds.webView)).goBackIfPossible()) {
            cannotGoBack = true;
        } else {
            cannotGoBack = false;
        }

        if (!cannotGoBack) {
            return;
        }
        super.doOnBackPressed();
    }




}

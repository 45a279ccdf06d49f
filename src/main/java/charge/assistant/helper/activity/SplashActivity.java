/*
 * Runs the app's launch screen: it fetches ad settings from the server, starts analytics and the
 * ad SDK, and may show a full-screen splash ad before opening MainActivity. The chain starts in
 * initView, which picks loadAdConfig or loadDefaultConfig. Each writes the static fields of
 * AdConfig and AdActivity and then calls scheduleInit, which after 500 ms calls initAdSdk. That
 * leads either to loadSplashAd or straight to goToMainActivity. Any failure, ad close or skip ends
 * in goToMainActivity, which starts MainActivity and finishes this screen.
 */
package charge.assistant.helper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import charge.assistant.helper.MainActivity;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.ad.AdConfig;
import charge.assistant.helper.ad.AdSdkManager;
import charge.assistant.helper.ad.AdSizeHelper;
import charge.assistant.helper.base.BaseActivity;
import charge.assistant.helper.entity.AdConfigModel;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import jzfd.tppdfzhv.kbdwry.R;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Shared by both config loaders: it starts at 1 and each network error adds 1 until it exceeds
     * 2, so a request gets two retries (three tries in all) before the app carries on without
     * server config.
     */
    private int retryCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // Activity brought to front from the background: don't show the splash again
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Clears AdActivity's timers and turns ads back on at each cold start, before any config
        // arrives; later steps may still close ads through AdConfig.adClosed.
        AdActivity.adOpenTime = 0;
        AdActivity.lastAdTime = 0;

        AdActivity.adEnabled = true;

        // A config key equal to "1", or an empty splash code id, sends startup down the
        // default-config path, which queries a fixed key instead.
        if (!"1".equals(AdConfig.getConfigKey()) && !TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            Log.i("广告TAG", "开始InitAdConfig");
            loadAdConfig();
        } else {
            loadDefaultConfig();
        }
    }

    private void loadAdConfig() {
        // Records which config key this launch queried, as the "hou_tai" analytics event.
        MobclickAgent.onEvent(this, "hou_tai", "Appid" + AdConfig.getConfigKey());
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", AdConfig.getConfigKey());
        // RxLife.toMain delivers the callbacks on the main thread and ties the subscription to
        // this activity's lifecycle, so scheduleInit's Handler and the UI calls below run on the
        // main looper.
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {

                // After the third failure the app still moves on, keeping whatever AdConfig values
                // it already held.
                if (retryCount > 2) {
                    scheduleInit();
                } else {
                    retryCount += 1;
                    loadAdConfig();
                }
            }

            @Override
            public void onNext(AdConfigModel adConfigModel) {
                Log.i("广告TAG", "http--" + adConfigModel.toString());
                if (adConfigModel.getCode() == AdConfigModel.SUCCESSCODE && adConfigModel.getObj() != null) {
                    Map<String, String> map = adConfigModel.getObj();
                    if (map != null) {
                        // Ads are closed when the map's "status" is "0" and the entry keyed by
                        // this build's channel string equals "2.0.5", ignoring case; this path
                        // only sets adClosed to true and never clears it.
                        if ("0".equals(map.get("status")) && "2.0.5".equalsIgnoreCase(map.get(getString(R.string.channel)))) {
                            AdConfig.adClosed = true;
                        }
                        if (adConfigModel.getCloseAd() == 1) {
                            AdConfig.adClosed = true;
                        }

                        // The model's vacation value is the default ad mode; an "adMode" entry of
                        // "1" to "5" replaces it, and any other or missing value keeps the
                        // default.
                        AdConfig.adMode = adConfigModel.getVacation();
                        String adModeStr = map.get("adMode");
                        if ("1".equals(adModeStr)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(adModeStr)) {
                            AdConfig.adMode = 2;
                        } else if ("3".equals(adModeStr)) {
                            AdConfig.adMode = 3;
                        } else if ("4".equals(adModeStr)) {
                            AdConfig.adMode = 4;
                        } else if ("5".equals(adModeStr)) {
                            AdConfig.adMode = 5;
                        }

                        String adDelay = map.get("adDelay");
                        if (!TextUtils.isEmpty(adDelay)) {
                            try {
                                // "adDelay" is in minutes and is stored in milliseconds; for
                                // example "3" becomes 3 × 60 × 1000 = 180000. A non-numeric value
                                // is logged and leaves the previous interval unchanged.
                                AdActivity.adIntervalMillis = Integer.parseInt(adDelay) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // && binds tighter than ||, so the splash is shown whenever
                        // isAdAllowed() is false. Otherwise it is shown only if "zol" is empty
                        // and adMode is not 3.
                        if (TextUtils.isEmpty(map.get("zol")) && AdConfig.adMode != 3 || !AdConfig.isAdAllowed()) {
                            AdConfig.showSplash = true;
                        } else {
                            AdConfig.showSplash = false;
                        }
                    } else {
                        // With no usable map, only the model's close-ad flag is applied, and this
                        // assignment can set adClosed back to false.
                        AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                }
                // Runs for every delivered response, successful or not, so startup always goes on
                // to SDK init.
                scheduleInit();
            }
        });
    }

    /**
     * Analytics starts here with the build's channel string; AUTO page mode makes the analytics
     * SDK record Activity page views without manual calls.
     */
    private void initAnalytics() {
        UMConfigure.init(this, AdConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        //设置页面收集模式 -AUTO:自动统计Activity的页面访问 -MANUAL:需要手动统计页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.onEvent(this, "start_app");
    }

    /**
     * Analytics and the ad SDK start only while ads are not closed; otherwise the app goes
     * straight to MainActivity.
     */
    private void initAdSdk() {
        if (!AdConfig.adClosed) {
            initAnalytics();
            Log.i("广告TAG", "开始初始化");
            AdSdkManager.init(new TTAdSdk.Callback() {
                @Override
                public void fail(int code, String msg) {
                    Log.i("广告TAG", "初始化失败");
                    // A failed SDK init also closes ads for the rest of the session. The
                    // navigation is posted to the UI thread so startActivity and finish run there
                    // whatever thread delivers this callback.
                    AdConfig.adClosed = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goToMainActivity();
                        }
                    });
                }

                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    // The showSplash value set by the config loader decides whether a splash ad is
                    // requested at all.
                    if (AdConfig.showSplash) {
                        loadSplashAd();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMainActivity();
                            }
                        });
                    }
                }
            });
        } else {
            goToMainActivity();
        }
    }

    /**
     * Asks the ad SDK for a splash ad sized to the screen: express size in dp from AdSizeHelper,
     * image size in raw screen pixels. Every failure callback goes to MainActivity, and a shown ad
     * does so when it closes.
     */
    private void loadSplashAd() {
        // Returns without navigating when the SDK is not ready.
        if (!AdSdkManager.isReady()) {
            return;
        }
        Log.i("广告TAG", "开始加载广告" + AdConfig.getSplashCodeId());
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(display);
        int expressWith = AdSizeHelper.getScreenWidth(this);
        int expressHeight = AdSizeHelper.getScreenHeight(this);
        float eW = AdSizeHelper.getExpressWidth(this);
        // The screen height in pixels is turned into dp, because setExpressViewAcceptedSize takes
        // dp while setImageAcceptedSize takes pixels.
        float expressViewHeight = AdSizeHelper.pxToDp(this, expressHeight);

        Log.d("广告TAG", "loadSplashAd--" + eW + "--" + expressViewHeight + "--" + expressWith + "--" + expressHeight);

        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getSplashCodeId()).setExpressViewAcceptedSize(eW, expressViewHeight)
                .setImageAcceptedSize(expressWith, expressHeight).setAdLoadType(TTAdLoadType.LOAD).build();
        MobclickAgent.onEvent(SplashActivity.this, "start_load_splash", "广告位:" + AdConfig.getSplashCodeId() + "_模块渲染尺寸：" + eW + "*" + expressViewHeight + "-Image尺寸" + expressWith + "*" + expressHeight);
        TTAdNative adNativeLoader = AdSdkManager.getTTAdManager().createAdNative(this);
        // The listener splits loading from rendering: a load success only logs, and the ad is
        // shown only in onSplashRenderSuccess.
        adNativeLoader.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                MobclickAgent.onEvent(SplashActivity.this, "splash_load_success", "交互类型：" + ad.getInteractionType());
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                MobclickAgent.onEvent(SplashActivity.this, "splash_load_fail", AdConfig.getSplashCodeId() + "-" + csjAdError.getMsg());
                Log.d("广告TAG", "onSplashLoadFail--" + csjAdError.getCode() + "--" + csjAdError.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                //渲染成功
                if (ad == null) {
                    return;
                }
                // The container is made visible only now, so it stays hidden while config and ad
                // loading run.
                mSplashContainer.setVisibility(View.VISIBLE);
                ad.showSplashView(mSplashContainer);
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_click");
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_close", "关闭类型:" + closeType);
                        // Closing the ad, whether by skip, countdown or any other close type, is
                        // the normal path from a shown ad to MainActivity.
                        goToMainActivity();
                    }

                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_success");
                        Log.d("广告TAG", "onAdShow");
                    }
                });

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                MobclickAgent.onEvent(SplashActivity.this, "render_fail", error.getCode() + ":" + error.getMsg());
                Log.d("广告TAG", "csjAdError-:" + error.getCode() + "---" + error.getMsg());
                goToMainActivity();
            }
        }, 5000);
    }

    /**
     * Works like loadAdConfig but with a fixed key, and it also stores the app name and per-store
     * channel values from the map. It has no status/channel check and logs no analytics event
     * before the request.
     */
    private void loadDefaultConfig() {
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", "jzfd.tppdfzhv.kbdwry");
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                // Uses the same retryCount as loadAdConfig; only one of the two loaders runs per
                // launch, so each gets the full two retries.
                if (retryCount > 2) {
                    scheduleInit();
                } else {
                    retryCount += 1;
                    loadDefaultConfig();
                }
            }

            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == AdConfigModel.SUCCESSCODE && adConfigModel.getObj() != null) {
                    Map<String, String> map = adConfigModel.getObj();
                    if (map != null) {
                        AdConfig.setAppName(map.get("appName"));
                        AdConfig.setHuaweiChannel(map.get("huawei"));
                        AdConfig.setVivoChannel(map.get("vivo"));
                        AdConfig.setXiaomiChannel(map.get("xiaomi"));
                        AdConfig.setOppoChannel(map.get("oppo"));
                        AdConfig.setThreeChannel(map.get("three"));

                        if (adConfigModel.getCloseAd() == 1) {
                            AdConfig.adClosed = true;
                        }

                        AdConfig.adMode = adConfigModel.getVacation();
                        String adModeStr = map.get("adMode");
                        if ("1".equals(adModeStr)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(adModeStr)) {
                            AdConfig.adMode = 2;
                        } else if ("3".equals(adModeStr)) {
                            AdConfig.adMode = 3;
                        } else if ("4".equals(adModeStr)) {
                            AdConfig.adMode = 4;
                        } else if ("5".equals(adModeStr)) {
                            AdConfig.adMode = 5;
                        }
                        String adDelay = map.get("adDelay");
                        if (!TextUtils.isEmpty(adDelay)) {
                            try {
                                AdActivity.adIntervalMillis = Integer.parseInt(adDelay) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // Same showSplash rule as in loadAdConfig: a false isAdAllowed() forces
                        // the splash on, whatever "zol" or adMode hold.
                        if (TextUtils.isEmpty(map.get("zol")) && AdConfig.adMode != 3 || !AdConfig.isAdAllowed()) {
                            AdConfig.showSplash = true;
                        } else {
                            AdConfig.showSplash = false;
                        }
                    } else {
                        AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                }
                scheduleInit();
            }
        });
    }

    /**
     * Entry point after config handling, reached from both loaders on success or after retries run
     * out.
     */
    private void scheduleInit() {
        Log.i("广告TAG", "showMain--" + AdConfig.adClosed);
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            // Without a splash code id, ads are forced closed, so initAdSdk skips SDK setup and
            // opens MainActivity.
            AdConfig.adClosed = true;
        }
        // new Handler() uses the calling thread's looper, which is the main thread here because
        // the RxLife.toMain callbacks call this.
        new Handler().postDelayed(() -> initAdSdk(), 500);
    }

    /**
     * Can be reached from several callbacks, but normally only one of them fires per launch.
     */
    private void goToMainActivity() {
        Log.d("广告TAG", "goToMainActivity-:");
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);

        if (null != mSplashContainer) {
            // Removing the ad views before finish releases the splash ad's view tree from the
            // container.
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation so the switch to MainActivity shows no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags must be set before any content is added, so these calls come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the analytics SDK can measure session time on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

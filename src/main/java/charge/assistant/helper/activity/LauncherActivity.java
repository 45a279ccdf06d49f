/*
 * Full-screen launch screen that reads remote configuration, optionally shows a splash ad, then
 * opens MainActivity. initView resets the shared ad timers and posts a form request to
 * api/queryConfigByKey, either with AdConfig's config key (fetchAdConfig) or with the fixed
 * package key (fetchAppConfig, which also stores app and channel names). Both handlers write
 * AdConfig's adClosed, adMode, showSplash and AdActivity.adIntervalMillis, then call showMain,
 * which waits 500 ms before initAdSdk. initAdSdk starts analytics and the ad SDK unless ads are
 * closed, and loadSplashAd renders the ad into mSplashContainer. Every outcome ends in goToMain,
 * on failure, on closing the ad, or when no splash is due.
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
import charge.assistant.helper.ad.AdConfig;
import charge.assistant.helper.ad.AdSdkManager;
import charge.assistant.helper.ad.AdSizeHelper;
import charge.assistant.helper.ad.AdActivity;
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

public class  LauncherActivity extends BaseActivity {

  /**
   * 开屏广告容器
   */
  @BindView(R.id.splash_container)
  FrameLayout mSplashContainer;
  /**
   * Shared by both fetch methods: it starts at 1, and errors at 1 and 2 each retry, so a third
   * failure goes to showMain, three requests in all.
   */
  private int retryCount = 1;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_launcher;
  }

  @Override
  protected void initView() {
    // 判断是否通过桌面图标重新启动
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      // Returning when brought to front lets the already running task resume instead of starting
      // the launch flow again.
      finish();
      return;
    }

    // Clears the static ad timing state and re-enables ads so each cold start begins from zero.
    AdActivity.adOpenTime = 0L;
    AdActivity.lastAdTime = 0L;

    AdActivity.adEnabled = true;

    // The ad-config request runs only when the config key is not "1" and a splash code ID is set;
    // otherwise the app-config request runs.
    if (!"1".equals(AdConfig.getConfigKey()) && !TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
      Log.i("广告TAG", "开始InitAdConfig");
      fetchAdConfig();
    } else {
      fetchAppConfig();
    }
  }

  /**
   * Starts MainActivity, removes any splash ad view from the container and closes this screen.
   */
  private void goToMain() {
    startActivity(new Intent(this, MainActivity.class));
    if (mSplashContainer != null) {
      mSplashContainer.removeAllViews();
    }
    finish();
  }

  private void fetchAdConfig() {
    RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
    request.add("key", AdConfig.getConfigKey());
    request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
      @Override public void onComplete() {

      }

      @Override public void onError(Throwable throwable) {
        // With retryCount at 3 the request has failed three times, so the launch continues with
        // whatever AdConfig already holds.
        if (retryCount > 2) {
          showMain();
        } else {
          retryCount++;
          fetchAdConfig();
        }
      }

      @Override public void onNext(AdConfigModel response) {
        // 这里设置了广告配置参数
        Log.i("广告TAG", "http--" + response.toString());
        // Only a success code with a non-null obj map updates the settings; any other response
        // just sets adClosed from closeAd, which may also turn a closed state back off.
        if (response.getCode() == AdConfigModel.SUCCESSCODE) {
          Map<String, String> adConfig = response.getObj();
          if (adConfig != null) {
            String codeVal = adConfig.get("status");
            String channel = getString(R.string.channel);
            String yyb = adConfig.get(channel);
            // 状态为0且渠道版本为2.0.5时关闭广告
            if("0".equals(codeVal) && "2.0.5".equalsIgnoreCase(yyb)) {
              // Closes ads when status is "0" and the map entry named by the channel resource
              // equals "2.0.5", ignoring case.
              AdConfig.adClosed = true;
            }

            if(response.getCloseAd() == 1) {
              AdConfig.adClosed = true;
            }

            // 读取远程配置
            AdConfig.adMode = response.getVacation();

            // 广告模式
            String adMode = adConfig.get("adMode");
            // A string adMode of "1" to "5" overrides the vacation value just written; any other
            // value, or none, keeps it.
            if ("1".equals(adMode)) {
              AdConfig.adMode = 1;
            } else if ("2".equals(adMode)) {
              AdConfig.adMode = 2;
            } else if ("3".equals(adMode)) {
              AdConfig.adMode = 3;
            } else if ("4".equals(adMode)) {
              AdConfig.adMode = 4;
            } else if ("5".equals(adMode)) {
              AdConfig.adMode = 5;
            }

            // 广告延迟时间
            String adDelay = adConfig.get("adDelay");
            if (!TextUtils.isEmpty(adDelay)) {
              try {
                // 单位是分钟，内部统一按毫秒
                int delay = Integer.parseInt(adDelay);
                // Minutes become milliseconds, e.g. adDelay "3" gives 3 * 60 * 1000 = 180000; text
                // that is not a number is logged and the old interval kept.
                AdActivity.adIntervalMillis = delay * 60 * 1000;
              } catch (NumberFormatException e) {
                e.printStackTrace();
              }
            }

            // && binds before ||, so the splash shows when zol is empty and adMode is not 3, or
            // whenever isAdAllowed is false; e.g. empty zol with adMode 3 and ads allowed hides
            // it.
            if (TextUtils.isEmpty(adConfig.get("zol")) && AdConfig.adMode != 3 || !AdConfig.isAdAllowed()) {
              AdConfig.showSplash = true;
            } else {
              AdConfig.showSplash = false;
            }
          } else {
            AdConfig.adClosed = response.getCloseAd() == 1;
          }
        } else {
          AdConfig.adClosed = response.getCloseAd() == 1;
        }

        // Reached after every successful response, whatever it contained, so the launch always
        // moves on.
        showMain();
      }
    });
  }

  private void initUmeng() {
    // 初始化 友盟
    UMConfigure.init(this, AdConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
  }

  /**
   * mark 初始化广告SDK
   */
  private void initAdSdk() {
    // Closed ads skip both SDK set-ups and go straight to the main screen.
    if (AdConfig.adClosed) {
      goToMain();
    } else {
      initUmeng();
      Log.i("广告TAG", "开始初始化");
      // 初始化 TTAdSDK
      AdSdkManager.init(new TTAdSdk.Callback() {
        // An SDK set-up failure marks ads closed; navigation is sent to the UI thread because this
        // callback may arrive on another thread.
        @Override public void fail(int code, String msg) {
          Log.i("广告TAG", "初始化失败");
          AdConfig.adClosed = true;
          runOnUiThread(new Runnable() {
            @Override public void run() {
              goToMain();
            }
          });
        }

        @Override public void success() {
          Log.i("广告TAG", "初始化成功");

          // loadSplashAd runs directly in this callback, while the no-splash path goes to the UI
          // thread first.
          if (AdConfig.showSplash) {
            // 显示广告
            loadSplashAd();
          } else {
            runOnUiThread(new Runnable() {
              @Override public void run() {
                goToMain();
              }
            });
          }
        }
      });
    }
  }

  /**
   * 加载开屏广告
   */
  private void loadSplashAd() {
    // If the SDK reports it is not ready, no request is built and the main screen opens.
    if (!AdSdkManager.isReady()) {
      goToMain();
      return;
    }

    //获取屏幕分辨率
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

    int screenWidth = AdSizeHelper.getScreenWidth(LauncherActivity.this);
    int screenHeight = AdSizeHelper.getScreenHeight(LauncherActivity.this);
    // The express size is in dp (height converted from the pixel screen height), while the image
    // size below is the raw pixel screen size.
    float expressViewAcceptedWidth = AdSizeHelper.getExpressWidth(LauncherActivity.this);
    float expressViewAcceptedHeight =
        AdSizeHelper.pxToDp(LauncherActivity.this, screenHeight);
    int imageAcceptedWidth = screenWidth;
    int imageAcceptedHeight = screenHeight;

    //创建开屏广告请求参数AdSlot
    AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getSplashCodeId())
        .setExpressViewAcceptedSize(expressViewAcceptedWidth, expressViewAcceptedHeight)
        .setImageAcceptedSize(imageAcceptedWidth, imageAcceptedHeight)
        .setAdLoadType(TTAdLoadType.LOAD)
        .build();

    //请求开屏广告，对回调的广告作渲染处理
    AdSdkManager.getTTAdManager()
        .createAdNative(this)
        .loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
          // Nothing happens on load; the ad is shown only once it has rendered.
          @Override public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

          }

          @Override public void onSplashLoadFail(CSJAdError csjAdError) {
            Log.d("广告TAG", "onSplashLoadFail--" + csjAdError.getCode() + "--" + csjAdError.getMsg());
            goToMain();
          }

          @Override public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
            // A null ad returns without showing anything or navigating.
            if (csjSplashAd == null) {
              return;
            }

            // 显示
            mSplashContainer.setVisibility(View.VISIBLE);
            // The container is made visible before the ad view is placed in it.
            csjSplashAd.showSplashView(mSplashContainer);
            //设置开屏广告交互监听
            csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
              @Override public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                Log.d("广告TAG", "onAdShow");
              }

              @Override public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                Log.d("广告TAG", "onAdClicked");
              }

              @Override
              public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                // Closing the ad is the normal way out of the splash to the main screen.
                goToMain();
              }
            });
          }

          @Override public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
            Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---" + csjAdError.getMsg());
            goToMain();
          }
        }, 5000);
  }

  /**
   * mark 获取 App的基本信息
   */
  private void fetchAppConfig() {
    // Uses the fixed package key rather than AdConfig's config key, and stores the app and channel
    // names from the reply.
    RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
    request.add("key", "jzfd.tppdfzhv.kbdwry");
    request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
      @Override public void onComplete() {

      }

      @Override public void onError(Throwable e) {
        if (retryCount > 2) {
          showMain();
        } else {
          retryCount++;
          fetchAppConfig();
        }
      }

      @Override public void onNext(AdConfigModel response) {
        if (response.getCode() == AdConfigModel.SUCCESSCODE) {
          Map<String, String> adConfig = response.getObj();

          if (adConfig != null) {
            // 设置配置信息
            String appName = adConfig.get("appName");
            AdConfig.setAppName(appName);

            String huaweiChannel = adConfig.get("huawei");
            AdConfig.setHuaweiChannel(huaweiChannel);

            String vivoChannel = adConfig.get("vivo");
            AdConfig.setVivoChannel(vivoChannel);

            String xiaomiChannel = adConfig.get("xiaomi");
            AdConfig.setXiaomiChannel(xiaomiChannel);

            String oppoChannel = adConfig.get("oppo");
            AdConfig.setOppoChannel(oppoChannel);

            String threeChannel = adConfig.get("three");
            AdConfig.setThreeChannel(threeChannel);

            // Unlike fetchAdConfig, this path has no status/channel check; only closeAd set to 1
            // closes ads.
            if(response.getCloseAd() == 1) {
              AdConfig.adClosed = true;
            }

            // 读取远程配置
            AdConfig.adMode = response.getVacation();

            // 广告模式
            String adMode = adConfig.get("adMode");
            if ("1".equals(adMode)) {
              AdConfig.adMode = 1;
            } else if ("2".equals(adMode)) {
              AdConfig.adMode = 2;
            } else if ("3".equals(adMode)) {
              AdConfig.adMode = 3;
            } else if ("4".equals(adMode)) {
              AdConfig.adMode = 4;
            } else if ("5".equals(adMode)) {
              AdConfig.adMode = 5;
            }

            // 广告延迟时间
            String adDelay = adConfig.get("adDelay");
            if (!TextUtils.isEmpty(adDelay)) {
              try {
                // 单位是分钟，内部统一按毫秒
                int delay = Integer.parseInt(adDelay);
                AdActivity.adIntervalMillis = delay * 60 * 1000;
              } catch (NumberFormatException e) {
                e.printStackTrace();
              }
            }

            // Same rule as fetchAdConfig: empty zol with adMode not 3, or ads not allowed, shows
            // the splash.
            if (TextUtils.isEmpty(adConfig.get("zol")) && AdConfig.adMode != 3 || !AdConfig.isAdAllowed()) {
              AdConfig.showSplash = true;
            } else {
              AdConfig.showSplash = false;
            }
          } else {
            AdConfig.adClosed = response.getCloseAd() == 1;
          }
        } else {
          AdConfig.adClosed = response.getCloseAd() == 1;
        }

        showMain();
      }
    });
  }

  private void showMain() {
    Log.i("广告TAG", "showMain--" + AdConfig.adClosed);
    // Without a splash code ID no ad can load, so ads are forced closed before the SDK step.
    if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
      AdConfig.adClosed = true;
    }

    // initAdSdk runs 500 ms later on a Handler for the thread calling showMain.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        initAdSdk();
      }
    }, 500);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is added, so this runs ahead of
    // super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
  }

  @Override public void finish() {
    super.finish();
    // Passing 0 for both animations closes this screen with no transition, for the early return
    // and for goToMain alike.
    overridePendingTransition(0,0);
  }
}

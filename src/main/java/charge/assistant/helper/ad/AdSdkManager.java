package charge.assistant.helper.ad;

import charge.assistant.helper.App;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK and hands out its manager.
 */
public class AdSdkManager {

    public static void init(TTAdSdk.Callback callback) {
        TTAdConfig config = new TTAdConfig.Builder().appId(AdConfig.getConfigKey()).build();
        TTAdSdk.init(App.getInstance(), config, callback);
    }

    public static boolean isSplashEnabled() {
        return TTAdSdk.isInitSuccess();
    }

    public static TTAdManager getTTAdManager() {
        return TTAdSdk.getAdManager();
    }
}

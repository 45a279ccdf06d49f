/*
 * Starts the ad SDK with the app id from AdConfig and keeps the personalised-ads choice in the
 * "ad_settings" preferences. The choice reaches the SDK as the JSON from personalData, both at
 * start and whenever it changes.
 */
package charge.assistant.helper.ad;

import android.content.Context;

import charge.assistant.helper.App;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK and hands out its manager.
 */
public class AdSdkManager {

    public static void init(TTAdSdk.Callback callback) {
        TTAdConfig config = new TTAdConfig.Builder().appId(AdConfig.getConfigKey()).data(personalData()).build();
        TTAdSdk.init(App.getInstance(), config, callback);
    }

    public static boolean isReady() {
        return TTAdSdk.isInitSuccess();
    }

    public static TTAdManager getTTAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * The user's choice from the settings screen; personalised ads are on until switched off.
     */
    public static boolean isPersonalizedAd() {
        return App.getInstance().getSharedPreferences("ad_settings", Context.MODE_PRIVATE).getBoolean("personalized_ad", true);
    }

    public static void setPersonalizedAd(boolean personalized) {
        App.getInstance().getSharedPreferences("ad_settings", Context.MODE_PRIVATE).edit().putBoolean("personalized_ad", personalized).apply();
        // apply writes to disk later but updates the in-memory preferences at once, so
        // personalData already sees the new value here.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(personalData()).build());
    }

    // The SDK's "personal_ads_type" setting: 1 personalised, 0 not.
    private static String personalData() {
        // Example: with personalised ads off, this gives
        // [{"name":"personal_ads_type","value":"0"}].
        return "[{\"name\":\"personal_ads_type\",\"value\":\"" + (isPersonalizedAd() ? 1 : 0) + "\"}]";
    }
}

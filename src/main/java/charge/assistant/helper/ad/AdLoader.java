/*
 * Loads ads through the ad SDK for whatever activity was set last, so callers set it just before
 * each show. Interstitial and dialog ads use the same slot and differ only in the close event they
 * post. A listener for AdCloseEvent is therefore never triggered by a dialog ad, nor the reverse.
 */
package charge.assistant.helper.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.core.util.Consumer;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Loads and shows the in-app ads for the current activity. When no ad can be shown, the close
 * event is posted at once, so the screen's continuation always runs.
 */
public class AdLoader {
    private static final String INTERSTITIAL_CODE_ID = "947000000";
    private static final String BANNER_CODE_ID = "948000000";
    private static final AdLoader instance = new AdLoader();

    private Activity activity;

    public static AdLoader getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void showDialogAd() {
        load(INTERSTITIAL_CODE_ID, ads -> show(ads.get(0), new AdDialogCloseEvent()),
                () -> EventBus.getDefault().post(new AdDialogCloseEvent()));
    }

    public void showInterstitial() {
        load(INTERSTITIAL_CODE_ID, ads -> show(ads.get(0), new AdCloseEvent()),
                () -> EventBus.getDefault().post(new AdCloseEvent()));
    }

    public void showInContainer(ViewGroup container) {
        load(BANNER_CODE_ID, ads -> {
            container.removeAllViews();
            // Old views are removed first so repeated calls leave a single banner; only the first
            // loaded ad is used.
            container.addView(ads.get(0).getExpressAdView());
        }, container::removeAllViews);
    }

    private void show(TTNativeExpressAd ad, Object closeEvent) {
        // The close event is posted when the user closes the shown ad, which lets the waiting
        // screen continue.
        ad.setExpressInteractionListener(() -> EventBus.getDefault().post(closeEvent));
        ad.showInteractionExpressAd(activity);
    }

    private void load(String codeId, Consumer<List<TTNativeExpressAd>> onLoad, Runnable onNoAd) {
        if (!AdSdkManager.isReady()) {
            // Posted to the main looper rather than run directly, so the no-ad path reaches
            // callers later and on the main thread, like an answer from a real load.
            new Handler(Looper.getMainLooper()).post(onNoAd);
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).build();
        AdSdkManager.getTTAdManager().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                onNoAd.run();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                onLoad.accept(ads);
            }
        });
    }
}

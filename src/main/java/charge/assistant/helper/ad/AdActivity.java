/*
 * Base screen that rate-limits and places ads and reports when an interstitial closes. The static
 * fields are shared across all screens, so after any screen passes the interval check in
 * showAdInView or showAdInViews, the others skip until adIntervalMillis has passed. Display goes
 * through the AdLoader singleton, pointed at this screen before each call, and close events arrive
 * over the default EventBus, registered between onCreate and onDestroy.
 */
package charge.assistant.helper.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import charge.assistant.helper.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    public static boolean adEnabled = true;
    public static long adIntervalMillis = 60 * 60 * 1000L;//每隔 {@code adIntervalMillis} 显示一次广告
    /**
     * lastAdTime starts at 0, so the first interval check passes.
     */
    public static long lastAdTime, adOpenTime;
    public static String lastAdActivityName;

    protected boolean adShowing = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadAd() {
        if (AdConfig.adMode == 0)
            return;
        if (AdConfig.showRealAd() && AdConfig.adMode == 4)
            return;
        adShowing = true;
        AdLoader loader = AdLoader.getInstance();
        loader.setActivity(this);
        loader.showDialogAd();
    }

    private void showAdInto(ViewGroup container) {
        if (AdConfig.showRealAd() && AdConfig.adMode == 5)
            return;
        AdLoader loader = AdLoader.getInstance();
        loader.setActivity(this);
        loader.showInContainer(container);
    }

    protected void showAdInViews(final ViewGroup containerBanner, final ViewGroup containerFloat) {
        if (AdConfig.adClosed) {
            return;
        }
        // Example: with the default hour, a call 30 minutes after the last shown ad returns here;
        // lastAdTime is stamped before loading, so the next hour counts from this call.
        if (System.currentTimeMillis() - lastAdTime < adIntervalMillis) {
            return;
        }
        lastAdTime = System.currentTimeMillis();
        loadAd();
        if (AdConfig.adMode != 0) {
            showAdInto(containerFloat);
        }
        showAdInto(containerBanner);
    }

    protected void showAdInView(final ViewGroup containerFloat) {
        if (AdConfig.adClosed) {
            return;
        }
        if (System.currentTimeMillis() - lastAdTime < adIntervalMillis) {
            return;
        }
        lastAdTime = System.currentTimeMillis();
        loadAd();
        showAdInto(containerFloat);
    }

    /**
     * Subclasses continue in onAdFinished: it runs at once when ads are closed or the interstitial
     * branch is skipped, otherwise later from adClose when this class matches lastAdActivityName.
     */
    protected void showInterstitialAd() {
        if (AdConfig.adClosed) {
            onAdFinished();
            return;
        }
        lastAdActivityName = getClass().getName();
        if (AdConfig.adMode == 2 || !AdConfig.showRealAd()) {
            AdLoader loader = AdLoader.getInstance();
            loader.setActivity(this);
            loader.showInterstitial();
        } else {
            onAdFinished();
        }
    }

    protected void onAdFinished() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adShowing) {
            adShowing = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Matching by class name keeps other live screens, which also receive the event, from
        // reacting; clearing the name makes the callback fire once.
        if (getClass().getName().equals(lastAdActivityName)) {
            lastAdActivityName = null;
            onAdFinished();
        }
    }
}

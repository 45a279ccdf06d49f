/*
 * Gives fragments the ad flow. showInterstitialAd either runs onAdFinished at once or asks
 * AdLoader for an ad. The AdCloseEvent that AdLoader posts afterwards reaches adClose through
 * EventBus, which then runs onAdFinished. The static AdActivity.lastAdActivityName marks which
 * screen asked, so only that screen continues.
 */
package charge.assistant.helper.ad;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import charge.assistant.helper.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment side of AdActivity: an interstitial before an action, then onAdFinished, and a
 * banner in a container.
 */
public abstract class AdFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    protected void showInterstitialAd() {
        if (AdConfig.adClosed) {
            onAdFinished();
            return;
        }
        AdActivity.lastAdActivityName = getClass().getName();
        // In mode 2, or while the ad SDK is not ready, AdLoader is asked for an ad. When it cannot
        // load one it still posts AdCloseEvent, so onAdFinished follows either way.
        if (AdConfig.adMode == 2 || !AdConfig.showRealAd()) {
            AdLoader loader = AdLoader.getInstance();
            loader.setActivity(getActivity());
            loader.showInterstitial();
        } else {
            onAdFinished();
        }
    }

    protected void onAdFinished() {
    }

    protected void showAdInView(ViewGroup container) {
        if (AdConfig.adClosed) {
            return;
        }
        AdLoader loader = AdLoader.getInstance();
        loader.setActivity(getActivity());
        loader.showInContainer(container);
    }

    protected void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // The name is cleared before continuing, so a second close event does not run onAdFinished
        // twice.
        if (getClass().getName().equals(AdActivity.lastAdActivityName)) {
            AdActivity.lastAdActivityName = null;
            onAdFinished();
        }
    }
}

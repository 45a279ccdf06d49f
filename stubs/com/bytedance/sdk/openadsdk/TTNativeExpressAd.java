// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): a plain stand-in that
// starts but never fills an ad, so every ad step goes on to its continuation.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void showInteractionExpressAd(Activity activity);

    void setExpressInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdDismiss();
    }
}

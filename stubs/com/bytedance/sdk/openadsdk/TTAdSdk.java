// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): a plain stand-in that
// starts but never fills an ad, so every ad step goes on to its continuation.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static TTAdManager adManager;
    private static String data;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Always reports success on a later main-looper turn; the SDK's own init can end in fail
     * instead.
     */
    public static void init(Context context, TTAdConfig config, Callback callback) {
        adManager = new TTAdManager();
        data = config.data;
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static boolean isInitSuccess() {
        return adManager != null;
    }

    public static void updateAdConfig(TTAdConfig config) {
        data = config.data;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}

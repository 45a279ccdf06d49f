// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): a plain stand-in that
// starts but never fills an ad, so every ad step goes on to its continuation.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    final String appId;
    final String data;

    private TTAdConfig(String appId, String data) {
        this.appId = appId;
        this.data = data;
    }

    public static class Builder {
        private String appId;
        private String data;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        // Extra settings as the SDK's JSON list, e.g. personal_ads_type.
        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId, data);
        }
    }
}

// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): a plain stand-in that
// starts but never fills an ad, so every ad step goes on to its continuation.
package com.bytedance.sdk.openadsdk;

public final class CSJAdError {
    private final int code;
    private final String msg;

    CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

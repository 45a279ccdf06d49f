/*
 * Holds the ad ids and the switches the launch screen fills from the config server. Ad code reads
 * adClosed and adMode before showing anything. The channel setters record which version each store
 * channel is reviewing, and isAdAllowed compares that record with this build's appVersion.
 */
package charge.assistant.helper.ad;

import charge.assistant.helper.App;

import java.util.HashMap;
import java.util.Map;

import jzfd.tppdfzhv.kbdwry.R;

/**
 * Ad settings: the ad app's ids, and what the launch screen reads from the config server.
 */
public class AdConfig {

    public static final String umengAppKey = "5f0000000000000000000000";
    private static final String adAppId = "5000000";
    private static final String splashCodeId = "887000000";
    private static final String appVersion = "2.0.5";

    /** Ads are off for this run: set by the launch screen from the server's answer. */
    public static boolean adClosed;
    /** The server's ad mode, 1 to 5; 0 until the server has answered. */
    public static int adMode;
    public static boolean showSplash;

    private static String appName;
    /** The version under review per store channel, as the server lists it. */
    private static final Map<String, String> channelVersions = new HashMap<>();

    public static String getConfigKey() {
        return adAppId;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setHuaweiChannel(String version) {
        // Each channel setter overwrites the version stored earlier under its key.
        channelVersions.put("huawei", version);
    }

    public static void setVivoChannel(String version) {
        channelVersions.put("vivo", version);
    }

    public static void setXiaomiChannel(String version) {
        channelVersions.put("xiaomi", version);
    }

    public static void setOppoChannel(String version) {
        channelVersions.put("oppo", version);
    }

    public static void setThreeChannel(String version) {
        channelVersions.put("three", version);
    }

    /**
     * Ads are allowed unless the server lists this build's version for the app's own channel.
     */
    public static boolean isAdAllowed() {
        String channel = App.getInstance().getString(R.string.channel);
        // The channel comes from the build's R.string.channel. A channel the server has not listed
        // gives null, which equalsIgnoreCase treats as unequal, so ads stay allowed. Only a listed
        // version equal to appVersion, ignoring case, turns ads off.
        return !appVersion.equalsIgnoreCase(channelVersions.get(channel));
    }

    /** Real ads can be asked for once the ad SDK has started. */
    public static boolean showRealAd() {
        return AdSdkManager.isReady();
    }
}

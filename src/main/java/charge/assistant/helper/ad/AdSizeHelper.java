/*
 * Reads sizes from the given activity's display metrics; getExpressWidth is the full screen width
 * converted to dp.
 */
package charge.assistant.helper.ad;

import android.app.Activity;

/**
 * Screen sizes for the splash ad slot: pixels, and dp for the express view.
 */
public class AdSizeHelper {

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getExpressWidth(Activity activity) {
        return pxToDp(activity, getScreenWidth(activity));
    }

    /** The given pixel size in dp. */
    public static float pxToDp(Activity activity, int px) {
        // Example: 1080 pixels at density 3 gives 360 dp. The result is a float and is not
        // rounded.
        return px / activity.getResources().getDisplayMetrics().density;
    }
}

// Stand-in for QMUI's arch module (com.qmuiteam:arch, not served). The stand-in QMUIActivity has
// no swipe-back, so there are no activities to track and init has nothing to do.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {

    /**
     * Does nothing in this stub; QMUI's init registers activity lifecycle callbacks on the
     * application.
     */
    public static void init(Application application) {
    }
}

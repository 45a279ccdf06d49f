/*
 * Binds LauncherActivity's splash container field to the FrameLayout with ID splash_container,
 * throwing if it is missing or not a FrameLayout; unbind clears nothing.
 */
package charge.assistant.helper.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jzfd.tppdfzhv.kbdwry.R;

public class LauncherActivity_ViewBinding implements Unbinder {

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}

package charge.assistant.helper.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.b.c_2;

import jzfd.tppdfzhv.kbdwry.R;

public class LauncherActivity_ViewBinding implements Unbinder {

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        // Only the splash container is bound; its id must match the layout and the field in
        // LauncherActivity.
        target.mSplashContainer = c_2.c(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }
}

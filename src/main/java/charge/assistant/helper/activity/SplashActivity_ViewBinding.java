/*
 * Links SplashActivity's splash container field to its layout view, failing when the view is
 * missing or not a FrameLayout.
 */
package charge.assistant.helper.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jzfd.tppdfzhv.kbdwry.R;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }

  /**
   * Leaves the bound field set; nothing is released here.
   */
  @Override
  public void unbind() {
  }
}

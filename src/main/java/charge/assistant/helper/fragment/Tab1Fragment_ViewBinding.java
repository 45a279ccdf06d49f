/*
 * Looks up Tab1Fragment's feed container and two image buttons by id in the source view, throwing
 * if any is missing or of the wrong type; unbind does nothing.
 */
package charge.assistant.helper.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jzfd.tppdfzhv.kbdwry.R;

public class Tab1Fragment_ViewBinding implements Unbinder {
  public Tab1Fragment_ViewBinding(Tab1Fragment target, View source) {
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.qib1 = Utils.findRequiredViewAsType(source, R.id.qib1, "field 'qib1'", ImageView.class);
    target.qib2 = Utils.findRequiredViewAsType(source, R.id.qib2, "field 'qib2'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}

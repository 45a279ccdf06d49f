/*
 * Assigns Tab2Fragment's feed container, three image buttons and works grid by looking each up by
 * id in the source view. A missing view or a wrong type makes the lookup throw, so the layout and
 * the fields must agree. unbind releases nothing.
 */
package charge.assistant.helper.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jzfd.tppdfzhv.kbdwry.R;

public class Tab2Fragment_ViewBinding implements Unbinder {
  public Tab2Fragment_ViewBinding(Tab2Fragment target, View source) {
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.qib1 = Utils.findRequiredViewAsType(source, R.id.qib1, "field 'qib1'", ImageView.class);
    target.qib2 = Utils.findRequiredViewAsType(source, R.id.qib2, "field 'qib2'", ImageView.class);
    target.qib3 = Utils.findRequiredViewAsType(source, R.id.qib3, "field 'qib3'", ImageView.class);
    target.recyclerMyVideo = Utils.findRequiredViewAsType(source, R.id.recyclerMyVideo, "field 'recyclerMyVideo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}

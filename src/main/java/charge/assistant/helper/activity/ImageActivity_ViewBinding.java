/*
 * Binds ImageActivity's rv1, topBar and bannerView fields to the views with those IDs under the
 * source view, throwing if any view is missing or has the wrong type. bannerView2 is not bound
 * here; initView looks it up itself.
 */
package charge.assistant.helper.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.tppdfzhv.kbdwry.R;

public class ImageActivity_ViewBinding implements Unbinder {

  public ImageActivity_ViewBinding(ImageActivity target, View source) {
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}

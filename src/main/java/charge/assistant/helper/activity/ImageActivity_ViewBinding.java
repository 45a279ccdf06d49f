package charge.assistant.helper.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.tppdfzhv.kbdwry.R;

public class ImageActivity_ViewBinding implements Unbinder {

  public ImageActivity_ViewBinding(ImageActivity target, View source) {
    // Ids, field names and view types must match ImageActivity's @BindView fields; bannerView2 is
    // not bound here and is looked up directly.
    target.rv1 = c_2.c(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
    target.topBar = c_2.c(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.bannerView = c_2.c(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }
}

/*
 * Binder for AboutActivity that fills topBar, version and tv by id and wires the tv, qib_user,
 * qib_private and tv_icp views to AboutActivity.onClick through debouncing listeners. Only tv is
 * both stored in a field and given a listener; the other three clickable views are looked up only
 * to attach listeners. Missing views throw when the binder is built, and unbind leaves everything
 * in place.
 */
package charge.assistant.helper.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.tppdfzhv.kbdwry.R;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv, "field 'tv' and method 'onClick'");
    target.tv = Utils.castView(view, R.id.tv, "field 'tv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No field is kept for this view, so the activity can reach it only through the View passed to
    // onClick.
    view = Utils.findRequiredView(source, R.id.qib_user, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_private, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_icp, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}

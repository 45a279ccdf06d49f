/*
 * Binds IcpActivity's topBar and webView fields to the views with those IDs under the source view,
 * throwing if either view is missing or has the wrong type.
 */
package charge.assistant.helper.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import charge.assistant.helper.view.ProgressWebView1;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.tppdfzhv.kbdwry.R;

public class IcpActivity_ViewBinding implements Unbinder {

  public IcpActivity_ViewBinding(IcpActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView1.class);
  }

  @Override
  public void unbind() {
  }
}

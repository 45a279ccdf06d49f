/*
 * Assigns EditFragment's three bound views by looking each up by id in the source view; any lookup
 * throws if its view is missing or is not of the declared type. unbind clears nothing.
 */
package charge.assistant.helper.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jzfd.tppdfzhv.kbdwry.R;

public class EditFragment_ViewBinding implements Unbinder {
  public EditFragment_ViewBinding(EditFragment target, View source) {
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.funList1 = Utils.findRequiredViewAsType(source, R.id.funList1, "field 'funList1'", RecyclerView.class);
    target.funList = Utils.findRequiredViewAsType(source, R.id.funList, "field 'funList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}

/*
 * ButterKnife binding that finds the toolbar and the toggle image in the given source view,
 * assigns them to the activity's fields, and forwards clicks on the toggle to viewClick through a
 * debouncing listener.
 */
package charge.assistant.helper.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.tppdfzhv.kbdwry.R;

public class SetPersonalizedActivity_ViewBinding implements Unbinder {
    public SetPersonalizedActivity_ViewBinding(SetPersonalizedActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        // One lookup serves both the field and the click listener; the description text is what
        // the error names if the view is absent.
        View view = Utils.findRequiredView(source, R.id.qib_personalized_ad, "field 'qibPersonalizedAd' and method 'viewClick'");
        target.qibPersonalizedAd = Utils.castView(view, R.id.qib_personalized_ad, "field 'qibPersonalizedAd'", ImageView.class);
        // ButterKnife's debouncing listener drops a click that comes straight after another, so a
        // fast double tap flips the setting once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
    }
}

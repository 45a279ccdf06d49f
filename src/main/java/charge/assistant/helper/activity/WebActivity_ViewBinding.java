/*
 * Wires WebActivity's views by id from the given root view, in the form ButterKnife generates.
 * Four views are only assigned to fields. Seven text and image buttons are assigned and also
 * routed to the one WebActivity.onClick handler, which must tell them apart by view id.
 * Construction does all the work and unbind does nothing, so the fields keep their views
 * afterwards.
 */
package charge.assistant.helper.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.tppdfzhv.kbdwry.R;

public class WebActivity_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType fails when an id is absent from the layout or its view has another
     * type, so the layout must hold every id used here.
     */
    public WebActivity_ViewBinding(final WebActivity target, View source) {
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.ivwybg = Utils.findRequiredViewAsType(source, R.id.ivwybg, "field 'ivwybg'", ImageView.class);
        target.tvW = Utils.findRequiredViewAsType(source, R.id.tv_w, "field 'tvW'", TextView.class);
        target.inputwz = Utils.findRequiredViewAsType(source, R.id.inputwz, "field 'inputwz'", EditText.class);
        View view;
        // The same local is reused for each button: the view is looked up once, cast into its
        // field, then given a listener.
        view = Utils.findRequiredView(source, R.id.tv1, "field 'tv1' and method 'onClick'");
        target.tv1 = Utils.castView(view, R.id.tv1, "field 'tv1'", TextView.class);
        // DebouncingOnClickListener ignores further clicks on debounced views until the main
        // thread has posted back after the first one, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv2, "field 'tv2' and method 'onClick'");
        target.tv2 = Utils.castView(view, R.id.tv2, "field 'tv2'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv3, "field 'tv3' and method 'onClick'");
        target.tv3 = Utils.castView(view, R.id.tv3, "field 'tv3'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv4, "field 'tv4' and method 'onClick'");
        target.tv4 = Utils.castView(view, R.id.tv4, "field 'tv4'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv5, "field 'tv5' and method 'onClick'");
        target.tv5 = Utils.castView(view, R.id.tv5, "field 'tv5'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv6, "field 'tv6' and method 'onClick'");
        target.tv6 = Utils.castView(view, R.id.tv6, "field 'tv6'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The image button follows the same pattern as the six text buttons and shares their
        // handler.
        view = Utils.findRequiredView(source, R.id.qib_ksjp, "field 'qibKsjp' and method 'onClick'");
        target.qibKsjp = Utils.castView(view, R.id.qib_ksjp, "field 'qibKsjp'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Fields and listeners are left in place; nothing is cleared.
     */
    @Override public void unbind() {
    }
}

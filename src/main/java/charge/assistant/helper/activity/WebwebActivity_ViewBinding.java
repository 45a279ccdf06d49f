/*
 * Binds WebwebActivity's input field and close image by id, and routes clicks on six text buttons
 * and the start button to its single onClick method. Unlike the WebActivity binding, the text
 * buttons get no fields, only listeners, so WebwebActivity tells them apart solely by view id.
 * Unbinding does nothing.
 */
package charge.assistant.helper.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jzfd.tppdfzhv.kbdwry.R;

public class WebwebActivity_ViewBinding implements Unbinder {
    public WebwebActivity_ViewBinding(final WebwebActivity target, View source) {
        // Throws when either id is missing from the layout or holds a different view type.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        target.qib = Utils.findRequiredViewAsType(source, R.id.qib, "field 'qib'", ImageView.class);
        View view;
        // The description names only the method, since no field receives this view.
        view = Utils.findRequiredView(source, R.id.tv1, "method 'onClick'");
        // Debounced, so a fast double tap on any of these buttons calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv2, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv3, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv4, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv5, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv6, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // qib_start leads to onClick's ad branch rather than to a text append.
        view = Utils.findRequiredView(source, R.id.qib_start, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Listeners and fields stay in place after unbind.
     */
    @Override public void unbind() {
    }
}

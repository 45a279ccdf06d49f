// Stand-in for magicshow's text input dialog (obfuscated com.zero.magicshow.stickers.f): an edit box and
// a confirm button; g(listener) sets the confirm listener c_2.b(dialog), b() is the entered text.
package com.zero.magicshow.stickers;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class f_2 extends Dialog {

    private final EditText editText;
    private c_2 listener;

    public f_2(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);
        editText.setHint("请输入文字");
        root.addView(editText);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> listener.b(this));
        root.addView(confirm);
        setContentView(root);
    }

    public void g(c_2 listener) {
        this.listener = listener;
    }

    public String b() {
        return editText.getText().toString();
    }

    public interface c_2 {
        void b(f_2 dialog);
    }
}

/*
 * Shows Typeface entries as sample text in item_typeface rows, each drawn in its own typeface. The
 * selected row gets the highlighted background and black text; the others get the plain background
 * and white text.
 */
package charge.assistant.helper.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jzfd.tppdfzhv.kbdwry.R;

public class TypefaceAdapter extends SelectableAdapter<Typeface, BaseViewHolder> {

    public TypefaceAdapter() {
        // selectedPosition is never set here and keeps the int default 0, so the first typeface
        // added shows as selected.
        super(R.layout.item_typeface);
    }

    @Override
    protected void convert(BaseViewHolder holder, Typeface item) {
        TextView textView = holder.getView(R.id.tv_item);
        textView.setTypeface(item);
        // Either branch below overwrites this -1 before use.
        int color =-1;
        if(getItemPosition(item)==selectedPosition){
            textView.setBackgroundResource(R.mipmap.ic_txt_typeface_item_t);
            color = Color.BLACK;
        }else {
            textView.setBackgroundResource(R.mipmap.ic_txt_typeface_item);
            color = Color.WHITE;
        }
        textView.setTextColor(color);
    }
}

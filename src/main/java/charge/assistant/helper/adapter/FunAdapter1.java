/*
 * Adapter whose items are drawable resource ids; each row sets its img view to the id it holds, so
 * list order is display order.
 */
package charge.assistant.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

public class FunAdapter1 extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public FunAdapter1(List<Integer> data) {
        super(R.layout.item_fun, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.img, item);
    }
}

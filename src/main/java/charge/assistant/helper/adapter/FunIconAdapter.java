/*
 * Binds drawable resource ids to item_fun rows the same way FunAdapter does, placing each id in
 * the row's img view.
 */
package charge.assistant.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

public class FunIconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public FunIconAdapter(List<Integer> data) {
        super(R.layout.item_fun, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Only the image is bound, so any other view in item_fun keeps what the layout defines.
        helper.setImageResource(R.id.img, item);

    }
}

/*
 * Binds a list of drawable resource ids to item_add rows. Each id becomes the image of the row's
 * img view.
 */
package charge.assistant.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

public class AddAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public AddAdapter(List<Integer> data) {
        super(R.layout.item_add, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // The Integer item is used directly as the drawable id, so the list holds resource ids and
        // nothing else per row.
        helper.setImageResource(R.id.img, item);

    }
}

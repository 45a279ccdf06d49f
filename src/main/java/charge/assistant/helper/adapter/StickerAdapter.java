/*
 * Shows the sticker icons from ResourceUtils.getStickerIcons, setting each drawable id on the
 * row's iv_item view.
 */
package charge.assistant.helper.adapter;

import charge.assistant.helper.weather.ResourceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jzfd.tppdfzhv.kbdwry.R;

public class StickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public StickerAdapter() {
        super(R.layout.item_sticker, ResourceUtils.getStickerIcons());
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {

        // There is no selection state; each row shows only its icon.
        helper.setImageResource(R.id.iv_item, item);
    }
}

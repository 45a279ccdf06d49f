/*
 * Shows the sticker categories from StickerModel as icons. The selected row uses the model's check
 * icon, and every other row uses its normal icon.
 */
package charge.assistant.helper.adapter;

import charge.assistant.helper.entity.StickerModel;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jzfd.tppdfzhv.kbdwry.R;

public final class StickerTypeAdapter extends SelectableAdapter<StickerModel, BaseViewHolder> {

    public StickerTypeAdapter() {
        super(R.layout.item_sticker_type, StickerModel.Companion.getStickerTypeModel());
        // -1 starts with no category selected, so every row shows its normal icon until one is
        // picked.
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, StickerModel item) {
        holder.setImageResource(R.id.iv_item,
                getItemPosition(item) == selectedPosition ? item.getCheckIcon() : item.getIcon());
    }
}

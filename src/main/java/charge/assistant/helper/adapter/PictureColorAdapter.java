/*
 * Shows a caller-supplied list of color ints as swatches. qiv2_item2 is filled with the color, and
 * the qiv2_item1 marker is visible only on the row at selectedPosition, which starts at 0.
 */
package charge.assistant.helper.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

public class PictureColorAdapter extends SelectableAdapter<Integer, BaseViewHolder> {

    public PictureColorAdapter(List<Integer> colors) {
        super(R.layout.item_picture_color, colors);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {

        helper.setBackgroundColor(R.id.qiv2_item2, item);
        // The position is found by looking the value up in the list, so a color listed twice
        // shares one lookup result.
        helper.setVisible(R.id.qiv2_item1, getItemPosition(item) == selectedPosition);
    }
}

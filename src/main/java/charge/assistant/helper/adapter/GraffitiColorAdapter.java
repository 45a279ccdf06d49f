/*
 * Shows the graffiti colors from ResourceUtils as swatches. Each row's v_item is painted with the
 * color, and the qiv2_item marker is visible only on the selected row.
 */
package charge.assistant.helper.adapter;

import charge.assistant.helper.weather.ResourceUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jzfd.tppdfzhv.kbdwry.R;

public class GraffitiColorAdapter extends SelectableAdapter<Integer, BaseViewHolder> {

    public GraffitiColorAdapter() {
        super(R.layout.item_graffiti_color, ResourceUtils.getGraffitiColors());
        // The first color is marked before any choice.
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // The item is a color int, not a resource id, so it goes to setBackgroundColor.
        helper.setBackgroundColor(R.id.v_item,item);
        helper.setVisible(R.id.qiv2_item,getItemPosition(item) == selectedPosition);
    }
}

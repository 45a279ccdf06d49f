/*
 * Shows every filter type from FilterData.FILTER_TYPES as a tile with its icon and name from
 * FilterHelper. The tile at selectedPosition gets the highlighted background.
 */
package charge.assistant.helper.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.photo.editor.data.filter.FilterData;
import com.photo.editor.data.filter.FilterHelper;
import com.photo.editor.model.filter.type.FilterType;

import java.util.Arrays;

import jzfd.tppdfzhv.kbdwry.R;

public class FilterAdapter extends SelectableAdapter<FilterType, BaseViewHolder> {

    public FilterAdapter() {
        // Arrays.asList gives a fixed-size list backed by the array, so adding or removing items
        // through the adapter is not supported.
        super(R.layout.item_filter, Arrays.asList(FilterData.FILTER_TYPES));
        // Starting at 0 highlights the first filter before the user picks one.
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterType item) {
        helper.setImageResource(R.id.iv_item, FilterHelper.getFilterIcon(item));
        helper.setText(R.id.tv_item, FilterHelper.getFilterName(item));
        helper.setBackgroundResource(R.id.fl_item, getItemPosition(item) == selectedPosition
                ? R.mipmap.ic_filter_item_bg1 : R.mipmap.ic_filter_item_bg);
    }
}

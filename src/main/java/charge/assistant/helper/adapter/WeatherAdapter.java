/*
 * Shows WeatherModel entries in item_weather rows with the temperature and a ℃ suffix, the time
 * text and an icon resource id.
 */
package charge.assistant.helper.adapter;

import charge.assistant.helper.entity.WeatherModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

public class WeatherAdapter extends BaseQuickAdapter<WeatherModel, BaseViewHolder> {

    public WeatherAdapter(List<WeatherModel> data) {
        super(R.layout.item_weather, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherModel item) {
        // Concatenation hands setText a String, so a temperature of 23 shows as "23℃".
        helper.setText(R.id.tv_item1,item.getTemperature()+"℃");
        helper.setText(R.id.tv_item2,item.getTime());
        helper.setImageResource(R.id.iv_item1,item.getIcon());


    }
}

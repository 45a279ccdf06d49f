/*
 * Adapter for picking one file from a list: each row shows the file's name, size, time and type
 * icon, and a check image that is selected only for the row at checkedPosition.
 */
package charge.assistant.helper.adapter;

import android.widget.ImageView;

import charge.assistant.helper.entity.FileBean;
import charge.assistant.helper.weather.FileUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

public class ChoiceAdapter extends BaseCheckPositionAdapter<FileBean, BaseViewHolder> {

    public ChoiceAdapter(List<FileBean> data) {
        super(R.layout.item_choice, data);
        // Starts with no row checked, so getCheckedItem returns null until a row is picked.
        checkedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, FileBean item) {
        holder.setText(R.id.tv_name, FileUtils.getFileName(item.getPath()));
        holder.setText(R.id.tv_size, item.getSize());
        holder.setText(R.id.tv_time, FileUtils.getFileTime(item.getPath()));
        holder.setImageResource(R.id.iv_icon, FileUtils.getFileIcon(item.getPath()));
        ((ImageView) holder.getView(R.id.check)).setImageResource(checkedPosition == getItemPosition(item) ? R.mipmap.word_check_sel : R.mipmap.word_check_nor);
    }
}

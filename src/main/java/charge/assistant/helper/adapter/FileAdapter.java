/*
 * Lists FileBean entries as single-choice rows. The name, time text and icon all come from the
 * entry's path through FileUtils, and the size comes from the bean. The row whose position equals
 * the inherited selectedPosition gets the selected check image, and every other row gets the
 * normal one.
 */
package charge.assistant.helper.adapter;

import android.widget.ImageView;

import charge.assistant.helper.entity.FileBean;
import charge.assistant.helper.weather.FileUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

public class FileAdapter extends SelectableAdapter<FileBean, BaseViewHolder> {

    public FileAdapter(List<FileBean> data) {
        super(R.layout.item_choice, data);
        // Starting at -1 leaves every row unchecked, and getSelectedItem returns null until
        // setSelectedPosition or selectItem picks a row.
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileBean item) {
        helper.setText(R.id.tv_name, FileUtils.getFileName(item.getPath()));
        helper.setText(R.id.tv_size, item.getSize());
        helper.setText(R.id.tv_time, FileUtils.getFileTime(item.getPath()));
        // The check image is chosen below by comparing getItemPosition(item) with
        // selectedPosition.
        helper.setImageResource(R.id.iv_icon, FileUtils.getFileIcon(item.getPath()));
        ((ImageView)helper.getView(R.id.check)).setImageResource(selectedPosition==getItemPosition(item)?R.mipmap.word_check_sel:R.mipmap.word_check_nor);
    }
}

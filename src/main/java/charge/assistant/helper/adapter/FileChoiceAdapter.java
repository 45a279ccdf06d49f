/*
 * Adapter for choosing one document, drawing each PptFileBean as name, date, size and type icon;
 * selection starts at -1, meaning none.
 */
package charge.assistant.helper.adapter;

import android.text.TextUtils;

import charge.assistant.helper.entity.PptFileBean;
import charge.assistant.helper.weather.FileUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jzfd.tppdfzhv.kbdwry.R;

public final class FileChoiceAdapter extends BaseCheckPositionAdapter<PptFileBean, BaseViewHolder> {
    /**
     * Formats the item's time, read as epoch milliseconds, as year-month-day in the device's
     * locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public FileChoiceAdapter() {
        super(R.layout.item_file_choise);
        this.checkedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, PptFileBean item) {
        holder.setText(R.id.tv_item1, item.getName());
        holder.setText(R.id.tv_item2, this.dateFormat.format(new Date(item.getTime())));
        // Items typed "ppt" take their size from getPptSize and every other type from getFileSize.
        holder.setText(R.id.tvFileSize, TextUtils.equals(item.getType(), "ppt")?
                FileUtils.getPptSize(item.getFile()): FileUtils.getFileSize(item.getFile()));
        String type = item.getType();
        int hashCode = type.hashCode();
        int iconRes;
        // The hash comparison only narrows the choice; each branch still needs an exact equals
        // match, so "zip", "ppt" and "pdf" get their own icons and any other type, including one
        // that happens to share a hash, gets the folder icon.
        if (hashCode != 110834) {
            if (hashCode != 111220) {
                if (hashCode == 120609 && type.equals("zip")) {
                    iconRes = R.mipmap.icon_type_zip;
                } else {
                    iconRes = R.mipmap.icon_type_folder;
                }
            } else {
                if (type.equals("ppt")) {
                    iconRes = R.mipmap.icon_type_ppt;
                } else {
                    iconRes = R.mipmap.icon_type_folder;
                }
            }
        } else {
            if (type.equals("pdf")) {
                iconRes = R.mipmap.icon_type_pdf;
            } else {
                iconRes = R.mipmap.icon_type_folder;
            }
        }
        holder.setImageResource(R.id.ivFileTypeImg, iconRes);
    }
}

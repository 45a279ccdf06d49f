/*
 * Lists PptFileBean entries as single-choice file rows. Each row shows the name, the bean's time
 * formatted as yyyy-MM-dd, a size and an icon chosen by the type string. The size comes from
 * FileUtils.getPptSize when the type is "ppt" and from getFileSize otherwise. The adapter starts
 * empty with selectedPosition at -1, so nothing is selected until a SelectableAdapter setter runs.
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

public final class PptFileAdapter extends SelectableAdapter<PptFileBean, BaseViewHolder> {

    /**
     * One formatter is reused for every row; SimpleDateFormat is not thread-safe, so format calls
     * must stay on the thread that binds rows.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public PptFileAdapter() {
        super(R.layout.item_file_choise);
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, PptFileBean item) {
        // 设置文件名
        holder.setText(R.id.tv_item1, item.getName());
        // 设置文件时间
        holder.setText(R.id.tv_item2, dateFormat.format(new Date(item.getTime())));
        // 设置文件大小
        holder.setText(R.id.tvFileSize, TextUtils.equals(item.getType(), "ppt") ? FileUtils.getPptSize(item.getFile()) : FileUtils.getFileSize(item.getFile()));

        // 根据文件类型设置对应的图标
        int icon;
        // A null type would make the switch throw NullPointerException, so beans need a non-null
        // type.
        String type = item.getType();
        switch (type) {
            case "ppt":
                icon = R.mipmap.icon_type_ppt;
                break;
            case "pdf":
                icon = R.mipmap.icon_type_pdf;
                break;
            case "zip":
                icon = R.mipmap.icon_type_zip;
                break;
            // Matching is case-sensitive, so any other string, e.g. "PDF" or "doc", gets the
            // folder icon.
            default:
                icon = R.mipmap.icon_type_folder;
                break;
        }
        holder.setImageResource(R.id.ivFileTypeImg, icon);

    }
}

/*
 * Shows DataModel entries as image rows. Glide loads getImg into the img view with a placeholder
 * while loading, and getTitle fills the title text. The adapter starts empty and receives data
 * through the base adapter.
 */
package charge.assistant.helper.adapter;

import android.widget.ImageView;

import charge.assistant.helper.entity.DataModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jzfd.tppdfzhv.kbdwry.R;

public class ImageAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public ImageAdapter() {
        super(R.layout.item_image);
    }

    @Override
    protected void convert(BaseViewHolder baseviewholder, DataModel item) {
        // The cast needs img in item_image to be an ImageView.
        Glide.with(getContext()).load(item.getImg()).placeholder(R.mipmap.ic_empty).into((ImageView) baseviewholder.findView(R.id.img));
        baseviewholder.setText(R.id.title, item.getTitle());


    }
}

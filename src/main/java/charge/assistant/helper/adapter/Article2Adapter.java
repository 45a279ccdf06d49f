/*
 * List adapter that shows each WorkModel as one image, loaded by Glide from the item's path into
 * the row's img view, with the empty-state picture shown while the load is pending.
 */
package charge.assistant.helper.adapter;

import android.widget.ImageView;

import charge.assistant.helper.entity.WorkModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jzfd.tppdfzhv.kbdwry.R;

public class Article2Adapter extends BaseQuickAdapter<WorkModel, BaseViewHolder> {

    public Article2Adapter() {
        super(R.layout.item_article2);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorkModel item) {
        Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.ic_empty).into((ImageView) holder.findView(R.id.img));
    }
}

/*
 * Shows WorkModel entries as item_article2 rows. Glide loads each entry's path into the row image
 * and shows a placeholder while the load runs. The adapter starts empty and receives its items
 * later through the base adapter.
 */
package charge.assistant.helper.adapter;

import android.widget.ImageView;

import charge.assistant.helper.entity.WorkModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jzfd.tppdfzhv.kbdwry.R;

public class ArticleAdapter extends BaseQuickAdapter<WorkModel, BaseViewHolder> {

    public ArticleAdapter() {
        super(R.layout.item_article2);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkModel item) {
        // findView is cast to ImageView, so the img id in item_article2 must name an ImageView.
        Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.ic_empty) .into((ImageView) helper.findView(R.id.img));
    }
}

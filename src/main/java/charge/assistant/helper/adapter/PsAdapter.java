/*
 * Shows drawable resource ids as images in item_ps rows and can add a fixed horizontal gap between
 * rows. addItemSpacing goes through getRecyclerView, so it needs the adapter already attached to a
 * RecyclerView.
 */
package charge.assistant.helper.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

public class PsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public PsAdapter(List<Integer> data) {
        super(R.layout.item_ps, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // The Integer item is the drawable id set on qib_item.
        helper.setImageResource(R.id.qib_item,item);
    }
    /**
     * Converts dp to px once and adds a decoration that puts that gap on the right of each item
     * except the last; e.g. 8 dp at density 2 gives 16 px. Each call adds another decoration, and
     * RecyclerView sums the offsets of all decorations, so two calls double the gap.
     */
    public void addItemSpacing(int dp){
        int px= QMUIDisplayHelper.dp2px(getContext(),dp);
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // getItemCount is read at layout time, so the last item stays without a gap after
                // items are added or removed.
                if(parent.getChildAdapterPosition(view)!=getItemCount()-1){
                    outRect.right=px;
                }
            }
        });
    }

}

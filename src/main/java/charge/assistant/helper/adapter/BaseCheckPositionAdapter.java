/*
 * Adapter base that tracks one checked row by position and redraws only the old and new rows when
 * it moves; subclasses draw the check mark from checkedPosition in convert.
 */
package charge.assistant.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    /**
     * Defaults to 0; the subclasses shown set -1 so that no row starts checked.
     */
    protected int checkedPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public T getCheckedItem() {
        if (checkedPosition < 0 || checkedPosition >= getItemCount()) {
            return null;
        }
        return getItem(checkedPosition);
    }

    /**
     * Returns false and changes nothing when the position is already checked or past the last row;
     * a negative position passes both checks and leaves no row checked.
     */
    public boolean setCheckedPosition(int position) {
        if (this.checkedPosition == position) {
            return false;
        }
        if (position > getItemCount() - 1) {
            return false;
        }
        int oldPosition = this.checkedPosition;
        this.checkedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.checkedPosition);
        return true;
    }

    public boolean setCheckedItem(T item) {
        int position = getItemPosition(item);
        return this.setCheckedPosition(position);
    }

}

/*
 * Adds single selection to BaseQuickAdapter. Subclasses set selectedPosition's start value in
 * their constructor and compare it with getItemPosition(item) in convert to style rows. This class
 * moves the selection and refreshes the old and new rows; a negative value means none is selected.
 */
package charge.assistant.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SelectableAdapter<T,VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    /**
     * Shared with subclasses, which read it while binding rows.
     */
    protected int selectedPosition;

    public SelectableAdapter(int layoutResId) {
        super(layoutResId);
    }


    public SelectableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
    /**
     * Returns null for a position outside the list; e.g. with 5 items, both -1 and 5 give null.
     */
    public T getSelectedItem() {
        if (selectedPosition < 0 || selectedPosition >= getItemCount())
            return null;
        return getItem(selectedPosition);
    }

    /**
     * Returns false and changes nothing when the position is already selected or past the last
     * item; e.g. with 3 items, 3 is refused. Negative values are accepted, so -1 clears the
     * selection.
     */
    public boolean setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition == selectedPosition) return false;
        if(selectedPosition>getItemCount()-1)return false;
        int oldSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // Both rows are refreshed, so the old row drops its mark and the new row draws it.
        notifyItemChanged(oldSelectedPosition);
        notifyItemChanged(this.selectedPosition);
        return true;
    }

    /**
     * An item missing from the list gives position -1, which clears the selection instead of being
     * refused.
     */
    public boolean selectItem(T item){
        return setSelectedPosition(getItemPosition(item));
    }

}

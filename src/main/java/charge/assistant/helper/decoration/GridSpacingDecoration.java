package charge.assistant.helper.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * spanCount must be positive and equal the layout's span count; every item is assumed to fill
 * exactly one column.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int topSpacing;
    private int spacing;

    public GridSpacingDecoration(int spanCount, int topSpacing, int spacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // spread the horizontal spacing evenly across the columns
        outRect.left = column * spacing / spanCount;
        // With 3 columns and spacing 30 this gives (0,20), (10,10), (20,0), so each inner gap is
        // 30 and the outer edges get none.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // every row except the first gets top spacing
        if(position >= spanCount){
            outRect.top = topSpacing;
        }
    }
}

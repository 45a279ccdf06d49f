/*
 * Adapter showing one preview tile for each layout returned by PuzzleUtils, drawn in a square
 * puzzle view per row.
 */
package charge.assistant.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import jzfd.tppdfzhv.kbdwry.R;

public class PicturePuzzleAdapter extends BaseQuickAdapter<PuzzleLayout, BaseViewHolder> {
    public PicturePuzzleAdapter() {
        super(R.layout.item_picture_puzzle, PuzzleUtils.getAllPuzzleLayouts());
    }

    @Override
    protected void convert(BaseViewHolder holder, PuzzleLayout item) {
        // Outer and inner lines are drawn with touch disabled, so the tile shows the layout's
        // shape without reacting to drags; the row view must be a SquarePuzzleView for this cast.
        PuzzleView puzzleView = (SquarePuzzleView) holder.getView(R.id.item_puzzle);
        puzzleView.setNeedDrawLine(true);
        puzzleView.setNeedDrawOuterLine(true);
        puzzleView.setTouchEnable(false);
        puzzleView.setPuzzleLayout(item);
    }
}

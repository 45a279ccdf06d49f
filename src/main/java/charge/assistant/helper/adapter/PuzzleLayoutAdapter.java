/*
 * Shows every layout from PuzzleUtils.getAllPuzzleLayouts as a preview in a square puzzle view.
 * For each row, convert turns on the inner and outer lines, turns touch off and then applies the
 * layout, so the preview only draws and does not take gestures.
 */
package charge.assistant.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import jzfd.tppdfzhv.kbdwry.R;

public class PuzzleLayoutAdapter extends BaseQuickAdapter<PuzzleLayout, BaseViewHolder> {

    public PuzzleLayoutAdapter() {
        super(R.layout.item_picture_puzzle, PuzzleUtils.getAllPuzzleLayouts());
    }


    @Override
    protected void convert(BaseViewHolder helper, PuzzleLayout item) {
        // The cast requires item_puzzle to be a SquarePuzzleView; after the cast it is used only
        // through PuzzleView.
        PuzzleView puzzleView = (SquarePuzzleView) helper.getView(R.id.item_puzzle);
        puzzleView.setNeedDrawLine(true);
        puzzleView.setNeedDrawOuterLine(true);
        puzzleView.setTouchEnable(false);
        puzzleView.setPuzzleLayout(item);
    }

}

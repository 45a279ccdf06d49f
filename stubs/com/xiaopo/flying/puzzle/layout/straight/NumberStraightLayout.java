// Stand-in for the PuzzleView library (com.xiaopo.flying.puzzle): a straight layout for a number of
// pictures; theme 0 is a grid, theme 1 stacked rows, theme 2 columns side by side.
package com.xiaopo.flying.puzzle.layout.straight;

import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout;

public class NumberStraightLayout extends StraightPuzzleLayout {
    private final int theme;

    public NumberStraightLayout(int pieceCount, int theme) {
        this.theme = theme;
        if (theme == 1) {
            addSlices(0f, 0f, 1f, 1f, pieceCount, true);
        } else if (theme == 2) {
            addSlices(0f, 0f, 1f, 1f, pieceCount, false);
        } else {
            int columns = (int) Math.ceil(Math.sqrt(pieceCount));
            int rows = (pieceCount + columns - 1) / columns;
            for (int row = 0; row < rows; row++) {
                // The last row takes whatever pictures are left and shares its width among them.
                int inRow = Math.min(columns, pieceCount - row * columns);
                addSlices(0f, (float) row / rows, 1f, (float) (row + 1) / rows, inRow, false);
            }
        }
    }

    public int getTheme() {
        return theme;
    }
}

// Stand-in for the PuzzleView library (com.xiaopo.flying.puzzle): a slant layout for a number of
// pictures; theme 0 puts the first picture large on top, theme 1 at the bottom.
package com.xiaopo.flying.puzzle.layout.slant;

import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

public class NumberSlantLayout extends SlantPuzzleLayout {
    private final int theme;

    public NumberSlantLayout(int pieceCount, int theme) {
        this.theme = theme;
        if (pieceCount == 1) {
            addSlices(0f, 0f, 1f, 1f, 1, false);
        } else if (theme == 0) {
            addSlices(0f, 0f, 1f, 0.6f, 1, false);
            addSlices(0f, 0.6f, 1f, 1f, pieceCount - 1, false);
        } else {
            addSlices(0f, 0f, 1f, 0.4f, pieceCount - 1, false);
            addSlices(0f, 0.4f, 1f, 1f, 1, false);
        }
    }

    public int getTheme() {
        return theme;
    }
}

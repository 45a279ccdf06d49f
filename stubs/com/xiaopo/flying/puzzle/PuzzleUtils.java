// Stand-in for the PuzzleUtils helper of the PuzzleView demo (com.xiaopo.flying.puzzle): builds the
// layouts by type (0 slant, anything else straight), picture count and theme.
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;

import java.util.ArrayList;
import java.util.List;

public class PuzzleUtils {
    private static final int MAX_PIECES = 9;

    public static PuzzleLayout getPuzzleLayout(int type, int pieceSize, int themeId) {
        if (type == 0) {
            return new NumberSlantLayout(pieceSize, themeId);
        }
        return new NumberStraightLayout(pieceSize, themeId);
    }

    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int pieces = 1; pieces <= MAX_PIECES; pieces++) {
            // One picture fits one way only; more pictures come as a grid, rows, columns and two slants.
            int straightThemes = pieces == 1 ? 1 : 3;
            for (int theme = 0; theme < straightThemes; theme++) {
                layouts.add(new NumberStraightLayout(pieces, theme));
            }
            if (pieces > 1) {
                layouts.add(new NumberSlantLayout(pieces, 0));
                layouts.add(new NumberSlantLayout(pieces, 1));
            }
        }
        return layouts;
    }
}

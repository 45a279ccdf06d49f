// Stand-in for the PuzzleView library (com.xiaopo.flying.puzzle): the straight family of layouts
// (grids, rows and columns of rectangles).
package com.xiaopo.flying.puzzle.straight;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public abstract class StraightPuzzleLayout extends PuzzleLayout {
}

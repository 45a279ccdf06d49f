// Stand-in for the PuzzleView library (com.xiaopo.flying.puzzle): the slant family of layouts
// (here also rectangles: one large area on top, the rest side by side below it).
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public abstract class SlantPuzzleLayout extends PuzzleLayout {
}

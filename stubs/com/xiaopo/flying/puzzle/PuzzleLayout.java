// Stand-in for the PuzzleView library (com.xiaopo.flying.puzzle): a puzzle layout is a list of areas,
// each a rectangle in fractions (0..1) of the puzzle view's width and height.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public abstract class PuzzleLayout {
    protected final List<RectF> areas = new ArrayList<>();

    public int getAreaCount() {
        return areas.size();
    }

    public List<RectF> getAreas() {
        return areas;
    }

    /** Splits the rectangle into {@code count} equal slices, side by side or stacked. */
    protected void addSlices(float l, float t, float r, float b, int count, boolean stacked) {
        for (int i = 0; i < count; i++) {
            if (stacked) {
                areas.add(new RectF(l, t + (b - t) * i / count, r, t + (b - t) * (i + 1) / count));
            } else {
                areas.add(new RectF(l + (r - l) * i / count, t, l + (r - l) * (i + 1) / count, b));
            }
        }
    }
}

// Stand-in for the magicshow editor's mosaic view (com.zero.magicshow.widget.MosaicView); the one-letter
// names are the ones its callers use.
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Shows a picture; a finger drawn over it turns the blocks it touches into mosaic cells, each
 * filled with the average colour of the original picture under it. Edits go to a copy of the
 * picture; every stroke can be undone.
 */
public class MosaicView extends AppCompatImageView {
    private Bitmap original;
    private Bitmap edited;
    private final ArrayDeque<Bitmap> history = new ArrayDeque<>();
    // Cell size in view pixels.
    private float mosaicSize = 20f;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        original = bm;
        edited = bm.copy(Bitmap.Config.ARGB_8888, true);
        history.clear();
        super.setImageBitmap(edited);
    }

    public void setMosaicSize(float size) {
        mosaicSize = size;
    }

    public Bitmap getImageBitmap() {
        return edited;
    }

    /**
     * Undo: drops the last stroke.
     */
    public void w() {
        if (!history.isEmpty()) {
            edited = history.pop();
            super.setImageBitmap(edited);
        }
    }

    /**
     * Clear: back to the original picture.
     */
    public void p() {
        if (original != null) {
            edited = original.copy(Bitmap.Config.ARGB_8888, true);
            history.clear();
            super.setImageBitmap(edited);
        }
    }

    /**
     * Whether any stroke is applied.
     */
    public boolean u() {
        return !history.isEmpty();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (edited == null || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                history.push(edited.copy(Bitmap.Config.ARGB_8888, true));
                paintCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                paintCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    // Fills the grid cell under the view point (x, y).
    private void paintCell(float x, float y) {
        float scaleX = (float) edited.getWidth() / getWidth();
        float scaleY = (float) edited.getHeight() / getHeight();
        int cell = Math.max(1, Math.round(mosaicSize * scaleX));
        int left = (int) (x * scaleX) / cell * cell;
        int top = (int) (y * scaleY) / cell * cell;
        if (left < 0 || top < 0 || left >= edited.getWidth() || top >= edited.getHeight()) {
            return;
        }
        int width = Math.min(cell, edited.getWidth() - left);
        int height = Math.min(cell, edited.getHeight() - top);
        int[] pixels = new int[width * height];
        original.getPixels(pixels, 0, width, left, top, width, height);
        long a = 0, r = 0, g = 0, b = 0;
        for (int pixel : pixels) {
            a += pixel >>> 24;
            r += (pixel >> 16) & 0xFF;
            g += (pixel >> 8) & 0xFF;
            b += pixel & 0xFF;
        }
        int n = pixels.length;
        int average = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        Arrays.fill(pixels, average);
        edited.setPixels(pixels, 0, width, left, top, width, height);
        invalidate();
    }
}

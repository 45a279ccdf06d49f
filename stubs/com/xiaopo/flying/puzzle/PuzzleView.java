// Stand-in for the PuzzleView library (com.xiaopo.flying.puzzle): draws each picture centre-cropped
// into its layout area (padding, corner radius, optional lines); a touch selects the piece under the
// finger, and rotate/flip/replace act on the selected piece.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {

    private static class Piece {
        Bitmap bitmap;
        float degrees;
        boolean flipHorizontal;
        boolean flipVertical;

        Piece(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    private PuzzleLayout puzzleLayout;
    private final List<Piece> pieces = new ArrayList<>();
    private int handlingIndex = -1;
    private boolean touchEnable = true;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private int lineSize = 4;
    private int lineColor = Color.GRAY;
    private int selectedLineColor = Color.BLACK;
    private int handleBarColor = Color.BLACK;
    private int animateDuration = 300;
    private float piecePadding;
    private float pieceRadian;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final Path clip = new Path();

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        pieces.clear();
        handlingIndex = -1;
        invalidate();
    }

    /** Pictures fill the areas in order; pictures beyond the area count are dropped. */
    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (puzzleLayout == null || pieces.size() >= puzzleLayout.getAreaCount()) {
                break;
            }
            pieces.add(new Piece(bitmap));
        }
        invalidate();
    }

    public int getPieceCount() {
        return pieces.size();
    }

    public void replace(Bitmap bitmap, String path) {
        if (handlingIndex < 0) {
            return;
        }
        pieces.set(handlingIndex, new Piece(bitmap));
        invalidate();
    }

    public void rotate(float degrees) {
        if (handlingIndex < 0) {
            return;
        }
        pieces.get(handlingIndex).degrees += degrees;
        invalidate();
    }

    public void flipHorizontally() {
        if (handlingIndex < 0) {
            return;
        }
        pieces.get(handlingIndex).flipHorizontal = !pieces.get(handlingIndex).flipHorizontal;
        invalidate();
    }

    public void flipVertically() {
        if (handlingIndex < 0) {
            return;
        }
        pieces.get(handlingIndex).flipVertical = !pieces.get(handlingIndex).flipVertical;
        invalidate();
    }

    public void clearHandling() {
        handlingIndex = -1;
        invalidate();
    }

    public boolean isTouchEnable() {
        return touchEnable;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public boolean isNeedDrawLine() {
        return needDrawLine;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public boolean isNeedDrawOuterLine() {
        return needDrawOuterLine;
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public int getSelectedLineColor() {
        return selectedLineColor;
    }

    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
        invalidate();
    }

    public int getHandleBarColor() {
        return handleBarColor;
    }

    public void setHandleBarColor(int handleBarColor) {
        this.handleBarColor = handleBarColor;
        invalidate();
    }

    /**
     * The duration is only stored: nothing in this stub animates. The library's PuzzleView uses it
     * for its piece animations.
     */
    public void setAnimateDuration(int animateDuration) {
        this.animateDuration = animateDuration;
    }

    public void setPiecePadding(float piecePadding) {
        this.piecePadding = piecePadding;
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setPieceRadian(float pieceRadian) {
        this.pieceRadian = pieceRadian;
        invalidate();
    }

    private RectF areaRect(int index) {
        RectF area = puzzleLayout.getAreas().get(index);
        RectF rect = new RectF(area.left * getWidth(), area.top * getHeight(),
                area.right * getWidth(), area.bottom * getHeight());
        rect.inset(piecePadding, piecePadding);
        return rect;
    }

    /**
     * A touch here only selects the piece under the finger. The library's PuzzleView also lets the
     * finger drag and zoom a piece inside its area, which this stub does not do.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || puzzleLayout == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handlingIndex = -1;
            for (int i = 0; i < pieces.size(); i++) {
                if (areaRect(i).contains(event.getX(), event.getY())) {
                    handlingIndex = i;
                }
            }
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) {
            return;
        }
        for (int i = 0; i < pieces.size(); i++) {
            drawPiece(canvas, pieces.get(i), areaRect(i));
        }
        linePaint.setStrokeWidth(lineSize);
        linePaint.setColor(lineColor);
        if (needDrawLine) {
            // Inner lines: the area edges that do not lie on the view's border.
            for (RectF area : puzzleLayout.getAreas()) {
                float l = area.left * getWidth(), t = area.top * getHeight();
                float r = area.right * getWidth(), b = area.bottom * getHeight();
                if (area.left > 0f) canvas.drawLine(l, t, l, b, linePaint);
                if (area.top > 0f) canvas.drawLine(l, t, r, t, linePaint);
                if (area.right < 1f) canvas.drawLine(r, t, r, b, linePaint);
                if (area.bottom < 1f) canvas.drawLine(l, b, r, b, linePaint);
            }
        }
        if (needDrawOuterLine) {
            float half = lineSize / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, linePaint);
        }
        if (handlingIndex >= 0) {
            RectF rect = areaRect(handlingIndex);
            linePaint.setColor(selectedLineColor);
            canvas.drawRoundRect(rect, pieceRadian, pieceRadian, linePaint);
            // A short bar in the middle of each edge marks the selected piece.
            linePaint.setColor(handleBarColor);
            linePaint.setStrokeWidth(lineSize * 2f);
            float bar = Math.min(rect.width(), rect.height()) / 6f;
            canvas.drawLine(rect.left, rect.centerY() - bar, rect.left, rect.centerY() + bar, linePaint);
            canvas.drawLine(rect.right, rect.centerY() - bar, rect.right, rect.centerY() + bar, linePaint);
            canvas.drawLine(rect.centerX() - bar, rect.top, rect.centerX() + bar, rect.top, linePaint);
            canvas.drawLine(rect.centerX() - bar, rect.bottom, rect.centerX() + bar, rect.bottom, linePaint);
        }
    }

    private void drawPiece(Canvas canvas, Piece piece, RectF rect) {
        Bitmap bitmap = piece.bitmap;
        if (bitmap == null || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        // Flip and rotate about the bitmap's centre, then scale the turned bounds so they cover the
        // area (centre crop), and centre the result in the area.
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(piece.flipHorizontal ? -1f : 1f, piece.flipVertical ? -1f : 1f);
        matrix.postRotate(piece.degrees);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bounds.offset(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        Matrix turn = new Matrix();
        turn.postRotate(piece.degrees);
        turn.mapRect(bounds);
        float scale = Math.max(rect.width() / bounds.width(), rect.height() / bounds.height());
        matrix.postScale(scale, scale);
        matrix.postTranslate(rect.centerX(), rect.centerY());

        canvas.save();
        clip.reset();
        clip.addRoundRect(rect, pieceRadian, pieceRadian, Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        canvas.restore();
    }
}

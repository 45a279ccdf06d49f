// Stand-in for the image editor library's drawing layer
// (com.xinlan.imageeditlibrary.editimage.view.PaintView): a transparent bitmap the size of the view
// that finger strokes are drawn into, with pen colour and width, and an eraser mode with its own
// width. c() tells whether the eraser is on, d() clears the layer.
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PaintView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap paintBit;
    private Canvas paintCanvas;
    private boolean eraser;
    private int color = Color.RED;
    private float paintWidth = 20f;
    private float eraserWidth = 40f;
    private float lastX, lastY;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            paintBit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            paintCanvas = new Canvas(paintBit);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paintBit != null) {
            canvas.drawBitmap(paintBit, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (paintCanvas != null) {
                    paint.setColor(color);
                    paint.setStrokeWidth(eraser ? eraserWidth : paintWidth);
                    paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
                    paintCanvas.drawLine(lastX, lastY, x, y, paint);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public Bitmap getPaintBit() {
        return paintBit;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean c() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public float getPaintWidth() {
        return paintWidth;
    }

    public void setPaintWidth(float paintWidth) {
        this.paintWidth = paintWidth;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(float eraserWidth) {
        this.eraserWidth = eraserWidth;
    }

    public void d() {
        if (paintBit != null) {
            paintBit.eraseColor(Color.TRANSPARENT);
            invalidate();
        }
    }
}

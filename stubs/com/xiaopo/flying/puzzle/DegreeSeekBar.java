// Stand-in for the PuzzleView library (com.xiaopo.flying.puzzle): a ruler scrolled sideways that
// holds a whole-number value within a range and reports scrolling to its listener.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DegreeSeekBar extends View {

    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int currentDegrees);

        void onScrollEnd();
    }

    private int minDegrees = -45;
    private int maxDegrees = 45;
    private int currentDegrees;
    private int downDegrees;
    private float downX;
    private ScrollingListener scrollingListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DegreeSeekBar(Context context) {
        this(context, null);
    }

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDegreeRange(int min, int max) {
        minDegrees = min;
        maxDegrees = max;
        currentDegrees = Math.max(min, Math.min(max, currentDegrees));
        invalidate();
    }

    public void setCurrentDegrees(int degrees) {
        currentDegrees = degrees;
        invalidate();
    }

    public void setScrollingListener(ScrollingListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downDegrees = currentDegrees;
                if (scrollingListener != null) scrollingListener.onScrollStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag across the whole width runs through the whole range.
                float step = getWidth() / (float) Math.max(1, maxDegrees - minDegrees);
                int value = downDegrees + Math.round((event.getX() - downX) / Math.max(1f, step));
                value = Math.max(minDegrees, Math.min(maxDegrees, value));
                if (value != currentDegrees) {
                    currentDegrees = value;
                    invalidate();
                    if (scrollingListener != null) scrollingListener.onScroll(currentDegrees);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollingListener != null) scrollingListener.onScrollEnd();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int range = Math.max(1, maxDegrees - minDegrees);
        float y = getHeight() * 0.7f;
        paint.setStrokeWidth(2f);
        for (int i = 0; i <= range; i += Math.max(1, range / 30)) {
            float x = getWidth() * i / (float) range;
            canvas.drawLine(x, y - getHeight() / 6f, x, y, paint);
        }
        float x = getWidth() * (currentDegrees - minDegrees) / (float) range;
        paint.setStrokeWidth(4f);
        canvas.drawLine(x, y - getHeight() / 3f, x, y, paint);
        paint.setTextSize(getHeight() / 4f);
        canvas.drawText(String.valueOf(currentDegrees), getWidth() / 2f, getHeight() / 3f, paint);
    }
}

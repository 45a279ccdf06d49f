/*
 * Draws a gradient bar and a round thumb, and turns touches into a thumb position from 0 to 1.
 * getColor blends the two bar colours around that position, spaced evenly as the gradient is, so
 * the thumb's fill matches the bar beneath it. The gradient shader is built lazily in onDraw and
 * dropped whenever the colours or the size change.
 */
package charge.assistant.helper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal colour bar with a thumb. The colour under the thumb is blended from the bar's
 * colours; dragging the thumb reports each new colour to the listener.
 */
public class ColorPickerView extends View {

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    // Thumb position along the bar, 0 at the left end and 1 at the right end.
    private float position = 0.5f;
    private OnColorPickerChangeListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the bar's colours, spread evenly from left to right. The thumb stays where it is.
     */
    public void setColors(int... colors) {
        this.colors = colors;
        // Dropping the shader makes the next onDraw rebuild the gradient from the new colours. No
        // onColorChanged is sent, even though the colour under the thumb may change.
        barPaint.setShader(null);
        invalidate();
    }

    public int getColor() {
        if (colors.length == 1) {
            return colors[0];
        }
        // Example with the default seven colours: position 0.25 gives scaled 1.5, index 1 (yellow)
        // and t 0.5 toward green, so the result is argb(255, 128, 255, 0). At position 1, scaled
        // is 6 and the min keeps index at 5, so t is 1 and the last colour is returned without
        // reading past the array.
        float scaled = position * (colors.length - 1);
        int index = Math.min((int) scaled, colors.length - 2);
        float t = scaled - index;
        int from = colors[index];
        int to = colors[index + 1];
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                moveThumb(event.getX());
                // Returning true on the down event is what makes the following move and up events
                // come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        float radius = getHeight() / 2f;
        float length = getWidth() - 2 * radius;
        // The bar starts and ends one radius in from each side, so the thumb circle stays inside
        // the view. Example: width 600 and height 60 give radius 30 and length 540, and x 300 maps
        // to 0.5. Touches past either end clamp to 0 or 1, and a view no wider than its height
        // puts the thumb in the middle.
        position = length > 0 ? Math.max(0f, Math.min(1f, (x - radius) / length)) : 0.5f;
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, getColor());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        if (barPaint.getShader() == null) {
            barPaint.setShader(new LinearGradient(radius, 0, getWidth() - radius, 0, colors, null, Shader.TileMode.CLAMP));
        }
        // The bar is a third of the view's height, centred, with fully rounded ends.
        float barHalf = getHeight() / 6f;
        canvas.drawRoundRect(new RectF(radius, radius - barHalf, getWidth() - radius, radius + barHalf), barHalf, barHalf, barPaint);
        float cx = radius + position * (getWidth() - 2 * radius);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getColor());
        canvas.drawCircle(cx, radius, radius * 0.8f, thumbPaint);
        // The same paint draws the fill and then a white ring, so its style and colour are set
        // again before each circle.
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(radius * 0.15f);
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, radius * 0.8f, thumbPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barPaint.setShader(null);
    }
}

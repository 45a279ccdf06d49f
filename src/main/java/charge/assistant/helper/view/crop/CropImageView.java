/*
 * Keeps the crop frame in bitmap pixels and converts it to view coordinates only for drawing and
 * hit testing, using the FIT_CENTER scale. Setting the bitmap, the fixed-ratio switch or the ratio
 * resets the frame. A touch picks a corner or the inside through cornerAt, and drag applies each
 * move after it is scaled into bitmap pixels. getCroppedImage then cuts the frame straight out of
 * the bitmap.
 */
package charge.assistant.helper.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a picture with a crop frame over it. The frame is moved by dragging inside it and resized
 * by dragging a corner; with a fixed aspect ratio the frame keeps that ratio. The frame is kept in
 * the bitmap's own pixels, so the crop does not depend on the size the picture is shown at.
 */
public class CropImageView extends AppCompatImageView {
    /**
     * Smallest frame side while resizing, in bitmap pixels rather than dp.
     */
    private static final float MIN_FRAME = 32f;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private Bitmap bitmap;
    private final RectF frame = new RectF();
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    // Corner being dragged: -1 none, 0 the whole frame (move), 1 left-top, 2 right-top,
    // 3 right-bottom, 4 left-bottom.
    private int dragCorner = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        // The shade dims the picture outside the frame.
        shadePaint.setColor(0x88000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        resetFrame();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        // Each setter resets the frame. With no bitmap yet, resetFrame does nothing, and the
        // stored ratio is applied once setImageBitmap calls it.
        resetFrame();
    }

    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        resetFrame();
    }

    /**
     * Returns the framed part of the bitmap, or null when there is no bitmap.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        // Rounding can push the frame a pixel past the bitmap's edge. Width and height are cut
        // back to what remains from left and top, and kept at least 1, since createBitmap rejects
        // empty sizes.
        int width = Math.max(1, Math.min(Math.round(frame.width()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(frame.height()), bitmap.getHeight() - top));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    // The whole picture when free, otherwise the largest centred frame of the ratio.
    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (fixedAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            // Example: a 2000x1000 bitmap with ratio 1:1 is wider than the ratio, so width becomes
            // 1000 and the frame is (500, 0, 1500, 1000).
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float left = (bitmap.getWidth() - width) / 2;
        float top = (bitmap.getHeight() - height) / 2;
        frame.set(left, top, left + width, top + height);
        invalidate();
    }

    // Bitmap pixels per view pixel, as FIT_CENTER shows it.
    private float scale() {
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The larger ratio wins because FIT_CENTER shrinks the picture until both sides fit.
        // Example: a 2000x1000 bitmap in a 500x500 view gives 4, so the picture shows at 500x250.
        return Math.max(bitmap.getWidth() / viewWidth, bitmap.getHeight() / viewHeight);
    }

    private RectF frameOnView() {
        float scale = scale();
        float offsetX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - bitmap.getWidth() / scale) / 2;
        // The picture is centred in the padded area; in that example offsetY is (500 - 250) / 2 =
        // 125.
        float offsetY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - bitmap.getHeight() / scale) / 2;
        return new RectF(offsetX + frame.left / scale, offsetY + frame.top / scale,
                offsetX + frame.right / scale, offsetY + frame.bottom / scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the view has a size, scale would divide by zero, so nothing extra is drawn until
        // layout.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF shown = frameOnView();
        // Four rectangles above, below, left and right of the frame shade everything outside it
        // without covering the frame.
        canvas.drawRect(0, 0, getWidth(), shown.top, shadePaint);
        canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, shown.top, shown.left, shown.bottom, shadePaint);
        canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, shadePaint);
        canvas.drawRect(shown, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = cornerAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                // A touch outside the frame returns false, so the gesture's later events do not
                // come to this view.
                return dragCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    float scale = scale();
                    // The move since the last event, in view pixels, is multiplied by scale to
                    // give bitmap pixels. lastX and lastY then advance, so each move applies only
                    // its own step.
                    drag(dragCorner, (event.getX() - lastX) * scale, (event.getY() - lastY) * scale);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragCorner = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    // A corner within a finger's reach wins over the inside of the frame; outside the frame is -1.
    private int cornerAt(float x, float y) {
        RectF shown = frameOnView();
        // The reach is 24 dp each way, a square around each corner. Corners are tested in order 1
        // to 4, so on a small frame where squares overlap, the earlier corner wins.
        float reach = 24 * getResources().getDisplayMetrics().density;
        float[][] corners = {{shown.left, shown.top}, {shown.right, shown.top}, {shown.right, shown.bottom}, {shown.left, shown.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                return i + 1;
            }
        }
        return shown.contains(x, y) ? 0 : -1;
    }

    private void drag(int corner, float dx, float dy) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (corner == 0) {
            // The move is clamped so the frame stays on the bitmap. Example: with frame.left at
            // 10, a dx of -50 becomes -10.
            dx = Math.max(-frame.left, Math.min(width - frame.right, dx));
            dy = Math.max(-frame.top, Math.min(height - frame.bottom, dy));
            frame.offset(dx, dy);
            return;
        }
        boolean left = corner == 1 || corner == 4;
        boolean top = corner == 1 || corner == 2;
        // The fixed corner is the one opposite the dragged one.
        float anchorX = left ? frame.right : frame.left;
        float anchorY = top ? frame.bottom : frame.top;
        // Each side grows away from the anchor, limited by the room between the anchor and the
        // bitmap edge and kept at least MIN_FRAME. Example: dragging corner 3 on a 1000-wide
        // bitmap with frame.left 200 and width 300, a dx of 600 asks for 900 but gets 800.
        float newWidth = Math.max(MIN_FRAME, Math.min(left ? anchorX : width - anchorX, frame.width() + (left ? -dx : dx)));
        float newHeight = Math.max(MIN_FRAME, Math.min(top ? anchorY : height - anchorY, frame.height() + (top ? -dy : dy)));
        if (fixedAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            float maxHeight = top ? anchorY : height - anchorY;
            // With a fixed ratio the height follows the width. When that height does not fit, it
            // is capped and the width is recomputed from it, so the ratio still holds.
            newHeight = newWidth / ratio;
            if (newHeight > maxHeight) {
                newHeight = maxHeight;
                newWidth = newHeight * ratio;
            }
        }
        // The frame is rebuilt from the anchor, so the opposite corner never moves during a
        // resize.
        frame.left = left ? anchorX - newWidth : anchorX;
        frame.right = frame.left + newWidth;
        frame.top = top ? anchorY - newHeight : anchorY;
        frame.bottom = frame.top + newHeight;
    }
}

// Stand-in for magicshow's GL filter view (com.zero.magicshow.core.widget.MagicImageView). The original
// drew with a GL renderer; this one is a SurfaceView that draws the picture through a colour-matrix filter.
// h() renders the filtered picture into getBitmap(); g() re-applies the current filter (after a new picture).
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.photo.editor.model.filter.type.FilterType;

public class MagicImageView extends SurfaceView {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private FilterType filterType = FilterType.NONE;
    private Bitmap picture;
    private Bitmap bitmap;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setImageBitmap(Bitmap bitmap) {
        picture = bitmap;
        postInvalidate();
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilter(FilterType type) {
        filterType = type;
        g();
    }

    public void g() {
        paint.setColorFilter(filterType == FilterType.NONE ? null : new ColorMatrixColorFilter(matrixOf(filterType)));
        postInvalidate();
    }

    public void h() {
        Bitmap out = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(picture, 0, 0, paint);
        bitmap = out;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (picture != null) {
            canvas.drawBitmap(picture, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }

    private static ColorMatrix matrixOf(FilterType type) {
        ColorMatrix m = new ColorMatrix();
        switch (type) {
            case WHITECAT:
                m.set(scaleOffset(1.1f, 1.1f, 1.1f, 25, 25, 25));
                break;
            case BLACKCAT:
                m.setSaturation(0);
                m.postConcat(new ColorMatrix(scaleOffset(1.3f, 1.3f, 1.3f, -38, -38, -38)));
                break;
            case WARM:
                m.set(scaleOffset(1.1f, 1.0f, 0.85f, 15, 5, 0));
                break;
            case COOL:
                m.set(scaleOffset(0.85f, 1.0f, 1.15f, 0, 5, 15));
                break;
            case ANTIQUE:
                m.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case ROMANCE:
                m.set(scaleOffset(1.1f, 0.95f, 1.05f, 20, 0, 15));
                break;
            case EMERALD:
                m.set(scaleOffset(0.85f, 1.15f, 0.95f, 0, 15, 0));
                break;
            case LATTE:
                m.setSaturation(0.5f);
                m.postConcat(new ColorMatrix(scaleOffset(0.9f, 0.85f, 0.75f, 30, 25, 15)));
                break;
            default:
                break;
        }
        return m;
    }

    private static float[] scaleOffset(float r, float g, float b, float dr, float dg, float db) {
        return new float[]{
                r, 0, 0, 0, dr,
                0, g, 0, 0, dg,
                0, 0, b, 0, db,
                0, 0, 0, 1, 0};
    }
}

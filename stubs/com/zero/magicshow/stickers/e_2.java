// Stand-in for magicshow's text sticker (obfuscated com.zero.magicshow.stickers.e): one line of text.
// Names as the app calls them: A = set typeface, v = re-measure, z = set text colour, w = set alpha (0-255),
// u = typeface, r = alpha.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

public class e_2 extends Sticker {

    private static final int PADDING = 8;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private Typeface typeface;
    private int alpha = 255;
    private int width;
    private int height;

    public e_2(Context context, String text) {
        this.text = text;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
        v();
    }

    public void A(Typeface typeface) {
        this.typeface = typeface;
        paint.setTypeface(typeface);
    }

    public void v() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        width = (int) Math.ceil(paint.measureText(text)) + 2 * PADDING;
        height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * PADDING;
    }

    public void z(int color) {
        paint.setColor(color);
        paint.setAlpha(alpha);
    }

    public void w(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    public Typeface u() {
        return typeface;
    }

    public int r() {
        return alpha;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawText(text, PADDING, PADDING - paint.getFontMetrics().ascent, paint);
    }
}

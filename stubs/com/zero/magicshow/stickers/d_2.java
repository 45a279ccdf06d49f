// Stand-in for magicshow's text-sticker helper (obfuscated com.zero.magicshow.stickers.d):
// b(view, text, colour, typeface, alpha) adds a text sticker to the view.
package com.zero.magicshow.stickers;

import android.graphics.Typeface;

public class d_2 {

    public static void b(StickerView view, String text, int color, Typeface typeface, int alpha) {
        e_2 sticker = new e_2(view.getContext(), text);
        sticker.w(alpha);
        sticker.z(color);
        sticker.A(typeface);
        sticker.v();
        view.addSticker(sticker, Math.min(1f, view.getWidth() * 0.8f / sticker.getWidth()));
    }
}

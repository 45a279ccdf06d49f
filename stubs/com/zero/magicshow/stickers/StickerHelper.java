// Stand-in for magicshow's StickerHelper (com.zero.magicshow.stickers): adds a picture sticker made from
// a drawable resource, a third of the view's width wide.
package com.zero.magicshow.stickers;

import androidx.core.content.ContextCompat;

public class StickerHelper {

    public static void addSticker(StickerView view, int drawableRes) {
        DrawableSticker sticker = new DrawableSticker(ContextCompat.getDrawable(view.getContext(), drawableRes));
        view.addSticker(sticker, view.getWidth() / 3f / sticker.getWidth());
    }
}

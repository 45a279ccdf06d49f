/*
 * Passes bitmaps between screens through static fields, so the next screen reads what the previous
 * one left there. It also lists the drawing board's template drawables.
 */
package charge.assistant.helper.weather;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

/**
 * Pictures handed between the photo editor, its tools and the save screen.
 */
public class PictureStore {
    /** The picture a tool edits when opened without a "Picture" path, and the tool's result. */
    public static Bitmap pictureBitmap;
    /** The picture the save screen shows and saves. */
    public static Bitmap saveBitmap;

    /** Template pictures of the drawing board (drawable ids); the first one opens with it. */
    public static List<Integer> getImages() {
        // A new list is built on each call. Positions matter, since the add-image screen hands
        // back the id at the tapped position.
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.draw_template01);
        images.add(R.drawable.draw_template02);
        images.add(R.drawable.draw_template03);
        images.add(R.drawable.draw_template04);
        images.add(R.drawable.draw_template05);
        images.add(R.drawable.draw_template06);
        return images;
    }
}

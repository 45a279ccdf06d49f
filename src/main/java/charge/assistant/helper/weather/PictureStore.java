package charge.assistant.helper.weather;

import android.graphics.Bitmap;

/**
 * Pictures handed between the photo editor, its tools and the save screen.
 */
public class PictureStore {
    /** The picture a tool edits when opened without a "Picture" path, and the tool's result. */
    public static Bitmap pictureBitmap;
    /** The picture the save screen shows and saves. */
    public static Bitmap saveBitmap;
}

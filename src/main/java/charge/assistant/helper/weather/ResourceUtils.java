package charge.assistant.helper.weather;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

/**
 * Resource-id lists the editors show.
 */
public class ResourceUtils {

    /**
     * The sticker pictures of the sticker editor, in grid order.
     */
    public static List<Integer> getStickerIcons() {
        return new ArrayList<>(Arrays.asList(R.mipmap.sticker01, R.mipmap.sticker02, R.mipmap.sticker03,
                R.mipmap.sticker04, R.mipmap.sticker05, R.mipmap.sticker06));
    }
}

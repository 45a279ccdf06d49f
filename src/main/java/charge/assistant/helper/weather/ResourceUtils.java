/*
 * Supplies the fixed lists behind the editing screens: pen colours parsed from hex strings, and
 * sticker drawable ids. Each list is built fresh on every call.
 */
package charge.assistant.helper.weather;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

/**
 * Resource lists shown by the editing screens.
 */
public class ResourceUtils {

    /**
     * Pen colours of the drawing board, two rows of nine; the first is the starting pen colour.
     */
    public static List<Integer> getGraffitiColors() {
        // Adapter positions index this list directly, so reordering it changes which colour a tap
        // picks and which colour a new pen starts with.
        List<Integer> colors = new ArrayList<>();
        // parseColor on a six-digit string yields a fully opaque ARGB int.
        colors.add(Color.parseColor("#E53935"));
        colors.add(Color.parseColor("#FB8C00"));
        colors.add(Color.parseColor("#FDD835"));
        colors.add(Color.parseColor("#43A047"));
        colors.add(Color.parseColor("#00ACC1"));
        colors.add(Color.parseColor("#1E88E5"));
        colors.add(Color.parseColor("#3949AB"));
        colors.add(Color.parseColor("#8E24AA"));
        colors.add(Color.parseColor("#D81B60"));
        colors.add(Color.parseColor("#000000"));
        colors.add(Color.parseColor("#424242"));
        colors.add(Color.parseColor("#757575"));
        colors.add(Color.parseColor("#BDBDBD"));
        colors.add(Color.parseColor("#FFFFFF"));
        colors.add(Color.parseColor("#795548"));
        colors.add(Color.parseColor("#FFAB91"));
        colors.add(Color.parseColor("#A5D6A7"));
        colors.add(Color.parseColor("#90CAF9"));
        return colors;
    }

    /**
     * The sticker pictures of the sticker editor, in grid order.
     */
    public static List<Integer> getStickerIcons() {
        // Copying into an ArrayList gives a resizable list; the Arrays.asList view alone is
        // fixed-size and would reject add or remove.
        return new ArrayList<>(Arrays.asList(R.mipmap.sticker01, R.mipmap.sticker02, R.mipmap.sticker03,
                R.mipmap.sticker04, R.mipmap.sticker05, R.mipmap.sticker06));
    }
}

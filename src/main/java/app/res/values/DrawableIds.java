/*
 * Holds two fixed integer constants, iconId and labelId, for reference by name.
 */
package app.res.values;

public final class DrawableIds {
    public static final int iconId = 2130903098;
    public static final int labelId = 2130903594;
}

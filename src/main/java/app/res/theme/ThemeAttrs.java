/*
 * Holds one fixed integer constant, themeStyleId, for other code to reference.
 */
package app.res.theme;

public final class ThemeAttrs {
    public static final int themeStyleId = 2130903178;
}

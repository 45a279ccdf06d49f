/*
 * Holds one fixed integer constant, titleId, for other code to reference.
 */
package app.res.values;

public final class StringIds {
    public static final int titleId = 2131689690;
}

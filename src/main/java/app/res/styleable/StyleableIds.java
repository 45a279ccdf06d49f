/*
 * Holds two fixed integer arrays and named position constants for reading them, so callers can
 * write listIds[listIdsThird] rather than a raw offset; the static block assigns every value once,
 * at class initialization.
 */
package app.res.styleable;

public final class StyleableIds {
    // Indices into groupIds
    public static final int groupIdsFirst;
    public static final int groupIdsSecond;
    // Indices into listIds
    public static final int listIdsFirst;
    public static final int listIdsSecond;
    public static final int listIdsThird;
    public static final int listIdsFourth;
    public static final int listIdsFifth;
    public static final int listIdsSixth;
    public static final int listIdsSeventh;
    public static final int[] groupIds;
    public static final int[] listIds;

    static {
        groupIdsFirst = 0;
        groupIdsSecond = 1;
        listIdsFirst = 0;
        listIdsSecond = 1;
        listIdsThird = 2;
        listIdsFourth = 3;
        listIdsFifth = 4;
        listIdsSixth = 5;
        listIdsSeventh = 6;
        // Two entries, matching groupIdsFirst 0 and groupIdsSecond 1; reordering them changes what
        // each index constant selects.
        groupIds = new int[]{2130903430, 2130904092};
        // Seven entries, one for each listIds index constant from 0 to 6; adding or moving an
        // entry means updating those constants.
        listIds = new int[]{16842931, 2130903435, 2130903436, 2130903437, 2130903481, 2130903490, 2130903491};
    }
}

/*
 * Two public constant integer arrays, exposed statically for other code.
 */
package charge.assistant.helper;

public final class ResourceIds {

    public static final int[] firstIds = {2130903400, 2130903401, 2130903597};
    public static final int[] secondIds = {2130903105, 2130903106, 2130903261, 2130903354, 2130903371};
}

/*
 * Holds a single integer id in a one-element static array.
 */
package resources;

public abstract class ResourceIds {

    public static final int[] ids =
            {
                    2130969886,
            };
}

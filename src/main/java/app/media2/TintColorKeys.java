/*
 * Holds one shared ColorKey built from a fixed name, a null second argument and ColorKey.DEFAULT.
 */
package app.media2;

import imageoptions.ColorKey;

public abstract class TintColorKeys {
    public static final ColorKey tintColorKey = new ColorKey("ExpoTintColor", null, ColorKey.DEFAULT);
}

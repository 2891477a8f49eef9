/*
 * Holds a singleton plus one static, insertion-ordered map that any caller can read or fill.
 */
package app.media2;

import java.util.LinkedHashMap;

public final class ModuleRegistry {
    public static final ModuleRegistry instance = new ModuleRegistry();
    public static final LinkedHashMap cache = new LinkedHashMap();
}

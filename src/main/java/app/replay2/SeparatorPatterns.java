/*
 * Shared separators: dot, colon and slash as escaped regex patterns, plus a plain dash string.
 */
package app.replay2;

import text.Regex;

public abstract class SeparatorPatterns {
    public static final Regex dot = new Regex("\\.");
    public static final Regex colon = new Regex(":");
    public static final Regex slash = new Regex("\\/");
    public static final String dash;

    static {
        dash = "-";
    }
}

/*
 * Holds one mutable string, marked transient so that Java serialization skips it.
 */
package app.replay2;

public final class ReplayMetadata {
    public transient String value;
}

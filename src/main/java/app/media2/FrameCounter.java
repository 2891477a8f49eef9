/*
 * Holds a mutable static count and a shared instance; it has no behaviour of its own.
 */
package app.media2;

public final class FrameCounter {
    public static int count;
    public static final FrameCounter instance = new FrameCounter();
}

/*
 * Checked exception carrying a fixed message about viewport resize events.
 */
package app.replay2;

public final class ViewportResizeException extends Exception {
    public ViewportResizeException() {
        super("Viewport resize events do not produce any rrweb events");
    }
}

/*
 * Checked exception signalling that an incremental snapshot arrived before any full snapshot.
 */
package app.replay2;

public final class IncrementalBeforeFullException extends Exception {
    public IncrementalBeforeFullException() {
        super("Incremental snapshot received before full snapshot");
    }
}

/*
 * Checked exception that carries only the message passed by the caller.
 */
package app.replay2;

public final class ReplayStateException extends Exception {
    public ReplayStateException(String msg) {
        super(msg);
    }
}

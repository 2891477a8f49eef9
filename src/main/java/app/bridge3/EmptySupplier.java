/*
 * Returns the shared ImmediateResults.EMPTY result on every run.
 */
package app.bridge3;

public final class EmptySupplier implements FutureSupplier {
    @Override
    public final app.concurrent.ListenableResult run() {
        return app.concurrent.ImmediateResults.EMPTY;
    }
}

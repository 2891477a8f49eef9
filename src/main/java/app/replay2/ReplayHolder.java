/*
 * Mutable holder for two suspend functions and a callback dispatcher.
 */
package app.replay2;

import app.bridge.CallbackDispatcher;
import lambdas.SuspendFunction;

public final class ReplayHolder {
    public SuspendFunction first;
    public SuspendFunction second;
    public CallbackDispatcher third;
}

/*
 * Wraps a delegate SessionTask and, when run, hands it to TaskQueue.enqueue along with a callback
 * built from the host, controller and sequence; kind selects which callback type is built.
 */
package app.bridge3;

public final class ChainedOp implements SessionTask {
    public final int kind;
    public final SessionTask delegate;

    public ChainedOp(SessionTask delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object run(SessionHost host, ControllerInfo controller, int sequence) {
        switch(this.kind) {
            case 0:
                if (host == null) {
                    transport.ControllerTask task = new transport.ControllerTask(controller, sequence, 5);
                    SessionTask delegate = this.delegate;
                    TaskQueue.enqueue(null, controller, sequence, delegate, task);
                    throw null;
                } else {
                    throw new ClassCastException();
                }
            // Every kind other than 0 lands here: the delegate is queued with a ControllerCallback
            // bound to the same host, controller and sequence, and whatever enqueue returns
            // becomes this task's result.
            default:
                app.session.ControllerCallback callback = new app.session.ControllerCallback(host, controller, sequence, 5);
                return TaskQueue.enqueue(host, controller, sequence, this.delegate, callback);
        }
    }
}

/*
 * Acts as an event consumer and as a session task around one SessionHandler. Accepted values are
 * cast to DependencyWatcher and handed to the handler, so any other type fails with
 * ClassCastException. Running as a task marks the controller on the host and yields an immediate
 * Result with code -6.
 */
package app.bridge3;

public final class ForwardingAction implements SessionTask, app.common.EventConsumer {
    public final SessionHandler handler;

    public ForwardingAction(SessionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void accept(Object value) {
        DependencyWatcher watcher = (DependencyWatcher) value;
        handler.handle(watcher);
    }

    @Override
    public Object run(SessionHost context, ControllerInfo scope, int backgroundCount) {
        SessionHandler handler = this.handler;
        Object player = handler.player;
        app.media.PlayerState playerState = (app.media.PlayerState) player;
        SessionCallbacks callbacks = context.callbacks;
        context.touchController(scope);
        callbacks.getClass();
        return app.futures.FutureResults.immediate(new Result(-6));
    }
}

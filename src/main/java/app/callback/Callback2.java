package app.callback;

import event.Event;

/**
 * Callback for handling an {@link Event}.
 */
public interface Callback2 {
    /**
     * Handles the given {@link Event}.
     * @param e the event itself
     */
    void handle(Event e);
}

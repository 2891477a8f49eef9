package app.bridge3;

/** An action that communicates with the {@link ViewWrapper}. */
public interface ItemAction {
    /** Handles the given view. */
    void handle(final ViewWrapper view);
}

package app.bridge3;

/** An action that communicates with the {@link Player}. */
public interface SessionAction {
    /** Performs a player action. */
    void perform(Player player, SessionInfo controller);
}

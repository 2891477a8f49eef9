package app.editor;

/**
 * Mutable processing state of the editor view.
 */
public final class EditorState {
    /**
     * Compared with ProcessState.Idle; TextChangeHandler sets Processing around its own deletes.
     */
    public ProcessState state;
    public boolean locked;
    public boolean dirty;
}

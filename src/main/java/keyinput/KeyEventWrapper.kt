package keyinput

import android.view.KeyEvent

/**
 * Wraps a native [KeyEvent]; two wrappers are equal when their wrapped events are equal.
 */
class KeyEventWrapper(val nativeKeyEvent: KeyEvent) {
    override fun equals(other: Any?) =
        other is KeyEventWrapper && this.nativeKeyEvent == other.nativeKeyEvent

    /**
     * Delegates to the wrapped event, so equal wrappers hash equally.
     */
    override fun hashCode() = nativeKeyEvent.hashCode()

    override fun toString() = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}

/*
 * Immutable record of a keyboard start event: height, progress, duration and target id, with value
 * equality and a hash built from all four fields.
 */
package keyboard;

import app.bridge.CursorUtils;

import app.ui.bindings.ValueUtilsKt;

public final class PendingKeyboardStartEvent {
    public final int duration;
    public final double keyboardHeight;
    public final double progress;
    public final int target;

    public PendingKeyboardStartEvent(double keyboardHeight, double progress, int duration, int target) {
        this.keyboardHeight = keyboardHeight;
        this.progress = progress;
        this.duration = duration;
        this.target = target;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PendingKeyboardStartEvent) {
            PendingKeyboardStartEvent other = (PendingKeyboardStartEvent) obj;
            // Doubles use Double.compare, so NaN matches NaN and 0.0 differs from -0.0, in step
            // with Double.hashCode in the hash.
            return Double.compare(this.keyboardHeight, other.keyboardHeight) == 0 && Double.compare(this.progress, other.progress) == 0 && this.duration == other.duration && this.target == other.target;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from keyboardHeight's hash times 31, passes progress and then duration through
        // the two hash helpers with multiplier 31, and adds target's hash last, so every field
        // equals compares also affects the hash.
        return Integer.hashCode(this.target) + ValueUtilsKt.hashInt(this.duration, CursorUtils.hashDouble(Double.hashCode(this.keyboardHeight) * 31, 31, this.progress), 31);
    }

    @Override
    public final String toString() {
        return "PendingKeyboardStartEvent(keyboardHeight=" + this.keyboardHeight + ", progress=" + this.progress + ", duration=" + this.duration + ", target=" + this.target + ')';
    }
}

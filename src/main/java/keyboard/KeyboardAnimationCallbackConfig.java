/*
 * Value object whose only variable state is the translucent navigation bar flag; the other
 * settings appear as fixed constants in hashCode and toString.
 */
package keyboard;

import app.ui.bindings.ValueUtilsKt;

public final class KeyboardAnimationCallbackConfig {
    public boolean hasTranslucentNavigationBar;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof KeyboardAnimationCallbackConfig) && this.hasTranslucentNavigationBar == ((KeyboardAnimationCallbackConfig) obj).hasTranslucentNavigationBar;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash folds in the same constants 519, 8 and 1 that toString reports, so between
        // instances only the flag can change it.
        return Boolean.hashCode(this.hasTranslucentNavigationBar) + ValueUtilsKt.hashInt(1, ValueUtilsKt.hashInt(8, Integer.hashCode(519) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "KeyboardAnimationCallbackConfig(persistentInsetTypes=519, deferredInsetTypes=8, dispatchMode=1, hasTranslucentNavigationBar=" + this.hasTranslucentNavigationBar + ')';
    }
}

package ly.blissful.bliss.ui.commons.composables.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Disable gestures on passed UI element if conditions are met
 */
fun Modifier.gesturesDisabled(disabled: Boolean = true) = if (disabled) {
    pointerInput(Unit) {
        awaitPointerEventScope {
            while (true) {
                // Initial pass reaches this parent before its children, so consuming here blocks
                // every descendant's gestures.
                awaitPointerEvent(PointerEventPass.Initial).changes.forEach {
                    it.consume()
                }
            }
        }
    }
} else {
    this
}

/**
 * The same as modifier.gesturesDisabled(isDisabled), for callers that pass the modifier in. Its JVM
 * name differs, as the extension compiles to the same signature.
 */
@JvmName("gesturesDisabledOn")
fun gesturesDisabled(modifier: Modifier, isDisabled: Boolean) = modifier.gesturesDisabled(isDisabled)

/*
 * Renders modal bottom sheet content: it reuses a stored DismissCallback over the scope and
 * onDismiss unless either has changed or none is stored yet, then forwards the scope, props, the
 * three NamedCommand fields and that callback onward.
 */
package app.ui.bindings

import androidx.compose.runtime.Composer
import app.emoji.NamedCommand
import expo.modules.ui.ModalBottomSheetViewProps
import sheet.DismissHandler
import views.ContentScope

class ModalBottomSheetContent(@JvmField val onDismiss: DismissHandler, @JvmField val sheetState: NamedCommand, @JvmField val detents: NamedCommand, @JvmField val containerColor: NamedCommand) : (ContentScope, ModalBottomSheetViewProps, Composer, Int) -> Unit {
    override fun invoke(composableScope: ContentScope, props: ModalBottomSheetViewProps, composer: Composer, i: Int) {
        val composerImpl = composer as r0.I_2
        // Remembered dismiss callback, recreated when the scope or the handler changes
        composerImpl.X(-1633490746)
        val scopeChangedBits = i and 0xe
        // With i = 4, (i and 6) == 4, so the scope counts as changed without asking the composer.
        // With i = 2, the bits are 2 and 2 xor 6 = 4, which is not above 4, so the scope counts as
        // unchanged.
        val scopeChanged = ((scopeChangedBits xor 6) > 4 && composerImpl.h(composableScope)) || (i and 6) == 4
        val keysChanged = scopeChanged or composerImpl.h(onDismiss)
        var dismissCallback = composerImpl.L()
        if (keysChanged || dismissCallback === Composer.Empty) {
            dismissCallback = DismissCallback(composableScope, onDismiss, 0)
            composerImpl.i0(dismissCallback)
        }
        composerImpl.p(false)
        @Suppress("UNCHECKED_CAST")
        android.support.v4.media.session.b_2.c(composableScope, props, sheetState, detents, containerColor, dismissCallback as () -> Unit, composer, 8 or scopeChangedBits or (i and 0x70))
    }
}

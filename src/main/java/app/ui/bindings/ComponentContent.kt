/*
 * Renders one of four components from a single four-argument callable whose kind field picks the
 * component, the props type and the callback it remembers. invoke casts its untyped arguments to a
 * content scope, the props, the composer and an integer change mask. It then remembers a handler
 * built from the scope and the shared state, and passes that handler with a trimmed mask to the
 * drawing function. The handler is rebuilt only when the mask or the composer shows the scope
 * changed, or the state changed, so unchanged passes reuse the same instance.
 */
package app.ui.bindings

import expo.modules.ui.RadioButtonProps
import expo.modules.ui.button.FloatingActionButtonProps
import expo.modules.ui.menu.ExposedDropdownMenuBoxProps
import expo.modules.ui.menu.ExposedDropdownMenuProps

/**
 * A kind of 0 selects the radio button branch, 1 the floating action button and 2 the exposed
 * dropdown menu box. Every other value, negative ones included, falls to the exposed dropdown menu
 * branch.
 */
class ComponentContent(
    @JvmField val state: ComponentState,
    @JvmField val kind: Int,
) : QuadFunction {
    /**
     * propsArg must match the props type of the chosen kind and changedArg must be a Number, or a
     * cast throws ClassCastException. Every branch returns Unit.
     */
    override operator fun invoke(scopeArg: Any?, propsArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = scopeArg as ContentScope
                val params = propsArg as RadioButtonProps
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val composerImpl = composer as ComposerImpl
                // This outer group wraps both the clickable and the non-clickable path. The inner
                // group holding the remembered slot opens only on clickable passes and is closed
                // before this one.
                composerImpl.startGroup(1066781914)
                val onClick: Action?
                if (params.clickable) {
                    composerImpl.startGroup(-1633490746)
                    // With changed = 0, (0 xor 6) = 6 > 4, so composerImpl.changed(scope) decides.
                    // With the scope bits at 4, 4 xor 6 = 2 fails the test and (changed and 6) ==
                    // 4 marks the handler invalid. The final or is eager, so
                    // composerImpl.changed(state) runs on every clickable pass.
                    val invalid = ((changed and 14 xor 6) > 4 && composerImpl.changed(scope) || changed and 6 == 4) or composerImpl.changed(state)
                    var value = composerImpl.rememberedValue()
                    // The remembered handler is rebuilt when the scope or the state changed
                    if (invalid || value === ComposerKt.empty) {
                        value = ContentHandler(scope, state, 13)
                        composerImpl.updateRememberedValue(value)
                    }
                    onClick = value as Action
                    composerImpl.end(false)
                } else {
                    // A radio button that is not clickable gets a null onClick and remembers
                    // nothing.
                    onClick = null
                }
                composerImpl.end(false)

                // The mask keeps only the caller's bits under 14 and 112 and always sets 8; for
                // changed = 18 it is 8 or 2 or 16 = 26.
                com.bumptech.glide.f_2.e(
                    scope,
                    params,
                    onClick,
                    composer,
                    8 or (changed and 14) or (changed and 112),
                )

                return Unit
            }
            1 -> {
                val scope = scopeArg as ContentScope
                val params = propsArg as FloatingActionButtonProps
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val composerImpl = composer as ComposerImpl
                composerImpl.startGroup(-1633490746)
                // This uses the same invalidation rule as the radio branch, but the handler is
                // always built because this component has no non-clickable path.
                val invalid = ((changed and 14 xor 6) > 4 && composerImpl.changed(scope)) or (changed and 6 == 4) or composerImpl.changed(state)
                var value = composerImpl.rememberedValue()
                if (invalid || value === ComposerKt.empty) {
                    value = ContentHandler(scope, state, 14)
                    composerImpl.updateRememberedValue(value)
                }
                val onClick = value as Action
                composerImpl.end(false)

                // The mask is built the same way as in the radio branch, so the scope and props
                // bits pass through unchanged.
                com.bumptech.glide.f_2.b(
                    scope,
                    params,
                    onClick,
                    composer,
                    8 or (changed and 14) or (changed and 112),
                )

                return Unit
            }
            2 -> {
                val scope = scopeArg as ContentScope
                val params = propsArg as ExposedDropdownMenuBoxProps
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val composerImpl = composer as ComposerImpl
                composerImpl.startGroup(-1633490746)
                val invalid = ((changed and 14 xor 6) > 4 && composerImpl.changed(scope)) or (changed and 6 == 4) or composerImpl.changed(state)
                var value = composerImpl.rememberedValue()
                if (invalid || value === ComposerKt.empty) {
                    // A MenuHandler is remembered here instead of a ContentHandler and is handed
                    // on as a callback that takes a Boolean.
                    value = MenuHandler(scope, state, 11)
                    composerImpl.updateRememberedValue(value)
                }
                @Suppress("UNCHECKED_CAST")
                val onExpandedChange = value as (Boolean) -> Unit
                composerImpl.end(false)

                ExposedDropdownMenuBox(
                    scope,
                    params,
                    onExpandedChange,
                    composer,
                    8 or (changed and 14) or (changed and 112),
                )

                return Unit
            }
            else -> {
                val scope = scopeArg as ContentScope
                val params = propsArg as ExposedDropdownMenuProps
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val composerImpl = composer as ComposerImpl
                composerImpl.startGroup(-1633490746)
                val invalid = ((changed and 14 xor 6) > 4 && composerImpl.changed(scope)) or (changed and 6 == 4) or composerImpl.changed(state)
                var value = composerImpl.rememberedValue()
                if (invalid || value === ComposerKt.empty) {
                    // The remembered handler becomes the menu's dismiss callback and is rebuilt
                    // under the same scope and state rule.
                    value = ContentHandler(scope, state, 15)
                    composerImpl.updateRememberedValue(value)
                }
                val onDismissRequest = value as Action
                composerImpl.end(false)

                android.support.v4.media.session.b_2.a(
                    scope,
                    params,
                    onDismissRequest,
                    composer,
                    8 or (changed and 14) or (changed and 112),
                )

                return Unit
            }
        }
    }
}

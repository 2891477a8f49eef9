/*
 * Runs as a function over a DisposableEffectScope that installs a handler. It writes a
 * FunctionHandler built from scope into owner.host.functionHandlers under key.name, then returns a
 * FunctionHandlerDisposal for the same owner and key as its result. The index fixed at
 * construction decides which variant number both objects receive, so one registration always
 * installs the same kind of handler.
 */
package app.ui.bindings

import androidx.compose.runtime.DisposableEffectScope
import app.content.ContentScope
import app.emoji.NamedCommand

/**
 * Registers a [FunctionHandler] under [key] in the function handlers of [owner] and returns a
 * [FunctionHandlerDisposal] for [owner] and [key]. [index] selects the variant of both.
 */
class FunctionHandlerRegistration(
    val owner: ContentScope,
    val key: NamedCommand,
    val scope: r0.c0_2,
    val index: Int,
) : (DisposableEffectScope) -> Any {
    /**
     * For index 0 to 10, both objects get the same number. For example, index 3 stores
     * FunctionHandler(scope, null, 3) and returns FunctionHandlerDisposal(owner, key, 3). Any
     * other index, negative or above 10, takes the last branch. effectScope itself is never read.
     */
    override fun invoke(effectScope: DisposableEffectScope): Any = when (index) {
        0 -> { owner.host.functionHandlers[key.name] = FunctionHandler(scope, null, 0); FunctionHandlerDisposal(owner, key, 0) }
        1 -> { owner.host.functionHandlers[key.name] = FunctionHandler(scope, null, 1); FunctionHandlerDisposal(owner, key, 1) }
        2 -> { owner.host.functionHandlers[key.name] = FunctionHandler(scope, null, 2); FunctionHandlerDisposal(owner, key, 2) }
        3 -> { owner.host.functionHandlers[key.name] = FunctionHandler(scope, null, 3); FunctionHandlerDisposal(owner, key, 3) }
        4 -> { owner.host.functionHandlers[key.name] = FunctionHandler(scope, null, 4); FunctionHandlerDisposal(owner, key, 4) }
        5 -> { owner.host.functionHandlers[key.name] = FunctionHandler(scope, null, 5); FunctionHandlerDisposal(owner, key, 5) }
        6 -> { owner.host.functionHandlers[key.name] = FunctionHandler(scope, null, 6); FunctionHandlerDisposal(owner, key, 6) }
        7 -> { owner.host.functionHandlers[key.name] = FunctionHandler(scope, null, 7); FunctionHandlerDisposal(owner, key, 7) }
        8 -> { owner.host.functionHandlers[key.name] = FunctionHandler(scope, null, 8); FunctionHandlerDisposal(owner, key, 8) }
        9 -> { owner.host.functionHandlers[key.name] = FunctionHandler(scope, null, 9); FunctionHandlerDisposal(owner, key, 9) }
        10 -> { owner.host.functionHandlers[key.name] = FunctionHandler(scope, null, 10); FunctionHandlerDisposal(owner, key, 10) }
        else -> { owner.host.functionHandlers[key.name] = FunctionHandler(scope, null, 12); FunctionHandlerDisposal(owner, key, 11) }
    }
}

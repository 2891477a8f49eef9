package app.ui.bindings

import app.scroll.ScrollToItemCommand
import app.scroll.ScrollToItemTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Clamps [index] to `[0, size - 1]`, where size is read from [scrollState], then launches a
 * [ScrollToItemTask] of the given [variant] for [item] in [scrollProvider] and waits for it.
 * Does nothing when the size is not positive.
 */
suspend fun indexClampCollector(
    scrollState: r0.b0_2,
    scrollProvider: CoroutineScope,
    item: ScrollToItemCommand,
    index: Int,
    variant: Int,
): Unit {
    val size = (scrollState as r0.i0_2).h()
    // coerceIn throws when the range is empty, so a non-positive size must return before it.
    if (size <= 0) return
    // For example, with size 5, index 9 becomes 4 and -2 becomes 0.
    val idx = index.coerceIn(0, size - 1)
    scrollProvider.launch(block = ScrollToItemTask(item, idx, null, variant)).join()
}

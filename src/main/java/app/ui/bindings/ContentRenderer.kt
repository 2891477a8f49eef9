/*
 * Adapts three composable calls to one four-argument function type. The index fixed at
 * construction selects the hero carousel, the sync switch or the divider, and invoke casts its
 * untyped arguments to that call's scope, props and Composer before forwarding a masked flag word.
 */
package app.ui.bindings

import androidx.compose.runtime.Composer
import expo.modules.ui.DividerProps
import expo.modules.ui.HorizontalCenteredHeroCarouselProps
import expo.modules.ui.SyncSwitchProps
import compose.ContentScope
import carousel.HorizontalCenteredHeroCarousel
import app.executors.AppUtilities
import closer.Closer

class ContentRenderer(@JvmField val index: Int) : (Any?, Any?, Any?, Any?) -> Any {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any {
        // Any index other than 0 or 1, negatives included, reaches the divider branch; a wrong
        // argument type or a null fourth argument throws on the casts.
        when (index) {
            // The flag word keeps bits 0x70 and 0xE and forces 0x8 on: 0x35 becomes 0x30, 0x4 and
            // 0x8 combined, 0x3C, and 0x81 becomes 0x8.
            0 -> HorizontalCenteredHeroCarousel(
                p1 as ContentScope,
                p2 as HorizontalCenteredHeroCarouselProps,
                p3 as Composer,
                (p4 as Number).toInt() and 0x70 or (p4.toInt() and 0xE or 0x8)
            )
            1 -> AppUtilities.SyncSwitch(
                p1 as ContentScope,
                p2 as SyncSwitchProps,
                p3 as Composer,
                (p4 as Number).toInt() and 0x70 or (p4.toInt() and 0xE or 0x8)
            )
            else -> Closer.Divider(
                p1 as ContentScope,
                p2 as DividerProps,
                p3 as Composer,
                (p4 as Number).toInt() and 0x70 or (p4.toInt() and 0xE or 0x8)
            )
        }
        // The forwarded call's result is discarded and invoke always returns Unit.
        return Unit
    }

    companion object {
        @JvmField
        val heroCarouselRenderer: ContentRenderer = ContentRenderer(0)
        @JvmField
        val syncSwitchRenderer: ContentRenderer = ContentRenderer(1)
        @JvmField
        val dividerRenderer: ContentRenderer = ContentRenderer(2)
    }
}

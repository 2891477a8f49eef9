/*
 * Renders heading blocks as one HeadingSpan, unspaced, with a prefix built from "#" and a space
 * using the level clamped to 1..6, so level 0 acts as 1 and level 9 as 6.
 */
package app.text.markdown

import Hf.x_2
import markup.BlockRange
import markup.StyleSet
import blockspans.HeadingSpan
import co.ab180.airbridge.internal.hybrid.e_2

class HeadingBlockRenderer : BlockRenderer {
    override fun getSpanClasses(): List<Class<*>> = arrayOf(
        HeadingSpan::class.java
    ).toList()

    override fun getIsSpaced(): Boolean = false
    override fun getPrefix(blockRange: BlockRange): String = e_2.l(x_2.r0(blockRange.level.coerceIn(1, 6), "#"), " ")
    override fun createSpans(blockRange: BlockRange, style: StyleSet): List<Any> = arrayOf(
        HeadingSpan(blockRange.level, style)
    ).toList()
}

/*
 * Renders list blocks: listType 0 yields numbered items and any other value yields bullets, each
 * with an optional IndentSpan, and every list block reports itself as spaced.
 */
package app.text.markdown

import markup.BlockRange
import markup.StyleSet
import blockspans.BulletListSpan
import blockspans.IndentSpan
import blockspans.OrderedListSpan
import co.ab180.airbridge.internal.hybrid.e_2
import Hf.x_2

class ListBlockRenderer(val indentStep: Float, val listType: Int) : BlockRenderer {
    /**
     * Fixed at true, so getIsSpaced never varies.
     */
    val spaced: Boolean = true

    override fun getSpanClasses(): List<Class<*>> = when (listType) {
        0 -> arrayOf(
            OrderedListSpan::class.java,
            IndentSpan::class.java
        ).toList()
        else -> arrayOf(
            BulletListSpan::class.java,
            IndentSpan::class.java
        ).toList()
    }

    override fun getIsSpaced(): Boolean = spaced
    override fun getPrefix(blockRange: BlockRange): String = when (listType) {
        // A negative level is treated as 0; the ordered prefix then ends with the item number, so
        // number 3 gives "3. ".
        0 -> x_2.r0(blockRange.level.coerceAtLeast(0), "   ") + "${blockRange.number}. "
        else -> e_2.l(x_2.r0(blockRange.level.coerceAtLeast(0), "   "), "- ")
    }
    override fun createSpans(blockRange: BlockRange, style: StyleSet): List<Any> = when (listType) {
        0 -> {
            val spans = arrayOf<Any>(OrderedListSpan(blockRange.level, blockRange.number, indentStep)).toMutableList()
            // Indent is indentSize times indentStep truncated to whole pixels; for example 2 × 0.4
            // = 0.8 becomes 0, and no IndentSpan is added.
            val indentPx = (style.indentSize * indentStep).toInt()
            if (indentPx > 0) {
                spans.add(IndentSpan(indentPx))
            }
            spans
        }
        else -> {
            val spans = arrayOf<Any>(BulletListSpan(blockRange.level, indentStep)).toMutableList()
            val indentPx = (style.indentSize * indentStep).toInt()
            if (indentPx > 0) {
                spans.add(IndentSpan(indentPx))
            }
            spans
        }
    }
}

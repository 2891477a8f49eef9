/*
 * Turns an integer style code into inline spans. Code 0 gives bold and code 1 italic, each with an
 * optional colour span from the StyleSet. Code 2 builds link spans shaped by URL rules, and 3, 4
 * and every other code give fixed spans. getSpanClasses lists, for the same code, every class
 * createSpans can return, so the two switches must change together.
 */
package app.text.markdown

import markup.InlineRange
import markup.InlineStyleType
import markup.StyleRule
import markup.StyleSet

/**
 * Factory for creating spans based on inline style type.
 */
class InlineStyleSpanFactory(val styleType: Int) {

    /**
     * Codes outside 0..5 fall back to BOLD; createSpans and getSpanClasses switch on the raw code,
     * not on this value.
     */
    val inlineStyle: InlineStyleType = when (styleType) {
        0 -> InlineStyleType.BOLD
        1 -> InlineStyleType.ITALIC
        2 -> InlineStyleType.LINK
        3 -> InlineStyleType.SPOILER
        4 -> InlineStyleType.STRIKETHROUGH
        5 -> InlineStyleType.UNDERLINE
        else -> InlineStyleType.BOLD
    }
    val mergingConfig: StyleMergingConfig = StyleMergingConfig()

    fun createSpans(range: InlineRange, style: StyleSet): List<Any> = when (styleType) {
        0 -> {
            val spans = mutableListOf<Any>(BoldSpan(1))
            // The colour span is added only when foregroundColor is non-null, so a bold run yields
            // one or two spans.
            style.foregroundColor?.let { spans.add(ForegroundColorSpan2(it.toInt())) }
            spans
        }
        1 -> {
            val spans = mutableListOf<Any>(ItalicSpan(2))
            style.backgroundColor?.let { spans.add(BackgroundColorSpan(it.toInt())) }
            spans
        }
        2 -> {
            val spanArray = run {
                var matchedRule: StyleRule? = null
                val url = range.url
                // With no URL no rule can match, and every link setting comes from the StyleSet.
                if (url != null) {
                    val rules = style.styleRules
                    for (i in rules) {
                        // The first rule whose pattern is found in the URL applies
                        val regex = i.pattern
                        // Rules without a pattern are skipped; find accepts a match anywhere in
                        // the URL rather than requiring the whole URL to match.
                        if (regex != null && regex.a.matcher(url).find()) {
                            matchedRule = i
                            break
                        }
                    }
                }
                val pattern = matchedRule
                // Each null rule value falls back to the StyleSet on its own, so a rule may
                // override only the colour and keep the default underline.
                val linkColor: Int = pattern?.color ?: style.linkColor
                val linkUnderline: Boolean = pattern?.underline ?: style.linkUnderline
                val strikeColor: Int = pattern?.strikeColor ?: style.strikeColor

                val spans = mutableListOf<Any>(LinkSpan(linkColor))
                if (linkUnderline) {
                    spans.add(UnderlineSpan())
                }
                // A strike colour of 0 means no strikethrough span.
                if (strikeColor != 0) {
                    spans.add(StrikethroughSpan(strikeColor))
                }

                spans
            }
            spanArray
        }
        3 -> arrayOf(
            CodeSpan(style.codeColor),
            SpoilerSpan(style.spoilerColor)
        ).toList()
        4 -> arrayOf(CodeBlockSpan()).toList()
        else -> arrayOf(ThematicBreakSpan()).toList()
    }

    fun getSpanClasses(): List<Class<*>> = when (styleType) {
        0 -> arrayOf(
            BoldSpan::class.java,
            ForegroundColorSpan2::class.java
        ).toList()
        1 -> arrayOf(
            ItalicSpan::class.java,
            BackgroundColorSpan::class.java
        ).toList()
        2 -> arrayOf(
            LinkSpan::class.java,
            UnderlineSpan::class.java,
            StrikethroughSpan::class.java
        ).toList()
        3 -> arrayOf(
            CodeSpan::class.java,
            SpoilerSpan::class.java
        ).toList()
        4 -> arrayOf(CodeBlockSpan::class.java).toList()
        else -> arrayOf(ThematicBreakSpan::class.java).toList()
    }
}

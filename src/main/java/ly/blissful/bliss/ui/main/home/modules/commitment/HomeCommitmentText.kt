/*
 * Converts HTML markup into a Compose AnnotatedString. bold() wraps text in a tag, Html.fromHtml
 * turns the markup into a Spanned, and toAnnotatedString copies that Spanned's characters and its
 * style spans across.
 */
package ly.blissful.bliss.ui.main.home.modules.commitment

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/** The text wrapped in a bold tag, for Html.fromHtml. */
internal fun String.bold(): String = "<b>$this</b>"

/** The text of an Html.fromHtml result for a Compose Text, keeping its bold, italic and underline spans. */
internal fun Spanned.toAnnotatedString(): AnnotatedString {
    val spanned = this
    return buildAnnotatedString {
        // The text goes in first and unchanged, so each span's start and end index the same
        // characters here.
        append(spanned.toString())
        // Only StyleSpan and UnderlineSpan produce a style; spans of any other type are dropped.
        spanned.getSpans(0, spanned.length, Any::class.java).forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            // StyleSpan.style is a bit mask, so BOLD_ITALIC sets both bits and yields bold plus
            // italic. A null field leaves that attribute as it was.
            when (span) {
                is StyleSpan -> addStyle(
                    SpanStyle(
                        fontWeight = if (span.style and Typeface.BOLD != 0) FontWeight.Bold else null,
                        fontStyle = if (span.style and Typeface.ITALIC != 0) FontStyle.Italic else null
                    ), start, end
                )
                is UnderlineSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
            }
        }
    }
}

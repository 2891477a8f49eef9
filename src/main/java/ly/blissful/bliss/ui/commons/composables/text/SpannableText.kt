/*
 * Renders one string in a single Text with two span styles: the whole string gets textStyle1, and
 * the tail from startIndex onward also gets textStyle2.
 */
package ly.blissful.bliss.ui.commons.composables.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

@Composable
fun SpannableText(
    text: String,
    modifier: Modifier = Modifier,
    startIndex: Int,
    textStyle1: SpanStyle,
    textStyle2: SpanStyle
) {
    val span: AnnotatedString = with(AnnotatedString.Builder()) {
        addStyle(textStyle1, start = 0, end = text.length)
        append(text)
        // Added after textStyle1, so it is laid over it on the tail; for example "Hello world"
        // with startIndex 6 gives "world" both styles.
        addStyle(textStyle2, start = startIndex, end = text.length)
        toAnnotatedString()
    }
    Text(
        text = span,
        modifier = modifier
    )
}

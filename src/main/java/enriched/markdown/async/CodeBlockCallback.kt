/*
 * Routes two strings to the view's codeBlockListener for kind 0, or to EnrichedMarkdownManager.b
 * otherwise, passing nulls through.
 */
package enriched.markdown.async

import com.swmansion.enriched.markdown.EnrichedMarkdownManager

class CodeBlockCallback(
    val view: MarkdownView,
    val kind: Int,
) : Function2<String?, String?, Unit> {

    override fun invoke(p1: String?, p2: String?) {
        when (kind) {
            // The `!!` checks run only when a listener is set; with no listener the call is
            // skipped.
            0 -> view.codeBlockListener?.invoke(p1!!, p2!!)
            else -> EnrichedMarkdownManager.b(view, p1, p2)
        }
    }

}

/*
 * Routes an Int, Boolean and String callback to the view's taskListItemListener for kind 0, or to
 * EnrichedMarkdownManager.d otherwise.
 */
package enriched.markdown.async

import com.swmansion.enriched.markdown.EnrichedMarkdownManager

class CheckboxCallback(
    val view: MarkdownView,
    val kind: Int,
) : Function3<Int, Boolean?, String?, Unit> {

    override fun invoke(
        p1: Int,
        p2: Boolean?,
        p3: String?,
    ) {
        when (kind) {
            // If the listener is null, the arguments are never evaluated, so null p2 or p3 do not
            // throw here.
            0 -> view.taskListItemListener?.invoke(p1, p2!!, p3!!)
            else -> EnrichedMarkdownManager.d(view, p1, p2!!, p3)
        }
    }

}

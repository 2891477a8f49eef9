package app.replay2

import android.view.View
import androidx.compose.ui.Modifier

/**
 * Functions used while walking the view and Compose trees: kind 0 keeps child views whose
 * class is not excluded, other kinds read the next [Modifier.Node] through a reflected field.
 */
internal class ViewNodeFilter(private val kind: Int) : (Any?) -> Any? {

    /**
     * Kind 0 requires a View and returns a Boolean, and kind 1 returns a Modifier.Node or null.
     */
    override fun invoke(pixels: Any?): Any? = when (kind) {
        // Matches the exact class name, so subclasses of an excluded class are kept.
        0 -> !ViewExclusions.classNames.contains(
            (pixels as View).javaClass.name
        )

        else -> {
            val node: Modifier.Node = pixels as Modifier.Node
            var next: Modifier.Node? = null
            try {
                // A missing field leaves the result null.
                val headField = HeadFieldHolder.headField
                val any = headField?.get(node)
                // A field value that is not a Modifier.Node is ignored.
                if (any is Modifier.Node) {
                    next = any
                }
            } catch (ignore: Throwable) {
                // reflection failures leave the result null
            }
            next
        }
    }

    companion object {
        /**
         * Keeps child views whose class is not excluded.
         */
        val childFilter = ViewNodeFilter(0)

        /**
         * Returns the next node of a modifier node, or null.
         */
        val nodeUnwrapper = ViewNodeFilter(1)
    }
}

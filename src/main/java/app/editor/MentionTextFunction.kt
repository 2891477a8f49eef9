/*
 * Returns the text from the SpanStyles renderer registered for the block's type, or an empty
 * string when there is none. Both kind branches behave the same way.
 */
package app.editor

import app.text.markdown.BlockRange
import com.google.firebase.messaging.v_2
import editor.markdown.SpanStyles

class MentionTextFunction(val editor: v_2, val kind: Int) : Function1<BlockRange, String> {

    override fun invoke(block: BlockRange): String = when (kind) {
        0 -> {
            val styles = editor.e as SpanStyles
            styles.renderers[block.type]?.render(block) ?: ""
        }
        else -> {
            val styles = editor.e as SpanStyles
            styles.renderers[block.type]?.render(block) ?: ""
        }
    }
}

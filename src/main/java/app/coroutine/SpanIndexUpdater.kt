/*
 * Widens a shared character range to cover each token it sees and returns an empty string. The
 * first token sets the start while it is -1, and every token moves the exclusive end to its own
 * end plus one.
 */
package app.coroutine

import app.tokens.Event
import app.tokens.Token
import kotlin.jvm.internal.Ref

class SpanIndexUpdater(val minRef: Ref.IntRef, val maxRef: Ref.IntRef, val variant: Int) : (Event) -> String {
    override fun invoke(event: Event): String {
        when (variant) {
            0 -> {
                if (minRef.element == -1) minRef.element = (event as Token).range().start
                // Tokens 3..5 then 7..9 leave the start at 3 and the end at 10.
                maxRef.element = (event as Token).range().end + 1
            }
            else -> {
                if (minRef.element == -1) minRef.element = (event as Token).range().start
                maxRef.element = (event as Token).range().end + 1
            }
        }
        return ""
    }
}

package editor.markdown

import checks.Preconditions
import editing.BufferEdits
import model.BlockRange
import textinput.CursorEditEvent

/**
 * Predicate used by [SpanList.markLineRange] and [SpanList.addSpanRange]: matches spans that overlap
 * the line range, and zero-width spans that lie within it.
 */
class IntersectsLineRange(
    private val lengthBeforeCursor: Int,
    private val lengthAfterCursor: Int
) : (BlockRange) -> Boolean {
    /**
     * Ranges are end-exclusive: for line range 10..20 a span 20..25 does not match, but a
     * zero-width span at 20 does.
     */
    override fun invoke(range: BlockRange): Boolean {
        // @formatter:off
        val remove = range.start.let { nodeStart -> range.end.let { nodeEnd ->
            // Overlaps the line range, or is a zero-width span inside it.
            !(nodeEnd <= lengthBeforeCursor || nodeStart >= lengthAfterCursor) ||
                (nodeEnd - nodeStart == 0 && lengthBeforeCursor <= nodeStart && nodeStart <= lengthAfterCursor)
        } }
        // @formatter:on
        return remove
    }
}

/**
 * Deletes [lengthBeforeCursor] code points before the selection and [lengthAfterCursor] code points
 * after it, keeping surrogate pairs together.
 */
class SurrogateDeleteAction(
  private val lengthBeforeCursor: Int,
  private val lengthAfterCursor: Int
) : (CursorEditEvent) -> Unit {

    override fun invoke(editEvent: CursorEditEvent) {
        // Negative counts are rejected before any text is deleted.
        if (lengthBeforeCursor < 0 || lengthAfterCursor < 0) {
            Preconditions.fail(
                "Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, were $lengthBeforeCursor and $lengthAfterCursor respectively."
            )
        }

        // Walk backwards from the selection start
        var leftCount = 0
        for (i in 0 until lengthBeforeCursor) {
            val nextCount = leftCount + 1
            // cursorPosition holds the selection start in its high 32 bits and the end in its low
            // 32 bits.
            val index = (editEvent.cursorPosition shr 32).toInt()
            // When too few chars lie before the selection, everything back to index 0 is deleted.
            if (index <= nextCount) {
                leftCount = index
                break
            }
            val previous = editEvent.text[index - nextCount - 1]
            val current = editEvent.text[index - nextCount]
            // A high/low surrogate pair counts as one code point, so two chars are taken; e.g.
            // start 5 with a pair at 3..4 gives leftCount 2 in one step.
            leftCount = if (previous.isHighSurrogate() && current.isLowSurrogate()) leftCount + 2 else nextCount
        }

        // Walk forwards from the selection end
        var rightCount = 0
        for (i in 0 until lengthAfterCursor) {
            val nextCount = rightCount + 1
            val index = (editEvent.cursorPosition and 0xffffffffL).toInt()
            // Running past the end of the text deletes up to the end instead.
            if (index + nextCount >= editEvent.text.length) {
                rightCount = editEvent.text.length - (editEvent.cursorPosition and 0xffffffffL).toInt()
                break
            }
            val previous = editEvent.text[index + nextCount - 1]
            val current = editEvent.text[index + nextCount]
            rightCount = if (previous.isHighSurrogate() && current.isLowSurrogate()) rightCount + 2 else nextCount
        }

        // The text after the selection is deleted first, so selectionStart, read again below,
        // still points at the same char.
        val selectionEnd = (editEvent.cursorPosition and 0xffffffffL).toInt()
        BufferEdits.deleteRange(
            editEvent,
            selectionEnd,
            rightCount + selectionEnd
        )
        val selectionStart = (editEvent.cursorPosition shr 32).toInt()
        BufferEdits.deleteRange(
            editEvent,
            selectionStart - leftCount,
            selectionStart
        )
    }
}

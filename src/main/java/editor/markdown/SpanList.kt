package editor.markdown

import android.text.Editable
import model.Block
import model.BlockRange
import java.util.Arrays
import java.util.Collections

/**
 * Maintains the list of [BlockRange]s in a markdown document, managing updates as lines change.
 */
class SpanList {
    @JvmField
    val spans = mutableListOf<BlockRange>()

    /**
     * A read-only view; it still reflects later changes to spans.
     */
    fun getSpans(): List<BlockRange> = Collections.unmodifiableList(spans)

        /**
         * Snaps every span to the bounds of the line it starts on, dropping spans that become
         * empty (unless of a zero-width type) or that fall on a line already taken.
         */
        fun trimSpansToLines(editable: Editable) {
            if (spans.isEmpty()) return
            val iterator = spans.listIterator()
            var lastEnd = -1
            while (iterator.hasNext()) {
                val span = iterator.next()
                // Both bounds come from span.start, so a span is snapped to its first line only.
                val (lineStart, lineEnd) = findLineBounds(span.start, span.start, editable)
                // Because lineStart must exceed the last kept end, a second span on the same line
                // is dropped.
                val keep = (lineEnd != lineStart || span.type in Block.zeroWidthSpans) &&
                    lineStart > lastEnd
                if (keep) {
                    span.start = lineStart
                    span.end = lineEnd
                    lastEnd = lineEnd
                } else {
                    iterator.remove()
                }
            }
            recomputeDepths()
        }

        fun recomputeDepths() {
            // Per depth: the running item index and the block type it counts.
            val prevDepthForType = IntArray(7)
            val currTypeForDepth: Array<Block?> = arrayOfNulls(7)
            var lastEnd = -2
            var lastDepth = -1
            spans.forEach {
                if (it.type !in Block.depthSpanTypes) {
                    // A span of another type ends the current run of nested spans.
                    lastDepth = -1
                    return@forEach
                }
                // A span continues the run only when it starts one past the previous end, i.e. on
                // the next line; it may then nest at most one level deeper.
                val depth = if (lastDepth >= 0 && it.start == lastEnd + 1) {
                    lastDepth++
                    lastEnd = it.end
                    lastDepth
                } else {
                    Arrays.fill(prevDepthForType, 0, prevDepthForType.size, 0)
                    currTypeForDepth.fill(null, 0, currTypeForDepth.size)
                    lastDepth = 0
                    0
                }
                // Depth is only ever lowered here, never raised.
                if (it.depth > depth) {
                    it.depth = depth
                }
                (it.depth + 1 until prevDepthForType.size).forEach { resetDepth ->
                    prevDepthForType[resetDepth] = 0
                    currTypeForDepth[resetDepth] = null
                }
                // Deeper levels were reset above, so going back to a shallower depth restarts
                // nested numbering; a change of type at a depth restarts numbering there too.
                if (currTypeForDepth[it.depth] != it.type) {
                    prevDepthForType[it.depth] = 0
                    currTypeForDepth[it.depth] = it.type
                }
                // Indexes are 1-based; consecutive lines of depths 0, 1, 0 get indexes 1, 1, 2.
                it.index = ++prevDepthForType[it.depth]
                lastEnd = it.end
                lastDepth = it.depth
            }
        }

        /**
         * Removes the spans on the lines covered by the selection.
         */
        fun markLineRange(selStart: Int, selEnd: Int, editable: Editable) {
            // Whole lines are covered, so a partly selected line loses its spans too.
            val (lineStart, lineEnd) = findLineBounds(selStart, selEnd, editable)
            spans.removeAll(IntersectsLineRange(lineStart, lineEnd))
        }

        /**
         * Removes the spans on the lines covered by the selection and adds a span of [type] over
         * those lines. An empty span is only added when [type] is a zero-width type.
         */
        fun addSpanRange(depth: Int, selStart: Int, selEnd: Int, type: Block, editable: Editable) {
            val (lineStart, lineEnd) = findLineBounds(selStart, selEnd, editable)

            // Drop the spans on the affected lines.
            spans.removeAll(IntersectsLineRange(lineStart, lineEnd))

            // Start new range if the span is not zero width, or the type is zero width, and the end is not behind the start.
            if (lineEnd >= lineStart && (lineEnd != lineStart || type in Block.zeroWidthSpans)) {
                val newRange = BlockRange(type, lineStart, lineEnd, depth)
                spans.add(range(spans, lineStart), newRange)
            }
        }

        /**
         * Binary search for the span that starts exactly at [position].
         */
        fun findSpanAt(position: Int): BlockRange? {
            var lo = 0
            var hi = spans.lastIndex
            // Binary search assumes spans are ordered by start.
            while (lo <= hi) {
                val mid = (lo + hi) ushr 1
                if (spans[mid].start < position) lo = mid + 1
                else if (spans[mid].start > position) hi = mid - 1
                else return spans[mid]
            }
            return null
        }

        /**
         * Moves the spans for an edit at [pivotEditPos] that replaced [deleteBefore] chars with
         * [deleteAfter] chars.
         */
        fun shiftSpans(pivotEditPos: Int, deleteBefore: Int, deleteAfter: Int) {
            // Nothing inserted or deleted, so nothing moves.
            if (deleteBefore == 0 && deleteAfter == 0) return
            // E.g. pivot 10 replacing 3 chars with 5 gives secondStart 13 and dLen +2.
            val secondStart = pivotEditPos + deleteBefore
            val dLen = deleteAfter - deleteBefore

            // Empty zero-width spans are taken out before adjustRanges and put back by the rule
            // below.
            val zeroWidthSpans = mutableListOf<BlockRange>()
            spans.forEach {
                if (it.end - it.start == 0 && it.type in Block.zeroWidthSpans) zeroWidthSpans.add(it)
            }
            spans.removeAll { it.end - it.start == 0 && it.type in Block.zeroWidthSpans }
            // A zero-width-type span ending exactly where the replaced text ends; looked up before
            // shifting.
            val secondZeroWidthSpan = spans.find {
                it.type in Block.zeroWidthSpans && it.start >= pivotEditPos && it.end == secondStart
            }

            adjustRanges(spans, pivotEditPos, deleteBefore, deleteAfter, BlockRange::start, BlockRange::end)

            // Put the zero-width spans back; those after the edit move with it, those inside it are dropped.
            zeroWidthSpans.forEach {
                if (it.start > pivotEditPos) {
                    // A span starting inside the replaced text is dropped; one at or before the
                    // pivot stays put.
                    if (it.start < secondStart) return@forEach
                    it.start += dLen
                    it.end = it.start
                }
                spans.add(range(spans, it.start), it)
            }
            // If no equal span remains after adjustRanges, an empty span of the same type and
            // depth is placed at the pivot.
            if (secondZeroWidthSpan != null && !spans.contains(secondZeroWidthSpan)) {
                spans.add(range(spans, pivotEditPos), BlockRange(secondZeroWidthSpan.type, pivotEditPos, pivotEditPos, secondZeroWidthSpan.depth))
            }
        }

        companion object {
            fun findLineBounds(start: Int, end: Int, editable: Editable): Pair<Int, Int> {
                // Empty text: both bounds are 0.
                if (editable.isEmpty()) return 0 to 0
                val st = start.coerceIn(0, editable.length)
                // The end is clamped to at least the start, so the range never runs backwards.
                val ed = end.coerceIn(st, editable.length)
                var lo = st
                var hi = ed
                // For "ab\ncd" and start 4, lo stops at 3 and hi at 5; the newline itself is
                // excluded.
                while (lo > 0 && editable[lo - 1] != '\n') lo--
                while (hi < editable.length && editable[hi] != '\n') hi++
                return lo to hi
            }
        }
    }

package editor.markdown

import model.InlineRange
import model.InlineStyleType
import java.util.Collections

/**
 * Represents a set of inline styling ranges for specific style types within text. 
 */
class TypedRangeSet {
    @JvmField
    val ranges = mutableListOf<InlineRange>()

    /**
     * Returns an unmodifiable view of the current inline style ranges.
     */
    fun getRanges(): List<InlineRange> = Collections.unmodifiableList(ranges)

    /**
     * Returns whether the given position represents an active range for the given type.
     *
     * @param type The [InlineStyleType] target type.
     * @param position The position to check.
     * @return `true` if the given position is within an active range.
     */
    fun containsAt(type: InlineStyleType, position: Int): Boolean = findRangeAt(type, position) != null

    /**
     * Returns the first range for the given [type] at the given [position], or `null`
     * if no matching range is found.
     */
    fun findRangeAt(type: InlineStyleType, position: Int): InlineRange? {
        for (range in ranges) {
            if (range.type != type) continue
            // End is exclusive: a range 2..5 does not contain position 5.
            if (position >= range.start && position < range.end) {
                return range
            }
        }
        return null
    }

    /**
     * Adds an inline range into this set of ranges. Existing ranges of the same type that
     * overlap or touch the growing merged range are merged into it; the result keeps the url
     * of the added range.
     */
    fun addRange(range: InlineRange) {
        val type = range.type
        var mergedStart = range.start
        var mergedEnd = range.end
        val removeIndices = mutableListOf<Int>()

        // Bounds are inclusive, so touching ranges merge: 0..5 and 5..8 become 0..8. The bounds
        // grow during the scan, so later ranges are tested against the widened range.
        ranges.forEachIndexed { i, existing ->
            if (
                existing.type == type &&
                existing.start <= mergedEnd &&
                existing.end >= mergedStart
            ) {
                mergedStart = minOf(mergedStart, existing.start)
                mergedEnd = maxOf(mergedEnd, existing.end)
                removeIndices.add(i)
            }
        }
        // Removing from the highest index down keeps the remaining indices valid.
        removeIndices.reversed().forEach { ranges.removeAt(it) }

        // The merged range takes the url of the added range; urls of merged ranges are dropped.
        val merged = InlineRange(type, mergedStart, mergedEnd, range.url)
        val spot = range(ranges, merged.start)
        ranges.add(spot, merged)
    }

    /**
     * Removes the part between [start] and [end] from every range of the given [type],
     * keeping the parts outside it.
     */
    fun removeRange(type: InlineStyleType, start: Int, end: Int) {
        val newRanges = mutableListOf<InlineRange>()
        val removeIndices = mutableListOf<Int>()

        ranges.forEachIndexed { i, existing ->
            if (existing.type == type && existing.end > start && existing.start < end) {
                removeIndices.add(i)
                // Only strict overlap counts; the parts outside start..end keep the old url, e.g.
                // 0..10 minus 3..6 leaves 0..3 and 6..10.
                if (existing.start < start) {
                    newRanges.add(InlineRange(type, existing.start, start, existing.url))
                }
                if (existing.end > end) {
                    newRanges.add(InlineRange(type, end, existing.end, existing.url))
                }
            }
        }

        removeIndices.reversed().forEach { index -> ranges.removeAt(index) }
        // Pieces are inserted after all removals, so the removed indices were still valid.
        newRanges.forEach {
            val spot = range(ranges, it.start)
            ranges.add(spot, it)
        }
    }

    /**
     * Applies or removes [type] range from [start] to [end], based on overlap state.
     *
     * @return Whether [type] was active at [start].
     */
    fun applyRange(type: InlineStyleType, start: Int, end: Int, typeSet: Set<InlineStyleType>): RangeState {
        // Removing or applying is decided only by the state at start, not over the whole range.
        val wasActive = containsAt(type, start)   // active at start
        // An empty range changes nothing but still reports the state.
        if (start < end) {
            if (wasActive) {
                removeRange(type, start, end)
            } else {
                // Every type in typeSet is cleared over the range before type is added.
                typeSet.forEach { removeRange(it, start, end) }
                addRange(InlineRange(type, start, end, null))
            }
        }
        return if (wasActive) RangeState.WAS_ACTIVE else RangeState.WAS_INACTIVE
    }

    /**
     * Moves the ranges for an edit, then merges overlapping ranges of the same type and url.
     */
    fun coalesceRanges(pivot: Int, deleted: Int, inserted: Int) {
        adjustRanges(
            ranges,
            pivot,
            deleted,
            inserted,
            InlineRange::start,
            InlineRange::end
        )

        var i = 0
        while (i < ranges.size) {
            val currentRange = ranges[i]
            var j = i + 1
            // Relies on ranges ordered by start: the scan stops at the first range starting past
            // the current end, and touching ranges merge.
            while (j < ranges.size && ranges[j].start <= currentRange.end) {
                val thisInlineRange = ranges[j]
                // Ranges of another type or url are skipped, not merged; the end grows in place,
                // so later ranges are tested against it.
                if (thisInlineRange.type == currentRange.type && thisInlineRange.url == currentRange.url) {
                    currentRange.end = maxOf(currentRange.end, thisInlineRange.end)
                    ranges.removeAt(j)
                } else {
                    j++
                }
            }
            i++
        }
    }
}

package editor.markdown

import formatting.BlockRange
import formatting.BlockTypeSets
import formatting.InlineRange
import formatting.InlineStyleType
import formatting.TextRange
import android.util.Log

/** Converts formatting state to a Markdown string. */
object MarkdownSerializer {

    // Inline Markdown delimiter pairs.
    val DELIMITERS = arrayOf(
        Delimiter("***", "***", true),
        Delimiter("**", "**", true),
        Delimiter("*", "*", true),
        Delimiter("_", "_", true),
        Delimiter("~~", "~~", true),
        Delimiter("||", "||", true),
        Delimiter("`", "`", true),
        Delimiter("[", "]", false),
    )

    // Orders boundary events by position, then closing before opening, then the outer range
    // first when opening and last when closing (its other end lies further out), then by style,
    // closings in reverse, so delimiters nest.
    val BOUNDARY_ORDER: Comparator<BoundaryEvent> =
        compareBy<BoundaryEvent> { it.position }
            .thenBy { if (it.isOpening) 1 else 0 }
            .thenByDescending { it.otherEnd }
            .thenBy { if (it.isOpening) typeIndex(it.type) else -typeIndex(it.type) }

    /**
     * This breaks ties between events at the same position and direction. ITALIC sorts before
     * BOLD, so its opening is written first and its closing last.
     */
    fun typeIndex(type: InlineStyleType): Int = when (type) {
        InlineStyleType.BOLD -> 1
        InlineStyleType.ITALIC -> 0
        InlineStyleType.UNDERLINE -> 2
        InlineStyleType.STRIKETHROUGH -> 3
        InlineStyleType.SPOILER -> 4
        InlineStyleType.LINK -> 5
    }

    /**
     * Insert Markdown delimiters around styled ranges, then prepend block-level
     * prefixes to the appropriate lines.
     */
    fun serialize(
        text: String,
        inlineRanges: List<InlineRange>,
        blockRanges: List<BlockRange>,
        blockPrefix: (BlockRange) -> String,
    ): String {
        var result = text

        if (inlineRanges.isNotEmpty()) {
            // Each range's delimiters wrap its whitespace-trimmed content.
            // Collect one (open,close) boundary per range (skipping ranges that trim
            // to nothing), sort them, then stream them out in a single pass.
            val events = ArrayList<BoundaryEvent>(inlineRanges.size * 2)
            for (r in inlineRanges) {
                val s = r.start.coerceIn(0, text.length)
                val e = r.end.coerceIn(0, text.length)
                // Ranges that are empty or inverted after clamping produce no delimiters.
                if (s >= e) continue
                var ts = s
                // Delimiters wrap the trimmed span. A range over " ab " yields " **ab** ", never
                // "** ab **".
                while (ts < e && text[ts].isWhitespace()) ts++
                var te = e
                while (te > ts && text[te - 1].isWhitespace()) te--
                if (ts >= te) continue
                events.add(BoundaryEvent(ts, true, r.type, r.url, te))
                events.add(BoundaryEvent(te, false, r.type, r.url, ts))
            }
            events.sortWith(BOUNDARY_ORDER)

            val sb = StringBuilder(events.size * 4 + text.length)
            var cursor = 0
            for (ev in events) {
                val p = ev.position.coerceAtMost(text.length)
                if (p > cursor) {
                    sb.append(text, cursor, p)
                    cursor = p
                }
                if (ev.isOpening) {
                    sb.append(
                        when (ev.type) {
                            InlineStyleType.BOLD -> "**"
                            InlineStyleType.ITALIC -> "*"
                            InlineStyleType.UNDERLINE -> "_"
                            InlineStyleType.STRIKETHROUGH -> "~~"
                            InlineStyleType.SPOILER -> "||"
                            InlineStyleType.LINK -> "["
                        },
                    )
                } else {
                    sb.append(
                        when (ev.type) {
                            InlineStyleType.BOLD -> "**"
                            InlineStyleType.ITALIC -> "*"
                            InlineStyleType.UNDERLINE -> "_"
                            InlineStyleType.STRIKETHROUGH -> "~~"
                            InlineStyleType.SPOILER -> "||"
                            // A null url still closes the link, as "[text]()".
                            InlineStyleType.LINK -> "](" + (ev.url ?: "") + ")"
                        },
                    )
                }
            }
            if (cursor < text.length) sb.append(text, cursor, text.length)
            result = sb.toString()
        }

        // Block prefixes. `result` is expected to have the same number of lines as
        // `text` (inline serialization only inserts delimiters within lines), so line
        // indices map directly. Line offsets are computed from `text`, the coordinate
        // space block ranges are expressed in, and each covering prefix is prepended
        // to the serialized line.
        if (blockRanges.isNotEmpty()) {
            val srcLines = text.split("\n")
            val resultLines = result.split("\n").toMutableList()
            // On a line-count mismatch no block prefixes are applied, but zero-width spaces are
            // still stripped.
            if (srcLines.size != resultLines.size) {
                Log.e("MarkdownSerializer", "Block serialization line-count invariant violated: plain=${srcLines.size} markdown=${resultLines.size}")
                return result.replace("\u200b", "")
            }
            val lineStarts = IntArray(srcLines.size)
            var offset = 0
            for (i in srcLines.indices) {
                lineStarts[i] = offset
                // The +1 accounts for the "\n" removed by split. For lines "ab" and "c", the
                // starts are 0 and 3.
                offset += srcLines[i].length + 1
            }

            for (block in blockRanges) {
                val prefix = blockPrefix(block)
                if (prefix.isEmpty()) continue
                val blockEmpty = (block.end - block.start) == 0
                val isListPrefix = block.type in BlockTypeSets.LIST_TYPES
                for (lineIdx in srcLines.indices) {
                    val lineStart = lineStarts[lineIdx]
                    val lineEnd = lineStart + srcLines[lineIdx].length

                    val covered = when {
                        // An empty block covers only the line that starts exactly at its offset.
                        blockEmpty -> lineStart == block.start
                        // A line that ends exactly at block.start counts as covered.
                        lineEnd < block.start -> false
                        lineStart >= block.end -> false
                        else -> true
                    }
                    if (!covered) continue

                    // Lines holding only zero-width spaces get no list prefix.
                    if (isListPrefix) {
                        // This checks the source line because zero-width spaces are only removed
                        // at the very end.
                        val phantomOnly = srcLines[lineIdx].replace("\u200b", "").isEmpty()
                        if (phantomOnly) continue
                    }

                    resultLines[lineIdx] = prefix + resultLines[lineIdx]
                }
            }

            result = resultLines.joinToString("\n")
        }

        // Zero-width spaces are removed only after the block pass, which needs them to detect
        // phantom-only lines.
        return result.replace("\u200b", "")
    }

    /**
     * Count the leading [ranges] that start at or before [position], stopping at
     * the first range that starts after it; [ranges] are expected sorted by start.
     */
    fun countRangesBefore(ranges: ArrayList<TextRange>, position: Int): Int {
        var count = 0
        for (r in ranges) {
            // Stopping early is only correct because ranges are sorted by start.
            if (r.start <= position) count++ else break
        }
        return count
    }

    fun adjustRanges(
        ranges: ArrayList<TextRange>,
        editStart: Int,
        deletedLength: Int,
        insertedLength: Int,
        isCaretBounded: (TextRange) -> Boolean,
        isEmptyTail: (TextRange) -> Boolean,
    ) {
        if (deletedLength == 0 && insertedLength == 0) return
        val editEnd = editStart + deletedLength
        val toRemove = ArrayList<Int>()

        ranges.forEachIndexed { i, r ->
            if (deletedLength > 0) {
                // A replacement that starts exactly at a caret-bounded range's start keeps that
                // range anchored at editStart, and the range absorbs the inserted text instead of
                // being dropped or pushed past it.
                val deleteDirected = insertedLength > 0 && r.start == editStart && isCaretBounded(r)
                val rStart = r.start
                val rEnd = r.end
                val relation = when {
                    rEnd <= editStart -> RangeRelation.BEFORE_EDIT
                    rStart >= editEnd -> RangeRelation.AFTER_EDIT
                    rStart >= editStart && rEnd <= editEnd -> RangeRelation.FULLY_DELETED
                    rStart < editStart && rEnd > editEnd -> RangeRelation.DELETED_INSIDE
                    rStart < editStart -> RangeRelation.CLIPPED_END
                    else -> RangeRelation.CLIPPED_START
                }

                when (relation) {
                    RangeRelation.BEFORE_EDIT -> {}
                    RangeRelation.AFTER_EDIT -> {
                        // Ranges after the edit shift by the net change. For example, 10..15 with
                        // an edit at 2 that deletes 3 and inserts 1 becomes 8..13.
                        r.start = r.start - deletedLength + insertedLength; r.end = r.end - deletedLength + insertedLength
                    }
                    RangeRelation.DELETED_INSIDE -> {
                        // The start stays put and the inserted text joins the range.
                        r.end = r.end - deletedLength + insertedLength
                    }
                    RangeRelation.FULLY_DELETED -> {
                        if (deleteDirected) {
                            r.start = editStart; r.end = editStart + insertedLength
                        } else {
                            toRemove.add(i)
                        }
                    }
                    RangeRelation.CLIPPED_START -> {
                        val suffixNewLen = rEnd - editEnd
                        if (deleteDirected) {
                            r.start = editStart; r.end = editStart + insertedLength + suffixNewLen
                        } else {
                            // Without the caret rule, the surviving suffix starts after the
                            // inserted text, so the inserted text stays unstyled.
                            r.start = editStart + insertedLength; r.end = r.start + suffixNewLen
                            if (suffixNewLen == 0) toRemove.add(i)
                        }
                    }
                    RangeRelation.CLIPPED_END -> {
                        // The kept prefix runs up to editStart plus the inserted text. For
                        // example, range 0..10 with an edit at 5 that deletes 10 and inserts 2
                        // gives dlen 7, so the range becomes 0..7.
                        val dlen = (editStart + insertedLength - r.start).coerceAtLeast(0)
                        r.end = r.start + dlen
                        if (r.end - r.start == 0) toRemove.add(i)
                    }
                }
            } else {
                when {
                    // An empty tail range at the caret grows to hold the typed text rather than
                    // shifting past it.
                    r.start == editStart && isEmptyTail(r) -> {
                        r.end += insertedLength
                    }
                    // A range starting exactly at editStart shifts, so text typed at its front
                    // stays outside it.
                    r.start >= editStart -> {
                        r.start += insertedLength; r.end += insertedLength
                    }
                    // Only a strictly interior insertion grows the range, so typing right at its
                    // end leaves it unchanged.
                    r.end > editStart && editStart > r.start -> {
                        r.end += insertedLength
                    }
                    else -> {}
                }
            }
        }

        // Remove from the highest index down so earlier indices stay valid.
        toRemove.sortedDescending().forEach { ranges.removeAt(it) }
        // Caret-directed updates can reorder starts, and countRangesBefore relies on this sort by
        // start.
        ranges.sortWith(compareBy<TextRange> { it.start })
    }
}

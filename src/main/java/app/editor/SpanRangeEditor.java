package app.editor;

import android.text.Editable;

import com.bumptech.glide.f_2;

import util.Closer;
import model.BlockRange;
import model.BlockTypeSets;
import editor.markdown.SpanList;

public final class SpanRangeEditor {
    public final SpanList spans;

    public SpanRangeEditor(SpanList spans) {
        this.spans = spans;
    }

    /**
     * Finds the word end boundary from a given position.
     */
    public static int findWordEnd(Editable text, int position) {
        // Clamping first turns a negative or past-end position into 0 or length instead of
        // throwing.
        int result = Closer.clamp(position, 0, text.length());
        
        // Move forwards to find the end of the word
        while (result < text.length() && !f_2.z(text.charAt(result))) {
            // Stops on the first character for which f_2.z holds, or at length if there is none.
            result++;
        }
        
        return result;
    }

    /**
     * Finds the word start boundary from a given position.
     */
    public static int findWordStart(Editable text, int position) {
        int result = Closer.clamp(position, 0, text.length());
        
        // Move backwards to find the start of the word
        while (result > 0 && !f_2.z(text.charAt(result - 1))) {
            // Tests the character before result, so the start lands just after a character for
            // which f_2.z holds, or at 0.
            result--;
        }
        
        return result;
    }

    /**
     * Finds any span at the word start before the given position.
     */
    public final BlockRange findSpanAt(Editable text, int position) {
        int wordStart = findWordStart(text, position);
        // The lookup uses the word start, not the raw position.
        return spans.findSpanAt(wordStart);
    }

    /**
     * Finds a list-type span at the given position.
     */
    public final BlockRange findWordSpan(int position) {
        BlockRange span = spans.findSpanAt(position);
        if (span != null) {
            BlockTypeSets type = span.type;
            if (BlockTypeSets.LIST_TYPES.contains(type)) {
                return span;
            }
        }
        return null;
    }

    /**
     * Finds a list-type span at the word start before the given position.
     */
    public final BlockRange findWordSpanAt(Editable text, int position) {
        BlockRange span = findSpanAt(text, position);
        if (span != null) {
            BlockTypeSets type = span.type;
            // Only operate on list-type spans
            if (BlockTypeSets.LIST_TYPES.contains(type)) {
                return span;
            }
        }
        return null;
    }

    /**
     * Applies a block type to every word range from adjustedStart2 up to adjustedEnd.
     *
     * If the span at adjustedStart already has the given type, the existing ranges are
     * only marked; otherwise new spans are added, keeping the depth of any list span found
     * at each range. Spans are trimmed to line boundaries afterwards.
     */
    public final void applySpansRange(int adjustedStart, int adjustedStart2, int adjustedEnd, BlockTypeSets type, Editable text) {
        // Check current span type at start
        BlockRange startSpan = findWordSpanAt(text, adjustedStart);
        BlockTypeSets startType;
        
        if (startSpan != null) {
            startType = startSpan.type;
        } else {
            startType = null;
        }

        // Enum identity comparison; with no list span at adjustedStart, startType is null and
        // never equals a non-null type.
        if (startType == type) {
            // Same type: just mark the existing ranges
            int rangeStart = findWordStart(text, adjustedStart2);
            // An empty range at the very end is allowed; the loop stops once a range reaches
            // adjustedEnd or runs past the text.
            while (rangeStart <= text.length()) {
                int rangeEnd = findWordEnd(text, rangeStart);
                spans.markLineRange(rangeStart, rangeEnd, text);
                if (rangeEnd >= adjustedEnd) break;
                // The +1 skips the character that ended the previous range.
                rangeStart = rangeEnd + 1;
            }
        } else {
            // New type: add a span for each range
            int rangeStart = findWordStart(text, adjustedStart2);
            while (rangeStart <= text.length()) {
                int rangeEnd = findWordEnd(text, rangeStart);

                int effectiveDepth = 0;
                // New spans keep the depth of a list span already at the range start, or 0 when
                // there is none.
                BlockRange existing = findWordSpan(rangeStart);
                if (existing != null) {
                    effectiveDepth = existing.depth;
                }

                this.spans.addSpanRange(effectiveDepth, rangeStart, rangeEnd, type, text);
                
                if (rangeEnd >= adjustedEnd) break;
                rangeStart = rangeEnd + 1;
            }
        }

        // Trimming runs once after all ranges are written.
        spans.trimSpansToLines(text);
    }
}

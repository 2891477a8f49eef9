/*
 * Runs after every edit of the editor view, taking an EditContext that carries the edit's start,
 * deleted and inserted lengths, the pending style sets, and the pre-edit text and selection. It
 * first moves the inline ranges and block spans to match the edit. It then handles a newline typed
 * inside an enabled block, folds pending inline styles onto the inserted text, and re-applies
 * inline and block styles to either all blocks or only the touched lines. It lets the Styler
 * restyle the edit and finally emits events between beginRender and endRender. The shared
 * TypedRangeSet and SpanList are changed in place, so the order of these steps matters.
 */
package app.editor;

import util.Closer;
import styling.Styler;
import widget.EditorView;
import app.richtext.RichTextStateTracker;
import app.text.markdown.BlockRenderer;
import app.ui.dispatch.EditorHolder;
import model.BlockRange;
import model.BlockTypeSets;
import model.InlineRange;
import model.InlineStyleType;
import editor.markdown.SpanList;
import editor.markdown.SpanStyles;
import editor.markdown.TypedRangeSet;

import android.text.Editable;

import com.bumptech.glide.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class TextChangeHandler {
    public final TypedRangeSet spanEdits;
    public final SpanList spanStore;
    public final SpanStyles spanStyles;
    public final Styler styler;
    public final RichTextStateTracker renderer;
    public final EditorHolder editorRef;

    public TextChangeHandler(TypedRangeSet spanEdits, SpanList spanStore,
                             SpanStyles spanStyles, Styler styler,
                             RichTextStateTracker renderer,
                             EditorHolder editorRef) {
        this.spanEdits = spanEdits;
        this.spanStore = spanStore;
        this.spanStyles = spanStyles;
        this.styler = styler;
        this.renderer = renderer;
        this.editorRef = editorRef;
    }

    public final void onTextChanged(EditContext ctx) {
        int editStart = ctx.editStart;
        int deletedLength = ctx.deletedLength;
        int insertedLength = ctx.insertedLength;

        // Both stores are shifted before anything below reads positions, because every later
        // lookup uses offsets in the edited text.
        spanEdits.coalesceRanges(editStart, deletedLength, insertedLength);
        spanStore.shiftSpans(editStart, deletedLength, insertedLength);
        // This runs before any span is added below, so it only sees spans carried over from before
        // the edit.
        clearEmptySpans();

        // The view is fetched from the holder and cast on each call rather than kept in a field.
        EditorView tv = (EditorView) editorRef.view;
        Editable text = tv.getText();
        
        // Only a pure insertion, with nothing deleted, is checked for a typed newline.
        // Replacements and deletions skip this block handling.
        if (text != null && deletedLength == 0 && insertedLength > 0) {
            int insertEnd = editStart + insertedLength;
            
            boolean hasNewline = false;
            // The scan end is capped at the text length, so an insertion reported past the end
            // cannot index out of range.
            for (int i : Closer.until(editStart, Math.min(insertEnd, text.length()))) {
                if (text.charAt(i) == '\n') {
                    hasNewline = true;
                    break;
                }
            }
            
            if (hasNewline) {
                // Get the line where the newline was inserted
                int lineStart = editStart;
                
                // Walks back to just after the previous newline, or to 0, to find where the edited
                // line begins. For example, in "ab\ncd" with editStart 4, lineStart ends at 3.
                while (lineStart > 0) {
                    char c = text.charAt(lineStart - 1);
                    if (c == '\n') {
                        break;
                    }
                    lineStart--;
                }
                
                BlockRange spanAtLine = spanStore.findSpanAt(lineStart);
                
                if (spanAtLine != null) {
                    BlockTypeSets spanType = spanAtLine.type;
                    BlockRenderer renderer = (BlockRenderer) spanStyles.blockRenderers.get(spanType);
                    
                    // Only block types whose registered BlockRenderer reports isEnabled get this
                    // handling. Other blocks keep the newline as typed.
                    if (renderer != null && renderer.isEnabled()) {
                        // Count the characters before the insertion that are not zero-width spaces
                        int markerCount = 0;
                        // Counts characters from the line start to the insertion point while
                        // skipping U+200B, so a line holding only zero-width spaces counts as
                        // empty.
                        for (int i : Closer.until(lineStart, editStart)) {
                            if (text.charAt(i) != '\u200B') {
                                markerCount++;
                            }
                        }
                        
                        if (markerCount == 0) {
                            // The line has no content: drop the inserted text and keep the cursor on this line
                            spanStore.markLineRange(lineStart, editStart, text);
                            
                            int deleteEnd = insertEnd;
                            if (deleteEnd > text.length()) deleteEnd = text.length();
                            
                            // Delete with the view marked as processing, unless it is already busy
                            ProcessState originalState = tv.editorState.state;
                            // From Idle, the state is switched to Processing for the delete and
                            // restored in finally even if delete throws. Any other state is left
                            // as it is.
                            if (originalState != ProcessState.Idle) {
                                text.delete(editStart, deleteEnd);
                            } else {
                                tv.editorState.state = ProcessState.Processing;
                                try {
                                    text.delete(editStart, deleteEnd);
                                } finally {
                                    tv.editorState.state = originalState;
                                }
                            }
                            
                            // Records the removal in the span store as insertedLength characters
                            // deleted at editStart, with nothing inserted.
                            spanStore.shiftSpans(editStart, insertedLength, 0);

                            // The cursor returns to the start of the emptied line, clamped in case
                            // the text is now shorter.
                            int finalCursorPos = lineStart;
                            if (finalCursorPos > text.length()) finalCursorPos = text.length();
                            tv.setSelection(finalCursorPos);
                        } else {
                            // The line has content: add a span of the same type at the end of the inserted text
                            int adjustEnd = insertEnd;
                            if (adjustEnd > text.length()) adjustEnd = text.length();
                            
                            // Adds an empty range of the line's type and depth at the end of the
                            // inserted text, clamped to the text length.
                            spanStore.addSpanRange(spanAtLine.depth, adjustEnd, adjustEnd, spanType, text);
                        }
                    }
                }
            }
        }
        

        Editable textForSpans = tv.getText();
        if (textForSpans != null) {
            // Runs on every edit, after the shift and any block handling, so spans are trimmed
            // against the final text.
            spanStore.trimSpansToLines(textForSpans);
        }

        Set pendingRemovals = ctx.pendingStyleRemovals;
        Set pendingAdds = ctx.pendingStyles;
        // Pending styles apply only when text was inserted. A pure deletion leaves them untouched.
        if (insertedLength != 0 && (!pendingAdds.isEmpty() || !pendingRemovals.isEmpty())) {
            int pendingRangeStart = ctx.preEditSelectionStart;
            // With a collapsed pre-edit selection, the range starts at editStart; otherwise it
            // starts at the old selection start. For example, selection 5..5, editStart 5 and
            // insertedLength 3 give the range 5..8.
            if (pendingRangeStart == ctx.preEditSelectionEnd) {
                pendingRangeStart = editStart;
            }
            int pendingRangeEnd = pendingRangeStart + insertedLength;

            CharSequence afterEditText = tv.getText();
            // Additions are skipped when the range runs past the text, or when f_2.z is true for
            // every inserted character.
            if (afterEditText != null && pendingRangeEnd <= afterEditText.length()) {
                boolean hasWordChar = false;
                for (int i : Closer.until(pendingRangeStart, pendingRangeEnd)) {
                    if (!f_2.z(afterEditText.charAt(i))) {
                        hasWordChar = true;
                        break;
                    }
                }
                if (hasWordChar) {
                    for (Object type : pendingAdds) {
                        spanEdits.addRange(new InlineRange((InlineStyleType) type, pendingRangeStart, pendingRangeEnd, null));
                    }
                }
            }
            // Removals run over the same range even when the additions were skipped.
            for (Object type : pendingRemovals) {
                spanEdits.removeRange((InlineStyleType) type, pendingRangeStart, pendingRangeEnd);
            }
        }

        // Restyle all blocks when a pending edit was applied or the change touched a boundary character
        boolean pendingCheck = tv.applyPendingEdit(false);
        
        // A full restyle is chosen when applyPendingEdit(false) returns true, or when f_2.z holds
        // for any inserted or deleted character. Otherwise only the touched lines are restyled.
        boolean fullRestyle;
        if (!pendingCheck) {
            boolean changeInvolvesSpaces = false;
            CharSequence changedText = tv.getText();
            if (changedText != null && insertedLength > 0) {
                int end = Math.min(editStart + insertedLength, changedText.length());
                for (int i : Closer.until(editStart, end)) {
                    if (f_2.z(changedText.charAt(i))) {
                        changeInvolvesSpaces = true;
                        break;
                    }
                }
            }
            if (!changeInvolvesSpaces && deletedLength > 0) {
                String preEditText = ctx.preEditText;
                // Deleted characters are no longer in the view, so they are read from preEditText
                // at the same offsets, capped at its length.
                int end = Math.min(editStart + deletedLength, preEditText.length());
                for (int i : Closer.until(editStart, end)) {
                    if (f_2.z(preEditText.charAt(i))) {
                        changeInvolvesSpaces = true;
                        break;
                    }
                }
            }
            fullRestyle = changeInvolvesSpaces;
        } else {
            fullRestyle = true;
        }

        Editable styleTarget = tv.getText();
        if (styleTarget != null) {
            List ranges = spanEdits.getRanges();
            spanStyles.applyInlineStyles(styleTarget, ranges);
        }

        // Apply block styles
        Editable blockTarget = tv.getText();
        if (blockTarget != null) {
            // A full restyle passes the whole text, from 0 to its length, together with every
            // stored span.
            if (fullRestyle) {
                spanStyles.applyBlockStyles(blockTarget, spanStore.getSpans(), 0, blockTarget.length());
            } else {
                // Restyle only the lines touched by the edit
                int length = blockTarget.length();
                // The start is clamped into the text, and the end is clamped no lower than the
                // start, so the widening below works on a valid range. For example, in
                // "ab\ncd\nef" a one-character insert at 4 gives 4..5, which widens to 3..5.
                int lineStart = Closer.clamp(editStart, 0, length);
                int lineEnd = Closer.clamp(editStart + insertedLength, lineStart, length);
                
                // Expand to full line boundaries
                while (lineStart > 0 && blockTarget.charAt(lineStart - 1) != '\n') lineStart--;
                while (lineEnd < length && blockTarget.charAt(lineEnd) != '\n') lineEnd++;
                
                spanStyles.applyBlockStyles(blockTarget, spanStore.getSpans(), lineStart, lineEnd);
            }
        }
        
        Editable restyleTarget = tv.getText();
        if (restyleTarget != null) {
            String textStr = restyleTarget.toString();
            // The Styler receives the edit start, the inserted length, the Editable, and a String
            // copy of its current contents.
            styler.restyle(editStart, insertedLength, restyleTarget, textStr);
        }

        // Span syncing and the change events happen between beginRender and endRender. The cursor
        // rect is updated only after endRender.
        tv.beginRender();
        tv.syncSpans();
        RichTextStateTracker renderer = this.renderer;
        renderer.emitTextChange();
        boolean emitMarkdown = tv.getEmitMarkdown();
        // The selection-change event is emitted only when getEmitMarkdown returns true.
        if (emitMarkdown) {
            renderer.emitSelectionChange();
        }
        tv.endRender();
        renderer.updateCursorRect();
    }

    /**
     * Marks an empty line range at the start of container-type spans whose start is out of range,
     * or is past 0 with a preceding character for which f_2.z is false. Matches are collected
     * first, so markLineRange is never called while getSpans is being iterated.
     */
    public final void clearEmptySpans() {
        Editable text = ((EditorView) editorRef.view).getText();
        if (text != null) {
            SpanList spanList = spanStore;
            
            Iterable<BlockRange> spans = (Iterable<BlockRange>) ((SpanList) spanList).getSpans();
            final List<BlockRange> emptySpans = new ArrayList<>();
            for (final BlockRange span : spans) {
                if (BlockTypeSets.CONTAINER_TYPES.contains(span.type)) {
                    int start = span.start;
                    boolean empty = true;
                    if (start >= 0 && start <= text.length()) {
                        // A span starting at 0 is never counted, while a start outside 0..length
                        // always is.
                        if (start == 0) {
                            empty = false;
                        } else {
                            empty = f_2.z(text.charAt(start - 1)) ? false : true;
                        }
                    }
                    if (empty) {
                        emptySpans.add(span);
                    }
                }
            }

            for (final BlockRange span : emptySpans) {
                 int lineStart = span.start;
                 ((SpanList) spanList).markLineRange(lineStart, lineStart, text);
            }
        }
    }
}

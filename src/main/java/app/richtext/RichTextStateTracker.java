/*
 * Watches a rich-text editor view and reports its state to React as events. It reports the cursor
 * rectangle, the selection change with serialized markdown, the plain text, and which inline
 * styles are active together with block depth and list state. updateCursorRect and
 * emitFormatChange remember what they last sent and skip dispatch when nothing changed. Every
 * event passes through dispatchEvent, which drops it while the editor is importing or when the
 * view's context is not a ReactContext. isStyleActive decides whether a style is active, giving
 * pending additions and removals precedence over stored formatting.
 */
package app.richtext;

import app.editor.ProcessState;
import app.ui.dispatch.NetworkInfo2;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;

import editor.markdown.MarkdownSerializer;
import editor.markdown.TypedRangeSet;

import textutils.StringReplacer;

import iterators.SpanIterator;

import richeditor.EditorView;

import richstyles.BlockTypeSets;
import richstyles.CursorRect;
import richstyles.InlineRange;
import richstyles.InlineStyleType;

import collectionutils.AnnotationRetention;
import collectionutils.CollectionUtilsExt;
import collectionutils.ComposeDateUtils;

import richevents.CursorRectEvent;
import richevents.FormatStateEvent;

import enumutils.StyleEntries;

import allerel.MarkdownEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.Pair;

public final class RichTextStateTracker {
    public final EditorView editor;
    public int lastDepth;
    /**
     * Null until updateCursorRect stores its first rectangle.
     */
    public CursorRect lastSelectionRect;
    /**
     * Starts as AnnotationRetention.UNINITIALIZED, not a map, until emitFormatChange stores its
     * first style map.
     */
    public Object styleCache;
    /**
     * Both list states start as (false, 0) and are compared with the editor's current list state
     * to detect a change.
     */
    public Pair unorderedListState;
    public Pair orderedListState;

    public RichTextStateTracker(EditorView editorView) {
        this.editor = editorView;
        this.styleCache = AnnotationRetention.UNINITIALIZED;
        Boolean bool = Boolean.FALSE;
        Integer num = 0;
        this.unorderedListState = new Pair(bool, num);
        this.orderedListState = new Pair(bool, num);
    }

    /**
     * If z is true, searches the range set for a range of the style that overlaps the half-open
     * span [i, i2), meaning start < i2 and end > i. For example, a range 3..5 overlaps 4..8 but
     * not 5..8. An empty set gives false. If z is false, the set and i2 are ignored and
     * isStyleActive is asked at position i.
     */
    public static final boolean hasStyleInRange(boolean z, TypedRangeSet typedRangeSet, int i, int i2, RichTextStateTracker richTextStateTracker, InlineStyleType inlineStyleType) {
        if (z) {
            typedRangeSet.getClass();
            ArrayList arrayList = typedRangeSet.ranges;
            if (arrayList == null || !arrayList.isEmpty()) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    InlineRange inlineRange = (InlineRange) it.next();
                    if (inlineRange.style == inlineStyleType && inlineRange.start < i2 && inlineRange.end > i) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return richTextStateTracker.isStyleActive(inlineStyleType, i);
    }

    /**
     * With no layout or a negative selection start, returns an all-zero rectangle. Otherwise it
     * takes the caret x plus left padding, and the caret line's top and bottom plus top padding,
     * all divided by density. Width is fixed at 2 pixels. For example, at density 2, x 100 with
     * padding 20 gives 60, and line top 40 and bottom 80 with padding 10 give y 25 and height 20,
     * with width 1.
     */
    public final CursorRect getCursorRect() {
        EditorView editorView = this.editor;
        Layout layout = editorView.getLayout();
        int selectionStart = editorView.getSelectionStart();
        if (layout == null || selectionStart < 0) {
            return new CursorRect(0.0f, 0.0f, 0.0f, 0.0f);
        }
        int lineForOffset = layout.getLineForOffset(selectionStart);
        float primaryHorizontal = layout.getPrimaryHorizontal(selectionStart) + editorView.getPaddingLeft();
        float paddingTop = editorView.getPaddingTop() + layout.getLineTop(lineForOffset);
        float paddingTop2 = editorView.getPaddingTop() + layout.getLineBottom(lineForOffset);
        float f = editorView.getResources().getDisplayMetrics().density;
        return new CursorRect(primaryHorizontal / f, paddingTop / f, 2.0f / f, (paddingTop2 - paddingTop) / f);
    }

    /**
     * Drops the event while the edit session is importing, when the context is not a ReactContext,
     * or when there is no dispatcher for the view's id.
     */
    public final void dispatchEvent(Event event) {
        EditorView editorView = this.editor;
        if (editorView.getEditSession().state == ProcessState.Importing) {
            return;
        }
        Context context = editorView.getContext();
        ReactContext reactContext = context instanceof ReactContext ? (ReactContext) context : null;
        if (reactContext == null) {
            return;
        }
        EventDispatcher eventDispatcherForReactTag = UIManagerHelper.getEventDispatcherForReactTag(reactContext, editorView.getId());
        if (eventDispatcherForReactTag != null) {
            eventDispatcherForReactTag.dispatchEvent(event);
        }
    }

    /**
     * Only a rectangle that differs from the last one sent is stored and dispatched, so calling
     * this on every layout pass is cheap when the caret has not moved.
     */
    public final void updateCursorRect() {
        CursorRect cursorRect = getCursorRect();
        if (cursorRect.equals(this.lastSelectionRect)) {
            return;
        }
        this.lastSelectionRect = cursorRect;
        dispatchEvent(new CursorRectEvent(cursorRect, getSurfaceId(), this.editor.getId(), 0));
    }

    /**
     * Sends a MarkdownEvent whose payload is the full markdown serialization from getTextContent.
     */
    public final void emitSelectionChange() {
        dispatchEvent(new MarkdownEvent(getSurfaceId(), this.editor.getId(), 3, getTextContent(), false));
    }

    public final void emitTextChange() {
        EditorView editorView = this.editor;
        Editable text = editorView.getText();
        String str = "";
        if (text != null) {
            String obj = text.toString();
            if (obj != null) {
                str = obj;
            }
        }
        String replace = StringReplacer.replace(str, "\u200b", "");
        dispatchEvent(new MarkdownEvent(getSurfaceId(), editorView.getId(), 4, replace, false));
    }

    /**
     * Builds a map from every inline style type to whether it is active at the selection start. It
     * then compares that map, the block depth and both list states with the cached values, and
     * dispatches a format event only if one of them changed.
     */
    public final void emitFormatChange() {
        EditorView editorView = this.editor;
        int selectionStart = editorView.getSelectionStart();
        StyleEntries inlineStyleTypes = InlineStyleType.entries;
        // Sizes the map for the number of style types, never below 16.
        int mapCapacity = ComposeDateUtils.mapCapacity(CollectionUtilsExt.collectionSizeOrDefault(inlineStyleTypes, 10));
        if (mapCapacity < 16) {
            mapCapacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity);
        SpanIterator spanIterator = new SpanIterator(inlineStyleTypes, 6);
        while (spanIterator.hasNext()) {
            Object next = spanIterator.next();
            linkedHashMap.put((InlineStyleType) next, Boolean.valueOf(isStyleActive((InlineStyleType) next, selectionStart)));
        }
        int depth = editorView.getDepth();
        Pair listState = editorView.getListState(BlockTypeSets.UNORDERED_LIST_ITEM);
        Pair listState2 = editorView.getListState(BlockTypeSets.ORDERED_LIST_ITEM);
        // If all four values match what was last recorded, there is nothing new to report.
        if (linkedHashMap.equals(this.styleCache) && depth == this.lastDepth && listState.equals(this.unorderedListState) && listState2.equals(this.orderedListState)) {
            return;
        }
        // The caches are updated before dispatch, so an event dropped by dispatchEvent (for
        // example while importing) is still treated as sent.
        this.styleCache = linkedHashMap;
        this.lastDepth = depth;
        this.unorderedListState = listState;
        this.orderedListState = listState2;
        Boolean bold = (Boolean) linkedHashMap.get(InlineStyleType.BOLD);
        Boolean italic = (Boolean) linkedHashMap.get(InlineStyleType.ITALIC);
        Boolean underline = (Boolean) linkedHashMap.get(InlineStyleType.UNDERLINE);
        Boolean strikethrough = (Boolean) linkedHashMap.get(InlineStyleType.STRIKETHROUGH);
        Boolean spoiler = (Boolean) linkedHashMap.get(InlineStyleType.SPOILER);
        Boolean link = (Boolean) linkedHashMap.get(InlineStyleType.LINK);
        // A style missing from the map reads as false. Each list-state Pair gives a Boolean first
        // and a Number second, and both are unpacked into the event.
        dispatchEvent(new FormatStateEvent(getSurfaceId(), editorView.getId(), bold != null ? bold.booleanValue() : false, italic != null ? italic.booleanValue() : false, underline != null ? underline.booleanValue() : false, strikethrough != null ? strikethrough.booleanValue() : false, spoiler != null ? spoiler.booleanValue() : false, link != null ? link.booleanValue() : false, depth, (Boolean) listState.a, ((Number) listState.b).intValue(), (Boolean) listState2.a, ((Number) listState2.b).intValue()));
    }

    /**
     * A pending addition makes the style active. Otherwise a pending removal makes it inactive.
     * Failing both, the formatting store's answer at position i decides.
     */
    public final boolean isStyleActive(InlineStyleType inlineStyleType, int i) {
        EditorView editorView = this.editor;
        if (!editorView.getPendingStyles().contains(inlineStyleType)) {
            if (editorView.getPendingStyleRemovals().contains(inlineStyleType)) {
                return false;
            }
            if (!editorView.getFormattingStore().isActiveAt(inlineStyleType, i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Serializes the plain text (empty if null) with the tracker's inline ranges and the block
     * store's blocks into markdown.
     */
    public final String getTextContent() {
        EditorView editorView = this.editor;
        Editable text = editorView.getText();
        String str = "";
        if (text != null) {
            String obj = text.toString();
            if (obj != null) {
                str = obj;
            }
        }
        return MarkdownSerializer.serialize(str, editorView.spanTracker.getInlineRanges(editorView.getText()), editorView.getBlockStore().getBlocks(), new NetworkInfo2(this, 29));
    }

    /**
     * Returns -1 when the editor's context is not a ReactContext.
     */
    public final int getSurfaceId() {
        Context context = this.editor.getContext();
        ReactContext reactContext = context instanceof ReactContext ? (ReactContext) context : null;
        if (reactContext == null) {
            return -1;
        }
        return UIManagerHelper.getSurfaceId(reactContext);
    }
}

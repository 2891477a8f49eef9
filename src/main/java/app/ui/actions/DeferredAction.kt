/*
 * Packs three captured values and an integer kind into one zero-argument Provider2, so that invoke
 * can later run one of many unrelated actions. Each branch casts first, second and third to the
 * types that action needs, then either performs side effects and returns Unit or builds and
 * returns a value. The kind chosen at construction fixes what the three values mean, so a caller
 * must pass them in the order and types that branch casts to. A mismatch surfaces only when invoke
 * runs, as a ClassCastException. Kinds not matched explicitly fall into the final branch.
 */
package app.ui.actions

import android.view.View
import android.widget.TextView
import app.annotations.AnnotatedRange
import app.annotations.Link
import app.annotations.UrlLink
import app.async.Launcher
import app.async.TaskScope
import app.binding.SpanBinding
import app.bounds.BoundsProvider
import app.bringintoview.BringIntoViewNode
import app.changes.ChangeList
import app.changes.SourceRecorder
import app.coroutines.ComposerImpl
import app.coroutines.ComputedValue
import app.coroutines.MutableValue
import app.effects.RedrawCallback
import app.errors.Errors
import app.filters.LineFilter
import app.geometry.Offset2
import app.hide.HideTask
import app.image2.TextSizeSpan
import compose.layout.modifier.LayoutCoordinator
import app.logging.LogFile
import app.motion.AnimationCurve
import app.mounting.MountBatch
import app.pager.PagerItemProvider
import app.platform.UriOpener
import app.ranges.Span
import app.replay.ItemContent
import app.replay.Provider2
import app.scroll.ScrollAnimator
import app.scroll.ScrollDefaults
import app.scroll.ScrollNode
import app.scroll.ScrollRequest
import app.scroll.ScrollSpec
import app.selection.Selection
import app.selection.SelectionHandler
import app.selection.SelectionSession
import app.selection.SelectionState
import app.sheet.PopupAnchor
import app.sheet.PopupMath
import app.sheet.SheetController
import app.sheet.SheetPosition
import app.sheet.SheetTransition
import app.sheet.SheetVisibility
import app.sheet.TimeSelection
import app.slider.ListUtils
import app.slots.Anchor
import app.slots.SlotReader
import app.slots.SlotWriter
import app.span.SpanRenderState
import app.tasks.MeasureState
import app.text.TextLinkHandler
import app.trace.SourceEntry
import app.trace.SourceTrace
import app.units.Density
import app.units.DpOffsets
import app.units.IntSizes
import com.facebook.react.fabric.mounting.MountItemDispatcher
import com.facebook.react.uimanager.ThemedReactContext
import com.revenuecat.purchases.react.ui.BasePaywallViewManager
import com.revenuecat.purchases.react.ui.CustomerCenterViewManager
import com.revenuecat.purchases.react.ui.views.WrappedCustomerCenterView
import expo.modules.ui.DatePickerResult
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * Holds nothing beyond its four constructor values, so each call to invoke repeats the chosen
 * branch with the same captured inputs.
 */
class DeferredAction(
	val first: Any?,
	val second: Any?,
	val third: Any?,
	val kind: Int
) : Provider2 {

	/**
	 * Accepts and discards an extra fourth value, so callers with a five-argument shape can build
	 * the same action.
	 */
	constructor(first: Any?, second: Any?, third: Any?, unused: Any?, kind: Int) : this(first, second, third, kind)

	override fun invoke(): Any? {

		when (kind) {
			0 -> {
				val task = first as PendingTask
				val state = second as MeasureState
				val generation = third as Ref.IntRef
				task.complete()
				val counter = state.counter as VersionedCounter
				val expected = generation.element
				// decrement only while bits 27..30 still hold the expected generation
				do {
					val current = counter.get()
				} while (!counter.compareAndSet(current, if ((current ushr 27 and 0xf) == expected) current - 1 else current))
				return Unit
			}
			1 -> {
				val store = first as LogFile
				val filter = second as LineFilter
				@Suppress("UNCHECKED_CAST")
				val callback = third as (Any?) -> Any?
				try {
					// Rewrites the file in place with only the lines the filter accepts, joined by
					// newlines with none at the end, in the platform default charset. The callback
					// receives null on success or any Throwable wrapped in an Exception.
					val list = store.readLines()
					val list1 = ArrayList<Any?>()
					for (o1 in list) {
						if (filter.invoke(o1) as Boolean) {
							list1.add(o1)
						}
					}
					val file = File(store.path)
					val s = list1.joinToString("\n")
					val charset = Charset.defaultCharset()
					file.writeText(s, charset)
					callback.invoke(null)
				} catch (e: Throwable) {
					callback.invoke(Exception(e))
				}
				return Unit
			}
			2 -> {
				val store = first as LogFile
				val c = second as String
				@Suppress("UNCHECKED_CAST")
				val callback = third as (Any?) -> Any?
				try {
					// A newline is prefixed only when the file already has content, so entries
					// stay newline-separated with no trailing newline: appending "a" to an empty
					// file and then "b" gives "a\nb".
					val s = if (store.length() != 0L) "\n$c" else c
					val file = File(store.path)
					val charset = Charset.defaultCharset()
					file.appendText(s, charset)
					callback.invoke(null)
				} catch (e: Error) {
					callback.invoke(e)
				} catch (e: IOException) {
					callback.invoke(Error(e))
				}
				return Unit
			}
			3 -> {
				val node = first as ScrollNode
				val animator = second as ScrollAnimator
				val spec = third as ScrollSpec
				val queue = node.requests
				// resume every pending request whose bounds are already fully visible
				while (true) {
					val pending = queue.items
					var size = pending.size
					if (size == 0) {
						break
					}
					if (size == 0) {
						throw NoSuchElementException("MutableVector is empty.")
					}
					// Only the last request is inspected; a request whose bounds are null is
					// treated like a visible one and is resumed.
					size--
					val bounds = (pending.content[size] as ScrollRequest).bounds.invoke() as Offset2?
					if (bounds != null && !ScrollNode.isVisible(node, bounds, 0L, 0L, 3)) {
						// Stopping here leaves this request and every earlier one queued, even if
						// an earlier one is already visible.
						break
					}
					val requests = queue.items
					(requests.removeAt(requests.size - 1) as ScrollRequest).continuation.resumeWith(Result.success(Unit))
				}
				// Focus tracking is switched off once the focused bounds are visible; it stays on
				// while they are null or out of view.
				if (node.trackingFocus) {
					val focused = node.focusedBounds.invoke() as Offset2?
					if (focused != null && ScrollNode.isVisible(node, focused, 0L, 0L, 3)) {
						node.trackingFocus = false
					}
				}
				// The animator target is set last, after the request queue and the focus flag have
				// been updated.
				animator.target = ScrollNode.target(node, spec, 0L)
				return Unit
			}
			4 -> {
				val computed = first as ComputedValue
				val selectionState = second as SelectionState
				val handler = third as SelectionHandler
				val value = computed.value as Selection
				// The binding pairs the controller's current span with the selection value read at
				// the moment invoke runs.
				val binding = SpanBinding(selectionState.controller.spanState.value as Span, value)
				return SelectionSession(selectionState, value, handler, binding)
			}
			5 -> {
				// Content, mapper and item count are read once, when invoke runs, and handed to a
				// new PagerItemProvider.
				val content = first as MutableValue
				val mapper = second as MutableValue
				val countProvider = third as Provider2
				@Suppress("UNCHECKED_CAST")
				return PagerItemProvider(content.value as ItemContent, mapper.value as (Any?) -> Any?,
					(countProvider.invoke() as Number).toInt())
			}
			6 -> {
				val node = first as BringIntoViewNode
				// Returns null when no local rectangle is available; otherwise it returns that
				// rectangle shifted by the negated relocation offset.
				val c = BringIntoViewNode.localRect(node, second as LayoutCoordinator, third as BoundsProvider)
				val moved: Offset2?
				if (c != null) {
					val scrollNode = node.scrollNode
					// Use before the scroll node is measured is reported but not stopped, and the
					// offset is still computed afterwards.
					if (IntSizes.equal(scrollNode.measuredSize, ScrollDefaults.unmeasured)) {
						Errors.report("Expected BringIntoViewRequester to not be used before parents are placed.")
					}
					// flipping both sign bits negates the packed offset
					moved = c.translate(scrollNode.relocationOffset(c, scrollNode.viewportSize(), 0L) xor 0x8000000080000000UL.toLong())
				} else {
					moved = null
				}
				return moved
			}
			7 -> {
				val handler = first as TextLinkHandler
				val range = second as AnnotatedRange
				val opener = third as UriOpener
				val link = range.item as Link
				// Only URL links are opened; any other Link kind falls through, and the action
				// then does nothing.
				if (link is UrlLink) {
					try {
						opener.openUri(link.url)
					} catch (e: IllegalArgumentException) {
						// links that cannot be opened are ignored
					}
				}
				return Unit
			}
			8 -> {
				// Kinds 8 to 10 only unpack the three values and forward them, returning whatever
				// the static helper returns.
				return MountItemDispatcher.a(first as List<*>, second as MountBatch, third as MountItemDispatcher)
			}
			9 -> {
				return BasePaywallViewManager.a(first as View, second as BasePaywallViewManager,
					third as ThemedReactContext)
			}
			10 -> {
				return CustomerCenterViewManager.a(first as CustomerCenterViewManager, second as ThemedReactContext,
					third as WrappedCustomerCenterView)
			}
			11 -> {
				val renderState = first as SpanRenderState
				val c = second as TextSizeSpan
				val d = third as RedrawCallback
				// The state is marked as needing a redraw and as not drawing before the view is
				// invalidated and the callback runs.
				renderState.needsRedraw = true
				renderState.drawing = false
				// The reference may no longer hold a TextView; in that case only the callback
				// runs.
				val view: View? = c.viewRef.get() as TextView?
				if (view != null) {
					view.invalidate()
				}
				d.invoke()
				return Unit
			}
			12 -> {
				val sheet = first as SheetController
				val scope = second as TaskScope
				val target = third as SheetController
				// The transition is launched only if confirmChange accepts the Expanded position;
				// the action returns TRUE either way.
				if (sheet.confirmChange.invoke(SheetPosition.Expanded) as Boolean) {
					Launcher.launch(scope, null, null, SheetTransition(target, null, 8), 3)
				}
				return java.lang.Boolean.TRUE
			}
			13 -> {
				val sheet = first as SheetController
				val c = second as AnimationCurve
				val d = third as AnimationCurve
				sheet.showCurve = c
				sheet.hideCurve = d
				return Unit
			}
			14 -> {
				val anchor = first as PopupAnchor
				val c = second as Density
				val d = third as MutableValue
				// The anchor offset is converted from density-independent units to pixels on each
				// axis, packed as raw float bits, and added to the offset held in d. Example: x 2f
				// and y 3f put floatToRawIntBits(2f) in the high word and floatToRawIntBits(3f) in
				// the low word.
				val offset = PopupMath.anchorOffset(anchor)
				val x = c.toPx(DpOffsets.x(offset))
				val y = c.toPx(DpOffsets.y(offset))
				val xBits = java.lang.Float.floatToRawIntBits(x).toLong()
				// pack x into the high and y into the low 32 bits
				val packed = (java.lang.Float.floatToRawIntBits(y).toLong() and 0xffffffffL) or (xBits shl 32)
				return (d.value as Offset2).moveBy(packed)
			}
			15 -> {
				val visibility = first as SheetVisibility
				val scope = second as TaskScope
				val visible = third as MutableValue
				if (visibility.isVisible()) {
					// The flag is cleared right after the hide task is launched, without waiting
					// for it; when the sheet is not visible, nothing happens.
					Launcher.launch(scope, null, null, HideTask(visibility, null, 0), 3)
					visible.value = java.lang.Boolean.FALSE
				}
				return Unit
			}
			16 -> {
				val millis = first as Long?
				val c = second as TimeSelection
				@Suppress("UNCHECKED_CAST")
				val d = third as (Any?) -> Any?
				val instance = Calendar.getInstance()
				if (millis != null) {
					instance.setTimeInMillis(millis)
				}
				instance.set(11, c.hour())
				instance.set(12, c.minute())
				// The callback receives the result as epoch milliseconds.
				d.invoke(DatePickerResult(instance.time.time))
				return Unit
			}
			17 -> {
				val composer = first as ComposerImpl
				val changes = second as ChangeList
				val reader = third as SlotReader
				// Each composer and writer field swapped here is saved first and put back by its
				// matching finally, innermost first. The composer's reader and node counts, and
				// the writer's changes and started flag, are therefore restored however this block
				// exits.
				val writer = composer.changeWriter
				val previousChanges = writer.changes
				try {
					writer.changes = changes
					val previousReader = composer.reader
					val previousNodeCounts = composer.nodeCounts
					val previousNodeCountMap = composer.nodeCountMap
					composer.nodeCounts = null
					composer.nodeCountMap = null
					try {
						composer.reader = reader
						val previousStarted = writer.started
						try {
							writer.started = false
							throw NullPointerException()
						} finally {
							writer.started = previousStarted
						}
					} finally {
						composer.reader = previousReader
						composer.nodeCounts = previousNodeCounts
						composer.nodeCountMap = previousNodeCountMap
					}
				} finally {
					writer.changes = previousChanges
				}
			}
			else -> {
				// With an anchor, the writer first advances by the distance from its current group
				// to the anchor's index.
				val anchor = first as Anchor?
				val c = second as SlotWriter
				val d = third as SourceRecorder
				if (anchor != null) {
					c.advanceBy(c.anchorIndex(anchor) - c.currentGroup)
				}
				val t1 = c.currentGroup
				var integer: Int? = null
				// Entries collected from the writer's current group come first. The id of the last
				// one, or null when none were collected, selects where the recorder's entries
				// start.
				val list = ListUtils.collectEntries(c, null, t1, null)
				val lastEntry = list.lastOrNull() as SourceEntry?
				if (lastEntry != null) {
					integer = lastEntry.id
				}
				var list1 = d.entriesFrom(integer)
				// the first recorded entry continues from the last collected one
				if (integer != null && list1.isNotEmpty()) {
					val firstEntry = list1.first() as SourceEntry
					val list2 = list1.drop(1)
					val index = firstEntry.index
					val location = firstEntry.location
					// Only the first recorded entry is rebuilt, keeping its index and location;
					// the rest are kept as they are. With a null id or no recorded entries, the
					// list is used unchanged.
					list1 = ListUtils.singleItemList(SourceEntry(index, location, integer)) + list2
				}
				// The trace joins the collected and recorded entries, in that order, together with
				// the recorder's snapshot.
				return SourceTrace(list + list1, d.snapshot())

			}


		}
	}


}

/*
 * Runs one of about thirty unrelated lambda bodies from a single Function1 object, chosen by the
 * integer kind. Each body casts thiz, captured and the invoke argument to the types it needs, so a
 * kind built with the wrong values fails with ClassCastException. The bodies style and clip text
 * links, place measured children, draw range highlights, clock-style thumbs, outlines and shapes,
 * set semantics, register accessibility listeners, keep a scaled size in sync and set up
 * disposable effects. Some return a handle, a state object or a delegated call's result; the rest
 * return Unit. Kind 19 creates a kind 20 instance to do its painting, and no state is kept between
 * calls apart from the three fields.
 */
package app.slider

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.Lifecycle
import app.accessibility.AccessibilityObserver
import app.accessibility.AccessibilityRegistrar
import app.action.InteractionClick
import app.callback.IndexedAction
import app.collection.LazyMeasurer
import app.collection.Placeable
import app.color.ColorConverter
import app.content.ContentScope
import app.content.ContentSlot
import app.coroutines.ActionWrapper
import app.coroutines.ColorScheme
import app.coroutines.DatePickerDefaults
import app.coroutines.HandleColors
import app.coroutines.ListState
import app.coroutines.OutlineColor
import app.coroutines.PickerState
import app.coroutines.RangeSliderState
import app.coroutines.SliderContext
import app.coroutines.SliderDefaults
import app.coroutines.SliderLayout
import app.coroutines.ThumbDefaults
import app.coroutines.ThumbMath
import app.coroutines.ThumbState
import app.coroutines.ViewBinding
import app.dialog.DialogKeyListener
import app.draw.DrawScope
import app.draw.RenderScope
import app.drawcache.DrawContext
import app.drawcache.OutlineRequest
import app.effect.DisposableEffectHandle
import app.foundation.LazyProvider
import app.function.Provider2
import app.geometry.PackedOffset
import app.geometry.PackedSize
import app.graphics.ColorValue
import app.graphics.LayerScope
import app.graphics.Outline
import app.graphics.OutlinePainter
import app.graphics.OutlineSource
import app.graphics.Path2
import app.graphics.ShapePath
import app.graphics.SolidColor
import app.splash.HierarchyChangeListener
import app.input.ProviderSource
import app.interaction.InteractionSource
import app.lazy.LazyListScope
import app.math.Geometry
import app.menu.ItemAction
import app.menu.MenuBuilder
import app.menu.MenuConfig
import app.menu.MenuItemType
import app.motion.Defaults
import app.motion.Slot
import app.motion.ValueHolder
import app.resource.Resource
import app.runtime.ChildContainer
import app.runtime.ChildrenHolder
import app.runtime.Lazy2
import app.runtime.ObservedState
import app.semantics.Semantics
import app.semantics.SemanticsScope
import app.text.AnnotationRange
import app.text.LinkInfo
import app.text.TextLayout
import app.tokens.Dimensions
import app.tokens.Sizes
import app.tokens.Spacing
import app.unit.Density
import app.unit.DpOffsets
import app.unit.DpValue
import app.unit.IntSizeValue
import app.unit.LayoutDirection
import app.unit.OffsetValue
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactInstance
import com.facebook.react.runtime.internal.bolts.Task
import expo.modules.ui.HostView
import expo.modules.ui.LazyColumnView
import expo.modules.ui.LazyRowView
import expo.modules.ui.ShapeProps
import expo.modules.ui.SyncSwitchProps
import expo.modules.ui.state.ObservableState
import io.sentry.android.core.internal.util.h_2
import io.sentry.android.replay.util.d_2
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.android.HandlerContext

// One function body shared by several lambdas: [kind] selects the body, [thiz] and [captured] hold its captured values.
class SwitchLambda(
    @JvmField val thiz: Any?,
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
) : Function1<Any?, Any?> {
    /**
     * Keeps range as thiz and hostInfo as captured for kind 1; owner is not stored.
     */
    constructor(owner: NodeType, range: AnnotationRange, hostInfo: HostInfo) : this(range, 1, hostInfo)

    /**
     * The argument order is swapped: sizeState becomes thiz and scale becomes captured, which is
     * what kind 21 reads. context is not stored.
     */
    constructor(context: SliderContext, scale: Provider2, sizeState: Lazy2) : this(sizeState, 21, scale)

    /**
     * Only listState and interactionSource are kept, for kind 9; enabled, label, hint and detail
     * are not stored.
     */
    constructor(
        enabled: Boolean,
        label: String?,
        hint: String?,
        detail: String?,
        listState: ListState,
        interactionSource: InteractionSource,
    ) : this(listState, 9, interactionSource)

    /**
     * Each branch reads p1 as the type its caller passes. Any kind outside 0 to 28 falls through
     * to the last branch.
     */
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        // Ignores p1 and wraps the two captured values in a new LazyProvider on every call.
        0 -> LazyProvider(thiz as Lazy2, 2, captured as ProviderSource)
        // Builds a link's style from interaction flags: bit 1 focused, bit 2 hovered, bit 4
        // pressed. Each active style is merged onto the result so far.
        1 -> {
            val range = thiz as AnnotationRange
            val flags = (captured as HostInfo).interactionFlags
            val holder = p1 as MeasureHolder
            val link = range.item as LinkInfo
            val baseStyle = link.styles()?.style
            // Example with flags 5: focused becomes base merged with focused, hovered becomes that
            // merged with null, and the result is that merged with pressed.
            var focused = if ((flags.intValue() and 1) != 0) link.styles()?.focusedStyle else null
            if (baseStyle != null) {
                focused = baseStyle.merge(focused)
            }
            var hovered = if ((flags.intValue() and 2) != 0) link.styles()?.hoveredStyle else null
            if (focused != null) {
                // If both base and focused are absent, hovered is used alone, or stays null when
                // its bit is clear.
                hovered = focused.merge(hovered)
            }
            val pressed = if ((flags.intValue() and 4) != 0) link.styles()?.pressedStyle else null
            val merged = if (hovered != null) hovered.merge(pressed) else pressed
            val ref = kotlin.jvm.internal.w_2()
            // Stores the built result in the holder; the caller reads it from holder.result,
            // because this branch itself returns Unit.
            holder.result = holder.builder.build(IndexedAction(ref, range, merged, 10))
            Unit
        }
        // Clips the layer to the outline of the annotated text range, but only when the current
        // layout was made from the node's current text.
        2 -> {
            val node = thiz as NodeType
            val range = captured as AnnotationRange
            val text = node.text
            val layoutState = node.layoutState
            val layout = layoutState.getValue() as TextLayout?
            var path: ShapePath? = null
            // A layout made from different text would give offsets for the wrong characters, so in
            // that case no clip is set.
            if (text == layout?.input?.text) {
                val current = layoutState.getValue() as TextLayout?
                if (current != null) {
                    val lines = current.paragraphs
                    // A null visible range, for example one that lies outside the laid-out text,
                    // leaves path null, and the layer is not changed.
                    val visible = NodeType.visibleRange(range, current)
                    if (visible != null) {
                        val end = visible.end
                        val start = visible.start
                        path = current.pathForRange(start, end)
                        val startBox = current.boundingBox(start)
                        // end is exclusive, so last is the index of the final character in the
                        // range.
                        val last = end - 1
                        val endBox = current.boundingBox(last)
                        // When the range stays on one line, the leftmost of its first and last
                        // character boxes is used. When it wraps, the path starts at the left
                        // edge, 0.
                        val left = if (lines.lineForOffset(start) == lines.lineForOffset(last)) {
                            minOf(endBox.left, startBox.left)
                        } else {
                            0.0f
                        }
                        val top = startBox.top
                        // Flipping both sign bits negates the packed offset, moving the path to the origin.
                        path.translate(
                            ((left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL))
                                xor -0x7fffffff80000000L,
                        )
                    }
                }
            }
            // The shape and clip are set only when a path was built; otherwise the layer keeps its
            // earlier settings.
            if (path != null) {
                val shape = PathShape(path, 0)
                val layer = p1 as LayerScope
                layer.setShape(shape)
                layer.setClip(true)
            }
            Unit
        }
        // Places two optional lists of (Placeable, offset) pairs. Offsets in the first list are
        // fixed; in the second list they are read from providers at placement time.
        3 -> {
            val offsets = thiz as List<*>?
            val lazyOffsets = captured as List<*>?
            val measurer = p1 as LazyMeasurer
            // A null list places nothing. Pairs are placed in list order.
            if (offsets != null) {
                val size = offsets.size
                for (index in 0 until size) {
                    val pair = offsets[index] as Pair<*, *>
                    LazyMeasurer.placeAt(measurer, pair.first as Placeable, (pair.second as OffsetValue).packed)
                }
            }
            if (lazyOffsets != null) {
                val size = lazyOffsets.size
                for (index in 0 until size) {
                    val pair = lazyOffsets[index] as Pair<*, *>
                    val placeable = pair.first as Placeable
                    // A null provider places the child at packed offset 0, which is x 0 and y 0.
                    val offset = pair.second as Provider2?
                    LazyMeasurer.placeAt(
                        measurer,
                        placeable,
                        if (offset != null) (offset.invoke() as OffsetValue).packed else 0L,
                    )
                }
            }
            Unit
        }
        4 -> ReactHostImpl.n(thiz as ReactHostImpl, captured as JSBundleLoader, p1 as ReactInstance)
        5 -> ReactHostImpl.y(thiz as ReactHostImpl, captured as String, p1 as Task<*>)
        // Runs the action, then closes the resource unless shouldClose returns false. A null
        // shouldClose always closes.
        6 -> {
            val action = thiz as Provider2
            val shouldClose = captured as Provider2?
            val resource = p1 as Resource
            action.invoke()
            if (if (shouldClose != null) shouldClose.invoke() as Boolean else true) {
                resource.close()
            }
            Unit
        }
        // Places b at the origin and a over its top end. Insets are larger when a is wider than
        // compactWidth.
        7 -> {
            val a = thiz as Placeable
            val b = captured as Placeable
            val measurer = p1 as LazyMeasurer
            val wide = a.width > measurer.roundToPx(Spacing.compactWidth)
            val inset = if (wide) SliderDefaults.wideHorizontalOffset else SliderDefaults.narrowOffset
            val startInset = if (wide) SliderDefaults.wideVerticalOffset else SliderDefaults.narrowOffset
            LazyMeasurer.place(measurer, b, 0, 0)
            // x is the smaller of b's width minus the inset and the resolved horizontal limit
            // minus a's width. Example: b 200px, inset 12px, limit 300px, a 40px gives min(188,
            // 260) = 188.
            val right = minOf(
                b.width - measurer.roundToPx(inset),
                measurer.resolveExtent(SliderDefaults.maxHorizontalOffset, Float.POSITIVE_INFINITY).toInt() - a.width,
            )
            // y raises a by its full height less the start inset, clamped from below by the
            // resolved vertical limit. Example: inset 10px, a 30px tall, limit -16px gives
            // max(-20, -16) = -16.
            val top = maxOf(
                measurer.roundToPx(startInset) + -a.height,
                measurer.resolveExtent(SliderDefaults.minVerticalOffset, Float.NEGATIVE_INFINITY).toInt(),
            )
            LazyMeasurer.place(measurer, a, right, top)
            Unit
        }
        // Draws the highlight for a selection range across a seven-column grid, one bar per row,
        // then draws the content on top.
        8 -> {
            val slider = thiz as SliderLayout
            val bounds = captured as ColorScheme
            val scope = p1 as RenderScope
            val color = bounds.highlightColor
            val trackRadius = DatePickerDefaults.padding
            val thumbEnd = ThumbDefaults.cellSize
            // trackLen and cellHeight come from the same size, so cells are square.
            // trackStrokeRadius centres a bar of height thumbStart inside a cell.
            val trackLen = scope.toPx(thumbEnd)
            val cellHeight = scope.toPx(thumbEnd)
            val thumbStart = scope.toPx(Sizes.barHeight)
            val half = 2f
            val trackStrokeRadius = (cellHeight - thumbStart) / half
            // The width sits in the high 32 bits of the packed size.
            val totalWidth = Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt())
            val columns = 7f
            // Width left over after seven cells is split into one gap per column. Example: width
            // 350, cell 40 gives spacing 10 and step 50.
            val spacing = (totalWidth - columns * trackLen) / columns
            val startFraction = slider.start
            // The start packs its column in the high bits and its row in the low bits. The end
            // packs its column in stateRange and its row in capacity.
            val rangeStart = (startFraction and 0xFFFFFFFFL).toInt()
            val rangeEnd = slider.end
            val stateRange = (rangeEnd shr 32).toInt()
            val capacity = (rangeEnd and 0xFFFFFFFFL).toInt()
            val step = trackLen + spacing
            val thumbGap = (startFraction shr 32).toInt() * step
            val startThumbPad = if (slider.startHalf) trackLen / half else 0.0f
            val halfSpacing = spacing / half
            // The x of the start is its column times step, plus half a cell if startHalf, plus
            // half a gap. Example: column 2 gives 100 + 0 + 5 = 105.
            var startLeft = thumbGap + startThumbPad + halfSpacing
            val dotStride = rangeStart * cellHeight + trackStrokeRadius
            // The x of the end is its column times step, plus half or a whole cell, plus half a
            // gap. Example: column 4 gives 200 + 40 + 5 = 245, so a one-row range is 140 wide.
            var endPadding = stateRange * step + (if (slider.endHalf) trackLen / half else trackLen) + halfSpacing
            val leftPadding = capacity * cellHeight + trackStrokeRadius
            val isRtl = scope.layoutDirection == LayoutDirection.Rtl
            // In RTL both x positions are mirrored across the width, so later widths can be
            // negative and extend leftwards.
            if (isRtl) {
                startLeft = Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt()) - startLeft
                endPadding = Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt()) - endPadding
            }
            // The offset packs x (startLeft) in the high bits and the row's y (dotStride) in the
            // low bits.
            val topLeft = (dotStride.toRawBits().toLong() and 0xffffffffL) or (startLeft.toRawBits().toLong() shl 32)
            // A one-row range spans start to end. Otherwise the first bar runs from the start to
            // the trailing edge: width minus startLeft in LTR, or -startLeft back to 0 in RTL.
            val activeWidth = if (rangeStart == capacity) {
                endPadding - startLeft
            } else if (isRtl) {
                -startLeft
            } else {
                Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt()) - startLeft
            }
            DrawScope.drawRectangle(
                scope,
                color,
                topLeft,
                (thumbStart.toRawBits().toLong() and 0xffffffffL) or (activeWidth.toRawBits().toLong() shl 32),
                0.0f,
                null,
                120,
            )
            // The remaining bars are drawn only when the end row differs from the start row.
            if (rangeStart != capacity) {
                // Each row strictly between start and end gets a full-width bar. Example: start
                // row 1 and end row 4 give i = 2 then 1, which fill rows 3 and 2.
                var i = capacity - rangeStart - 1
                while (i > 0) {
                    DrawScope.drawRectangle(
                        scope,
                        color,
                        (0.0f.toRawBits().toLong() shl 32) or
                            ((i * cellHeight + dotStride).toRawBits().toLong() and 0xffffffffL),
                        (Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt()).toRawBits().toLong() shl 32) or
                            (thumbStart.toRawBits().toLong() and 0xffffffffL),
                        0.0f,
                        null,
                        120,
                    )
                    i--
                }
                // The end row's bar runs from the leading edge (0 in LTR, the width in RTL) to
                // endPadding, at that row's y, leftPadding.
                DrawScope.drawRectangle(
                    scope,
                    color,
                    ((if (scope.layoutDirection == LayoutDirection.Ltr) {
                        0.0f
                    } else {
                        Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt())
                    }).toRawBits().toLong() shl 32) or (leftPadding.toRawBits().toLong() and 0xffffffffL),
                    ((if (isRtl) {
                        endPadding - Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt())
                    } else {
                        endPadding
                    }).toRawBits().toLong() shl 32) or (thumbStart.toRawBits().toLong() and 0xffffffffL),
                    0.0f,
                    null,
                    120,
                )
            }
            // The content is drawn after the bars, so it is painted over them.
            scope.drawContent()
            Unit
        }
        9 -> {
            val listState = thiz as ListState
            val interactionSource = captured as InteractionSource
            val semantics = p1 as SemanticsScope
            // Sets role 6 and a click action built from the list state and interaction source.
            Semantics.setRole(semantics, 6)
            Semantics.setAction(semantics, InteractionClick(listState, interactionSource))
            Unit
        }
        10 -> {
            val view = thiz as View
            val onDispose = captured as Provider2
            val binding = ViewBinding(view, onDispose)
            // Returns a handle built with a ViewBinding of the view and its onDispose callback.
            DisposableEffectHandle(binding, 11)
        }
        11 -> {
            val shape = thiz as OutlineSource
            val elevation = captured as ObservedState
            val value = (elevation.getValue() as DpValue).value
            val layer = p1 as LayerScope
            // The elevation is read as dp and scaled by density into pixels. Example: 4dp at
            // density 2.5 gives 10.
            layer.setElevation(layer.densityProvider.density * value)
            layer.setShape(shape)
            layer.setClip(true)
            Unit
        }
        12 -> {
            val path = thiz as ShapePath
            val picker = captured as PickerState
            val endX = p1 as RenderScope
            // The content is drawn first, so the path is painted over it. animatedColor must be
            // non-null here, or !! throws.
            endX.drawContent()
            val animated = picker.animatedColor!!
            val color = (animated.current() as ColorValue).value
            // Reads the animated colour's current value on each draw.
            DrawScope.drawPathBrush(endX, path, SolidColor(color), 0.0f, null, null, 0, 60)
            Unit
        }
        13 -> {
            val description = thiz as String?
            val label = captured as Provider2
            val scopeX = p1 as SemanticsScope
            // Always sets float value 1.0. The description is set only when it is non-null, and
            // the action wraps the label provider.
            Semantics.setFloatValue(scopeX, 1.0f)
            if (description != null) {
                Semantics.setDescription(scopeX, description)
            }
            Semantics.setAction(scopeX, ActionWrapper(label, 6))
            Unit
        }
        14 -> {
            val trackHeight = thiz as Slot
            val thumbRadius = captured as Slot
            // Needs at least two inputs: index 0 seeds the start thumb and index 1 the end thumb,
            // both with the same default config.
            val inputs = p1 as List<*>
            val startThumb = inputs[0]
            val config = Defaults.config
            val sliderInput1 = ValueHolder(startThumb, config, null, 12)
            val endThumb = inputs[1]
            val sliderInput2 = ValueHolder(endThumb, config, null, 12)
            val startState = Defaults.newState()
            val endState = Defaults.newState()
            RangeSliderState(sliderInput1, sliderInput2, trackHeight, thumbRadius, startState, endState)
        }
        15 -> {
            // Draws a clock-style hand and its circles at the thumb's offset, converting dp to
            // pixels for this scope.
            val thumb = thiz as ThumbState
            val colors = captured as HandleColors
            val scope = p1 as RenderScope
            val centerX = scope.toPx(DpOffsets.x(ThumbMath.offsetOf(thumb)))
            val centerY = scope.toPx(DpOffsets.y(ThumbMath.offsetOf(thumb)))
            val center = (centerX.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xffffffffL)
            // The outer radius is half of outerDiameter scaled by the ratio of thumb radius to
            // referenceSize, both rounded to pixels first. A thumb radius equal to referenceSize
            // keeps the full size.
            val radius = scope.toPx(Dimensions.outerDiameter) / 2.0f * scope.roundToPx(thumb.radius()) /
                scope.roundToPx(Dimensions.referenceSize)
            val handColor = colors.handColor
            // Painting order: backdrop circle, content, hand-coloured circle, hand line, centre
            // dot, then overlay circle on top.
            DrawScope.drawCircleShape(scope, ColorValue.BACKDROP, radius, center, null, 0, 56)
            scope.drawContent()
            DrawScope.drawCircleShape(scope, handColor, radius, center, null, 11, 56)
            val lineWidth = scope.toPx(Dimensions.lineWidth)
            val dx = radius * cos((thumb.angle.current() as Number).toFloat())
            val dy = sin((thumb.angle.current() as Number).toFloat()) * radius
            // The hand ends at center moved by (-r·cos(angle), -r·sin(angle)); x goes in the high
            // bits and y in the low bits.
            val end = PackedOffset.add(
                center,
                ((-dy).toRawBits().toLong() and 0xffffffffL) or ((-dx).toRawBits().toLong() shl 32),
            )
            // The hand line starts at the centre of the drawing area, not at the thumb centre.
            DrawScope.drawLineSegment(scope, handColor, Geometry.center(scope.getSize_NH_jbRc()), end, lineWidth, 0, 240)
            DrawScope.drawCircleShape(
                scope,
                handColor,
                scope.toPx(Dimensions.centerDiameter) / 2,
                Geometry.center(scope.getSize_NH_jbRc()),
                null,
                0,
                120,
            )
            DrawScope.drawCircleShape(scope, colors.overlayColor, radius, center, null, 4, 56)
            Unit
        }
        16 -> {
            val onClick = thiz as Provider2
            val checked = captured as ObservedState
            val semantics = p1 as SemanticsScope
            // Wraps onClick as the action and reads checked at the moment the semantics are built.
            Semantics.setAction(semantics, ActionWrapper(onClick, 8))
            Semantics.setToggled(semantics, checked.getValue() as Boolean)
            Unit
        }
        17 -> HandlerContext.e(thiz as HandlerContext, captured as d_2, p1 as Throwable)
        18 -> {
            val observer = thiz as AccessibilityObserver
            val manager = captured as AccessibilityManager
            // Only ON_RESUME does anything; other lifecycle events are ignored.
            if ((p1 as Lifecycle.Event) == Lifecycle.Event.ON_RESUME) {
                // Each current value is written to state before its listener is added, so the
                // state is correct before any change arrives.
                val enabled = manager.isEnabled
                observer.enabledState.setValue(enabled)
                manager.addAccessibilityStateChangeListener(observer)
                val touchObserver = observer.touchExplorationObserver
                if (touchObserver != null) {
                    val touchExplorationEnabled = manager.isTouchExplorationEnabled
                    touchObserver.enabledState.setValue(touchExplorationEnabled)
                    manager.addTouchExplorationStateChangeListener(touchObserver)
                }
                // Screen-reader requested and active flags are read and registered only on API
                // level 33 and above, and only when that observer exists.
                if (Build.VERSION.SDK_INT >= 33) {
                    val screenReader = observer.screenReaderObserver
                    if (screenReader != null) {
                        val requested = AccessibilityObserver.readRequestedFlag(manager)
                        screenReader.requestedState.setValue(requested)
                        val active = AccessibilityObserver.readActiveFlag(manager)
                        screenReader.activeState.setValue(active)
                        AccessibilityRegistrar.register(manager, h_2.i(screenReader))
                    }
                }
            }
            Unit
        }
        19 -> {
            val shape = thiz as OutlineSource
            val color = captured as OutlineColor
            val context = p1 as DrawContext
            // Builds the outline from the cache target's current size and layout direction, so it
            // is rebuilt whenever this cache lambda runs.
            val outline = shape.createOutline_Pq9zytI(
                context.cacheTarget.getSize_NH_jbRc(),
                context.cacheTarget.layoutDirection,
                context,
            )
            // A kind 20 instance paints the outline, reading the colour on each draw.
            val painter = SwitchLambda(outline, 20, color)
            context.drawWith(OutlineRequest(0, painter))
        }
        20 -> {
            val painter = thiz as Outline
            val accessBuilder = captured as OutlineColor
            OutlinePainter.drawOutline(p1 as DrawScope, painter, accessBuilder.color())
            Unit
        }
        21 -> {
            val provider = captured as Provider2
            val container = thiz as Lazy2
            val size = p1 as PackedSize
            // Scales the incoming packed size and writes it only when the width or height differs.
            // Example: 100x50 at scale 1.5 stores 150x75.
            val scale = (provider.invoke() as Number).toFloat()
            val expectedWidth = Float.fromBits((size.packed shr 32).toInt()) * scale
            val expectedHeight = Float.fromBits((size.packed and 0xFFFFFFFFL).toInt()) * scale
            if (Float.fromBits(((container.getValue() as PackedSize).packed shr 32).toInt()) != expectedWidth ||
                Float.fromBits(((container.getValue() as PackedSize).packed and 0xFFFFFFFFL).toInt()) != expectedHeight
            ) {
                // Packs the width into the high bits and the height into the low bits, matching
                // how it was unpacked above.
                val l = (expectedWidth.toRawBits().toLong() shl 32) or
                    (expectedHeight.toRawBits().toLong() and 0xFFFFFFFFL)
                container.setValue(PackedSize(l))
            }
            Unit
        }
        22 -> {
            val menuConfig = thiz as MenuConfig
            val clipboardManager = captured as ClipboardManager
            val builder = p1 as MenuBuilder
            // Adds the copy item, then the document item; both share the config and clipboard and
            // differ only in the ItemAction variant, 1 or 0.
            builder.addItem(MenuItemType.COPY, menuConfig.copyTitle, ItemAction(menuConfig, clipboardManager, 1))
            builder.addItem(MenuItemType.DOCUMENT, menuConfig.documentTitle, ItemAction(menuConfig, clipboardManager, 0))
            Unit
        }
        23 -> {
            val contentScope = thiz as ContentScope
            val countState = captured as ChildContainer
            // A hierarchy listener keeps the child count up to date, and the current count is
            // written at once so the state is correct before the first change.
            contentScope.container.setOnHierarchyChangeListener(
                HierarchyChangeListener(countState, 1, contentScope),
            )
            val property = contentScope.container.childCount
            (countState as ChildrenHolder).setIntValue(property)
            DisposableEffectHandle(contentScope, 16)
        }
        24 -> HostView.k(thiz as HostView, captured as Density, p1 as IntSizeValue)
        25 -> LazyColumnView.i(thiz as LazyColumnView, captured as ContentSlot, p1 as LazyListScope)
        26 -> LazyRowView.i(thiz as LazyRowView, captured as ContentSlot, p1 as LazyListScope)
        27 -> {
            val dialog = thiz as Dialog
            val activity = captured as Activity
            // Attaches a key listener tied to the activity and returns a disposable handle for the
            // dialog.
            dialog.setOnKeyListener(DialogKeyListener(activity, 1))
            DisposableEffectHandle(dialog, 17)
        }
        28 -> {
            val path = thiz as Path2
            val shapeProps = captured as ShapeProps
            val scope = p1 as DrawScope
            // When the colour string cannot be parsed, ColorValue.FALLBACK is used.
            val color = ColorConverter.parse(shapeProps.color)
            DrawScope.drawPathColor(
                scope,
                path,
                if (color != null) color.value else ColorValue.FALLBACK,
                0.0f,
                null,
                60,
            )
            Unit
        }
        else -> {
            // Used for any kind not listed above. Updates the state before calling the optional
            // onCheckedChangeSync callback with the same value.
            val state = thiz as ObservableState
            val props = captured as SyncSwitchProps
            val item = p1 as Boolean
            state.o(item)
            props.onCheckedChangeSync?.o(item)
            Unit
        }
    }
}

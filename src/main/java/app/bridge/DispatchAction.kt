/*
 * Puts many unrelated one-argument callbacks into one class: mode picks a branch, first and second
 * are the values captured at construction, and p1 is the argument of each call. The branches
 * publish interactions, draw paths and rects, collect key and pointer handling results, turn drag
 * offsets into scroll deltas, place laid-out items, update toolbar icons, register and release
 * entries, and build span constraints. Some branches share state with their caller through
 * captured Ref holders that persist across calls. Most branches return Unit; the rest return a
 * Boolean, a list, null or a handle object.
 */
package app.bridge

import android.graphics.drawable.Drawable
import android.view.View
import app.assets.MediaAsset
import app.audio.AssetPlayer
import app.audio.BasePlayer
import app.collection.ObjectBuffer
import app.collections.MapUtils
import app.drawing.ContentDrawer
import app.drawing.DrawOps
import app.effects.PlacementAction
import app.events.NavigationStateEvent
import app.geometry.OffsetMath
import app.graphics.BrushSpec
import app.graphics.OutlineShape
import app.graphics.PathData
import app.grid.MeasuredItemFactory
import app.grid.SpanLayout
import app.grid.SpanSize
import app.images.IconLoadResult
import app.images.IconLoaded
import app.images.IconUnchanged
import app.input.TextValue
import app.interaction.ExitInteraction
import app.interaction.FinishInteraction
import app.interaction.InteractionChannel
import app.interaction.InteractionTarget
import app.keys.KeyInput
import app.layout.OffsetPlacement
import app.layout.PaddedPlacement
import app.layout.ReleaseHandle
import app.layout.ViewTracker
import app.measure.ConstraintsBuilder
import app.media.Axis
import app.media.DeltaTarget
import app.media.DragConfig
import app.media.DragDefaults
import app.media.DragDelta
import app.media.DragDispatcher
import app.media.DragEvent
import app.media.DragEventSource
import app.media.PendingScroll
import app.media.ScrollConfig
import app.media.ScrollDragNode
import app.media.ScrollTarget
import app.navigation.NavigationObserver
import app.navigation.NavigationState
import app.node.TreeNode
import app.observers.ObserverView
import app.placement.PlacedItem
import app.placement.Placer
import app.pointer.PointerInput
import app.runtime.EffectScope
import app.runtime.MutableValueHolder
import app.runtime.ValueHolder
import app.saveable.StateKey
import app.saveable.StateRegistry
import app.screens.ToolbarHostView
import app.selection.HandleState
import app.selection.PlacementRequest
import app.selection.SelectionLayout
import app.session.DisposeSignal
import app.settings.ValueStore
import app.state.ScreenState
import app.storage.KeyValueEditor
import app.targets.TargetNode
import app.text.CompletionHolder
import app.text.RegistryEntry
import app.text.SessionHolder
import app.text.TextChange
import app.toolbar.ToolbarMenuModel
import app.tracking.SourceTracker
import app.units.PackedPosition
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.EventDispatcher
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

/**
 * DispatchAction
 * Holds two captured values; the mode picks which action runs on invoke.
 */
class DispatchAction(
    private val first: Any?,
    private val mode: Int,
    private val second: Any?,
) : Function1<Any?, Any?> {

    /**
     * Each branch casts first, second and p1 to the exact types it expects, so pairing a mode with
     * the wrong captured values fails with ClassCastException on the first call.
     */
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val target = first as InteractionTarget
                val interaction = second as ExitInteraction
                (target as InteractionChannel).tryPublish(interaction)
                return Unit
            }
            1 -> {
                val path = first as PathData
                val brush = second as BrushSpec
                val plotPainterNodePainting = (p1 as ContentDrawer)
                // drawInner runs before the path is drawn, so whatever it draws ends up beneath
                // the filled path.
                plotPainterNodePainting.drawInner()
                // Only the drawer, path and brush vary here; every other argument is a fixed
                // literal that is passed unchanged on every call.
                DrawOps.drawPathWithDefaults(
                    plotPainterNodePainting,
                    path,
                    brush,
                    0.0f,
                    null,
                    null,
                    0,
                    60
                )
                return Unit
            }
            2 -> {
                val outline = first as OutlineShape
                val brush = second as BrushSpec
                val plotPainterNodePainting = (p1 as ContentDrawer)
                // Works the same as mode 1, except that the path comes from the captured
                // OutlineShape instead of a bare PathData.
                plotPainterNodePainting.drawInner()
                DrawOps.drawPathWithDefaults(
                    plotPainterNodePainting,
                    outline.path,
                    brush,
                    0.0f,
                    null,
                    null,
                    0,
                    60
                )
                return Unit
            }
            3 -> {
                val keyInput = first as KeyInput
                val handled = second as Ref.BooleanRef
                val result = (p1 as InputReceiverNode).handleKeyInput(keyInput)
                // The shared flag only turns on and never turns off. For example, a first receiver
                // returning false gives handled false and a return of true; a second returning
                // true sets handled and returns false; any later call also returns false, whatever
                // its own receiver reports.
                handled.element = handled.element || result
                return !handled.element
            }
            4 -> {
                val pointerInput = first as PointerInput
                val handled = second as Ref.BooleanRef
                val result = (p1 as InputReceiverNode).handlePointerInput(pointerInput)
                // Uses the same accumulation as mode 3, with the shared BooleanRef collecting
                // pointer results instead of key results.
                handled.element = handled.element || result
                return !handled.element
            }
            5 -> {
                val target = first as InteractionTarget
                val interaction = second as FinishInteraction
                (target as InteractionChannel).tryPublish(interaction)
                return Unit
            }
            6 -> {
                val dragNode = first as ScrollDragNode
                val dispatcher = second as DragDispatcher
                val j = (p1 as DragDelta).offset

                // Scaling by -1 negates both packed components together when the node is reversed;
                // otherwise the offset passes through scaled by 1.
                val offset = if (dragNode.isReversed()) OffsetMath.scale(-1f, j) else OffsetMath.scale(1f, j)
                // The Long packs two 32-bit float bit patterns. Vertical keeps the low 32 bits
                // through the mask, and any other orientation shifts the high 32 bits down. toInt
                // and Float.fromBits then read the chosen half as a float.
                val adjusted = if (dragNode.orientation == Axis.Vertical) offset and 0xFFFFFFFFL else offset shr 32

                // Only the single selected axis value reaches scrollLogic, which converts it
                // before it is handed to the dispatcher.
                val value = dragNode.scrollLogic.toScrollDelta(Float.fromBits(adjusted.toInt()))

                DragDispatcher.dispatch(dispatcher, value)
                return Unit
            }
            7 -> {
                val source = first as DragEventSource
                val event = second as DragEvent
                (source).events.discard(event)
                return Unit
            }
            8 -> {
                val deltaTarget = first as DeltaTarget
                val dragConfig = second as DragConfig
                val j = (p1 as DragDelta).offset
                // Uses the same axis selection as mode 6, but the reverse flag and orientation
                // come from the captured DragConfig instead of the node.
                val offset = if (dragConfig.reverseDirection) OffsetMath.scale(-1f, j) else OffsetMath.scale(1f, j)
                val orientation = dragConfig.orientation
                val defaults = DragDefaults.noOp
                val adjusted = if (orientation == Axis.Vertical) offset and 0xFFFFFFFFL else offset shr 32

                // Kind 0 passes the float to the a function held by G.G_2; any other kind passes
                // it to b on app.coroutines.B7_2.
                when (deltaTarget.kind) {
                    0 -> {
                        val fVarInfinite = deltaTarget.target
                        fVarInfinite as G.G_2
                        val epsilon = Float.fromBits(adjusted.toInt())
                        fVarInfinite.a.invoke(epsilon)
                    }
                    else -> {
                        val sliderState = deltaTarget.target as app.coroutines.B7_2
                        val epsilon = Float.fromBits(adjusted.toInt())
                        sliderState.b(epsilon)
                    }
                }
                return Unit
            }
            9 -> {
                val scrollTarget = first as ScrollTarget
                val vSelf = second as ScrollConfig
                val delta = (p1 as DragDelta)
                // An inverted delta is negated as a whole after one component has been cleared.
                val multiFactor = if (delta.inverted) -1f else 1f
                val mVecValue = delta.offset
                // replaceComponent clears component 1 for Horizontal and component 2 for any other
                // orientation, so the vector given to scrollBy keeps just one of its two values.
                val computedVec = if (vSelf.orientation == Axis.Horizontal) {
                    OffsetMath.replaceComponent(mVecValue, 1, 0.0f)
                } else {
                    OffsetMath.replaceComponent(mVecValue, 2, 0.0f)
                }
                scrollTarget.scrollBy(1, OffsetMath.scale(multiFactor, computedVec))
                return Unit
            }
            10 -> {
                val processor = first as PendingScroll
                val timeConsumer = second as Function1<Any?, Any?>
                val start = (p1 as Long).toLong()
                // The accumulated delta is read and reset to zero before the consumer runs. For
                // example, a pendingDelta of 12.5 is delivered once as 12.5, and a second call
                // with nothing new added delivers 0.
                val finish = processor.pendingDelta
                processor.pendingDelta = 0f
                timeConsumer(finish)
                return Unit
            }
            11 -> {
                val uiState = first as ToolbarHostView
                val key = second as String
                val drawableSpec = p1 as IconLoadResult
                // IconUnchanged reuses whatever drawable is cached under key, which may be null.
                // IconLoaded stores its new drawable into a new map from plusEntry and uses it.
                // Any other result throws NoWhenBranchMatchedException.
                val menuMap = if (drawableSpec == IconUnchanged.instance) {
                    uiState.menuIcons[key] as Drawable?
                } else if (drawableSpec is IconLoaded) {
                    val prevMap = uiState.menuIcons
                    val newItem = drawableSpec.drawable
                    uiState.menuIcons = MapUtils.plusEntry(kotlin.Pair<String, Any?>(key, newItem), prevMap)
                    newItem
                } else {
                    throw NoWhenBranchMatchedException()
                }
                val menuState = uiState.getToolbarMenu()
                val menuState2 = menuState.items
                val menuState3 = ToolbarMenuModel.withIcon(menuState2, key, menuMap)
                // Both checks compare references. If withIcon returns the same list instance, the
                // menu is neither replaced nor refreshed.
                val updatedState = if (menuState3 !== menuState2) {
                    ToolbarMenuModel.copyWithItems(menuState, menuState3)
                } else {
                    menuState
                }
                if (updatedState !== menuState) {
                    uiState.`setToolbarMenu$react_native_screens_release`(updatedState)
                    val isTypeMatch = uiState.suppressRefresh
                    // When suppressRefresh is set, the new menu is still stored, but refreshMenu
                    // is not called.
                    if (!isTypeMatch) {
                        uiState.refreshMenu()
                    }
                }
                return Unit
            }
            12 -> {
                val completable: BasePlayer = first as AssetPlayer
                val controller = second as MediaAsset
                val p1Val = (p1 as Double)
                // Writes the value under the asset key in assetValues, then calls applyChanges so
                // the player acts on the whole updated map.
                completable.assetValues[controller] = p1Val
                completable.applyChanges()
                return Unit
            }
            13 -> {
                val offsetPlacement = first as OffsetPlacement
                val item = second as PlacedItem
                val placer = p1 as Placer
                // Both paths convert x and y with toPx. The rtlAware path goes through
                // placeRelative, and the other calls placeAt with 0f as its last argument.
                if (offsetPlacement.rtlAware) {
                    val v = placer.toPx(offsetPlacement.x)
                    val b = placer.toPx(offsetPlacement.y)
                    Placer.placeRelative(placer, item, v, b)
                } else {
                    val v2 = placer.toPx(offsetPlacement.x)
                    val b2 = placer.toPx(offsetPlacement.y)
                    placer.placeAt(item, v2, b2, 0f)
                }
                return Unit
            }
            14 -> {
                val paddedPlacement = first as PaddedPlacement
                val item = second as PlacedItem
                val placer = p1 as Placer
                // Mirrors mode 13, but reads the position from a PaddedPlacement instead of an
                // OffsetPlacement.
                if (paddedPlacement.rtlAware) {
                    val v = placer.toPx(paddedPlacement.x)
                    val b = placer.toPx(paddedPlacement.y)
                    Placer.placeRelative(placer, item, v, b)
                } else {
                    val v2 = placer.toPx(paddedPlacement.x)
                    val b2 = placer.toPx(paddedPlacement.y)
                    placer.placeAt(item, v2, b2, 0f)
                }
                return Unit
            }
            15 -> {
                val tracker = first as ViewTracker
                val viewParam = second as View
                val density = p1 as EffectScope

                // The view is tracked right away, and the returned ReleaseHandle with mode 0 is
                // bound to the same tracker and view.
                tracker.track(viewParam)
                return ReleaseHandle(tracker, 0, viewParam)
            }
            16 -> {
                val strategy = first as SpanLayout
                val measurer = second as ConstraintsBuilder
                val childIndex = (p1 as Int)

                // Builds a pair of item index and I1.a_2 for every span in the line that contains
                // childIndex. accum is the running start within the line. For example, a line
                // starting at index 4 with spans 1 and 2 yields (4, childConstraints(0, 1)) and
                // (5, childConstraints(1, 2)).
                val segment = strategy.lineAt(childIndex)
                var idx = segment.firstIndex
                val baseVal = segment.spans
                val list = ArrayList<Pair<Int, I1.a_2>>(baseVal.size)
                var accum = 0
                val size = baseVal.size
                for (i in 0 until size) {
                    val unit = baseVal[i] as SpanSize
                    // toInt keeps only the low 32 bits of packedValue, and that value serves as
                    // both the span width and the amount added to accum.
                    val integerValue = unit.packedValue.toInt()
                    val currentIndex = idx
                    val boundedSize = measurer.childConstraints(accum, integerValue)
                    list.add(Pair(currentIndex, I1.a_2(boundedSize)))
                    idx++
                    accum += integerValue
                }
                return list
            }
            17 -> {
                val tFactory = first as ConstraintsBuilder
                val constraintKey = second as MeasuredItemFactory
                val index = (p1 as Int)

                val baseStrategy = tFactory.spanLayout as SpanLayout
                val maxVal = baseStrategy.lineCount
                // The item is created with its own index, 0 and its span, plus constraints that
                // start at 0 and cover that span, so it is measured as if it began at the line
                // start.
                val startVal = baseStrategy.spanOf(index)
                return constraintKey.create(
                    index,
                    0,
                    startVal,
                    tFactory.childConstraints(0, startVal),
                    constraintKey.slotInfo
                )
            }
            18 -> {
                val altStringUi = first as ValueStore
                val formatter = second as String
                (p1 as KeyValueEditor).put(
                    ValueStore.currentKey,
                    formatter
                )
                (altStringUi).onValueWritten(p1, formatter)
                return null
            }
            19 -> {
                val eSelf = first as SessionHolder
                val fSelf = second as CompletionHolder
                val valToCheck = p1 as DisposeSignal
                // Both holders are cleared through null-safe calls, so a repeated call after the
                // first is a no-op. The session closes before the pending completion is completed
                // with Unit.
                eSelf.session?.close()
                eSelf.session = null

                fSelf.pending?.complete(Unit)
                fSelf.pending = null
                return Unit
            }
            20 -> {
                val d0Instance = first as RegistryEntry
                val keyStr = p1 as EffectScope
                // The registration happens immediately, and the returned ReleaseHandle with mode 1
                // keeps the entry and the registered value together.
                d0Instance.registry.register(second)
                return ReleaseHandle(d0Instance, 1, second)
            }
            21 -> {
                val handler = first as StateRegistry
                val f0Block = second as StateKey
                val typePayload = p1 as Map<*, *>
                // Builds an entry from the registry, the incoming map and the key; nothing is
                // registered in this branch.
                return RegistryEntry(handler, typePayload, f0Block)
            }
            22 -> {
                val mList = first as List<*>
                val fn2 = second as Function1<Any?, Any?>
                val valID = p1 as ScreenState
                // Membership uses equals through contains. The callback runs only for states in
                // the list, and the Boolean result reports whether it ran.
                val included = mList.contains(valID)
                if (included) {
                    fn2.invoke(valID)
                }
                return included
            }
            23 -> {
                val ftype = first as Function2<Any?, Any?, Any?>
                val timer = second as SourceTracker
                val change = p1 as TextChange
                // Pairs the change's text with the tracker's current value at the moment of this
                // call, not a value captured earlier.
                val chunk = timer.current()
                ftype.invoke(change.text, chunk.value)
                return Unit
            }
            24 -> {
                val vState: ValueHolder = first as MutableValueHolder
                val actionList = second as ArrayList<*>
                val controller = p1 as Placer
                val worker = PlacementAction(actionList, 0)
                // isBatching is true only while the PlacementAction runs over the captured list,
                // and is set back to false once it returns.
                controller.isBatching = true
                worker.invoke(controller)
                controller.isBatching = false
                vState.value
                return Unit
            }
            25 -> {
                val idiomManager = first as NavigationState
                val dataKey = second as String
                val composableTarget = p1 as NavigationObserver
                val provider = composableTarget as ObserverView

                // The event carries the surface id taken from the emitter's ReactContext, the
                // emitter's view tag, the captured navigation state and the key, and it is sent
                // through the emitter's own dispatcher.
                val rendererNode = provider.`getEventEmitter$react_native_screens_release`()
                val uiManagerHelper = rendererNode.eventDispatcher
                val highlightEvent = NavigationStateEvent(
                    UIManagerHelper.getSurfaceId(rendererNode.reactContext as ReactContext),
                    rendererNode.viewTag,
                    idiomManager,
                    dataKey
                )
                (uiManagerHelper as EventDispatcher).dispatchEvent(highlightEvent)
                return Unit
            }
            26 -> {
                val branch = first as Ref.ObjectRef<Any?>
                val scope = second as TargetNode
                val currentTarget = p1 as TreeNode
                // Nodes that are not TargetNode are ignored. A TargetNode with neither bit 32 nor
                // bit 64 in kindSet is skipped when its pendingList is null or empty, and is
                // collected otherwise. Every call returns true.
                if (currentTarget is TargetNode) {
                    val specialTarget = currentTarget
                    val typeField = specialTarget.nodeInfo.kindSet
                    val maskedLow = typeField and 32
                    val maskedHigh = typeField and 64
                    if (maskedLow == 0 && maskedHigh == 0) {
                        val dVal = specialTarget.pendingList
                        if (dVal == null || dVal.size <= 0) {
                            return true
                        }
                    }
                    var bt = branch.element as ObjectBuffer?
                    if (bt == null) {
                        // The buffer is created on the first match only and is stored both in the
                        // shared ObjectRef and in scope.collected, so later calls add to the same
                        // buffer.
                        bt = ObjectBuffer()
                        branch.element = bt
                        scope.collected = bt
                    }
                    bt.add(currentTarget)
                }
                return true
            }
            27 -> {
                val previous = first as TextValue
                val processor = second as Function1<Any?, Any?>
                val current = p1 as TextValue
                // Compares with equals, so a new but equal TextValue does not reach the processor.
                val neq = previous != current
                if (neq) {
                    processor.invoke(current)
                }
                return Unit
            }
            28 -> {
                val handleState = first as HandleState
                val brush = second as BrushSpec
                val drawer = p1 as ContentDrawer
                drawer.drawInner()
                // drawInner always runs first; the brush rect is drawn only while at least one of
                // the two handles is visible.
                val pVal = handleState.startVisible.getValue() as Boolean
                val chk = pVal || (handleState.endVisible.getValue() as Boolean)
                if (chk) {
                    DrawOps.drawRectWithDefaults(
                        drawer,
                        brush,
                        0L,
                        0L,
                        0.0f,
                        null,
                        null,
                        0,
                        126
                    )
                }
                return Unit
            }
            else -> {
                val keyList = first as List<*>
                val j0Factory = second as PlacementRequest
                val m0Controller = p1 as Placer
                // A null result from resolvePlacements places nothing. Otherwise each item is
                // placed at the packed position its function returns, or at 0L when it has no
                // function.
                val keyList2 = SelectionLayout.resolvePlacements(keyList, j0Factory.offsetProvider as oe.a_2)
                if (keyList2 != null) {
                    val size2 = keyList2.size
                    for (idx in 0 until size2) {
                        val arr = keyList2[idx] as Pair<*, *>
                        val key1 = arr.first as PlacedItem
                        val funcVal = arr.second as oe.a_2?
                        if (funcVal != null) {
                            val result = funcVal.invoke() as PackedPosition
                            Placer.placeWithOffset(m0Controller, key1, result.packed)
                        } else {
                            Placer.placeWithOffset(m0Controller, key1, 0L)
                        }
                    }
                }
                return Unit
            }
        }
    }
}

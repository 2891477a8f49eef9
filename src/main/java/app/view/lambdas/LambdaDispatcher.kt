/*
 * Packs thirty unrelated two-argument callbacks into one Function2. The integer kind, fixed at
 * construction, picks the branch, and the captured value is the receiver that each branch casts to
 * its own type. A call goes from invoke through the when on kind and casts captured, p1 and p2. It
 * then hands off to layout updates, coroutine launches, string searches, alignment math,
 * reflective view construction, clipboard pasting, particle state changes or node composition.
 * Kinds 0 to 28 have their own branches, and any other value, negative ones included, renders a
 * padded row. Callers must pair each kind with matching argument types, because a mismatch fails
 * with ClassCastException.
 */
package app.view.lambdas

import android.app.RemoteAction
import android.content.Context
import android.view.View
import android.view.textclassifier.TextClassification
import appcontext.AppContextHandle
import bridge.StringHelpers
import bridge.StringLambda
import clipboard.ClipMetadata
import clipboard.ClipboardItem
import collections.CollectionUtils
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.EventDispatcher
import com.swmansion.reanimated.NativeProxy
import app.ui.actions.ComposableFunction
import content.ContentParams
import context.ContextElement
import coroutines.CoroutineJob
import coroutines.EventType2
import coroutines.ExecutorExtensions
import coroutines.JobBase
import coroutines.ParentHandle
import decor.Decorations
import definitions.ComposeViewDefinition
import editing.EditFinisher
import expo.modules.kotlin.views.ComposeFunctionHolder
import expo.modules.kotlin.views.ExpoComposeView
import flow.CheckedCollector
import functions.Action
import functions.ContentLambda
import functions.TriFunction
import geometry.Offset
import header.ToolbarController
import app.bridge2.ItemResult
import java.lang.reflect.Constructor
import jvm.ClassMapping
import labels.LabelItem
import layout.ArrangementKt
import layout.BoxLayout
import layout.HeadFieldHolder
import layout.PaddingModifiers
import layout.RowLayout
import lists.ListUtils
import app.coroutines.DateRangeState
import material.DragBlock
import material.HorizontalPaddings
import material.PaddedRow
import material.RowDefaults
import material.ScopedDragHandler
import media.PanBlock
import media.PanController
import media.ViewFactory
import node.NodeOps
import properties.PropertyModifiers
import props.ComposeHolderConfig
import props.ComposeProps
import props.PropsType
import ranges.IntProgressionBase
import ranges.IntProgressionImpl
import reflection.ClassReference
import resources.StringResources
import runtime.Composer
import runtime.ErrorReporter
import runtime.RuntimeHelpers
import runtime.SlotComposer
import runtime.SlotValues
import scopes.ScopedCoroutine
import sizing.FixedResult
import slider.BoxedValue
import slider.SliderContent
import slider.SliderDragState
import slider.SliderTrack
import snapshots.MatchState
import snapshots.SnapshotHandle
import strings.StringMatching
import strings.StringSplitter
import expo.signing.TaskDispatcher
import app.textfx.BackgroundRenderer
import textfx.BackgroundState
import textfx.EffectKey
import app.textfx.ParticleRenderer
import textfx.ParticleState
import textinput.TextFieldController
import textinput.TextInsertion
import ui.Align2D
import ui.Alignments
import ui.BiasVerticalAlign
import ui.EmptyUiModifier
import ui.HorizontalAlign
import ui.ModifierMaterializer
import ui.UiModifier
import ui.VerticalAlign
import unit.IntOffsetValue
import unit.IntSizeValue
import unit.LayoutDirection
import updates.LayoutUpdater

/**
 * Two-argument callback whose behaviour is selected by [kind]; [captured] holds the value it works on.
 */
class LambdaDispatcher(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Accepts and drops its middle Int, so LambdaDispatcher(x, 5, 2) behaves exactly like
     * LambdaDispatcher(x, 2); only the last argument selects the branch.
     */
    constructor(captured: Any?, ignored: Int, kind: Int) : this(captured, kind)

    /**
     * Each branch casts captured, p1 and p2 to the types it expects and returns its own result, or
     * Unit where it produces nothing. The only state a branch touches is the captured object, and
     * since kind never changes, one instance runs the same branch on every call.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            // The new top and child values are applied to the screen's layout target, scaled by
            // display density. Only after that update is a ScreenEvent sent to the React surface
            // that owns the emitter.
            0 -> {
                val self = captured as ScreenView
                val top = p1 as Int
                val child = p2 as Int
                LayoutUpdater.update(
                    self.target,
                    self.resources.displayMetrics.density,
                    top,
                    child,
                    null,
                    null,
                    24,
                )
                val emitter = self.eventEmitter
                (emitter.eventDispatcher as EventDispatcher).dispatchEvent(
                    ScreenEvent(
                        UIManagerHelper.getSurfaceId(emitter.reactContext as ReactContext),
                        emitter.viewTag,
                        1,
                    ),
                )
                Unit
            }

            // Hands the pan to a PanBlock launched in the controller's coroutine scope and returns
            // true without waiting for it, so the result only says the gesture was taken.
            1 -> {
                val self = captured as PanController
                val minX = p1 as Float
                val dx = p2 as Float
                ExecutorExtensions.launch(
                    self.coroutineScope,
                    null,
                    null,
                    PanBlock(
                        self, minX, dx, null,
                    ),
                    3,
                )
                true
            }

            2 -> {
                val self = captured as MatchState
                val set = p1 as Set<*>
                val channel = p2 as SnapshotHandle?
                val listeners = self.pendingChanges
                // Retries until the pending changes are swapped in without interference.
                while (true) {
                    // pendingChanges holds null, one Set, or a List of Sets. The first
                    // notification stores the set itself, the second turns the pair into a
                    // two-element list, and later ones append, so three calls with sets A, B and C
                    // leave [A, B, C].
                    val oldListeners = listeners.get()
                    val newListeners: Collection<*> =
                        when (oldListeners) {
                            null -> {
                                set
                            }

                            is Set<*> -> {
                                ListUtils.listOfAll(arrayOf<Set<*>>(oldListeners, set))
                            }

                            is List<*> -> {
                                CollectionUtils.plus(oldListeners, ListUtils.listOfOne(set))
                            }

                            else -> {
                                // Any other stored type breaks that invariant, so the call fails
                                // at once instead of overwriting the value.
                                ErrorReporter.fail("Unexpected notification")
                            }
                        }
                    // The inner loop retries the compare-and-set only while the reference is still
                    // the one that was read. Once another thread replaces it, control drops back
                    // to the outer loop, newListeners is rebuilt from the fresh value, and no set
                    // is lost.
                    do {
                        if (listeners.compareAndSet(oldListeners, newListeners)) {
                            // Only the caller whose swap succeeds asks checkChanges, and when it
                            // reports true, a TaskDispatcher for this state is queued on the
                            // executor; the p2 argument is never read.
                            if (self.checkChanges()) {
                                self.executor.invoke(
                                    TaskDispatcher(self, 11),
                                )
                            }
                            return Unit
                        }
                    } while (listeners.get() === oldListeners)
                }
            }

            3 -> {
                // The view argument is cast but unused; only the scroll value and the toolbar's
                // density reach the layout update.
                val self = captured as ToolbarController
                val isScrollInProgress = p1 as Int
                val it = p2 as View
                val toolbar = self.toolbar
                LayoutUpdater.update(
                    toolbar.layoutTarget,
                    toolbar.resources.displayMetrics.density,
                    null,
                    null,
                    null,
                    isScrollInProgress,
                    14,
                )
                Unit
            }

            // Finds the first index at or after startIndex whose character is one of the captured
            // delimiters and pairs it with length 1. For "a,b;c" with delimiters ',' and ';' from
            // index 2 the result is 3 to 1, and no match gives null.
            4 -> {
                val delimiters = captured as CharArray
                val cur = p1 as CharSequence
                val startIndex = p2 as Int
                val indexOfFirst = StringSplitter.indexOfAnyChar(
                    cur,
                    delimiters,
                    startIndex,
                    false,
                )
                if (indexOfFirst >= 0) {
                    indexOfFirst to 1
                } else {
                    null
                }
            }

            // Searches cur from startIndex for the earliest position where any captured delimiter
            // string starts. It returns that position paired with the delimiter's length, or null
            // when nothing matches.
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val delimiters = captured as List<String>
                val cur = p1 as CharSequence
                val startIndex = p2 as Int
                val result: Pair<Int, String>? =
                    when (delimiters.size) {
                        // With exactly one delimiter, the whole search is handed to indexOfString.
                        1 -> {
                            val delimiter = CollectionUtils.single(delimiters) as String
                            val index =
                                StringSplitter.indexOfString(
                                    cur,
                                    delimiter,
                                    startIndex,
                                    false,
                                    4,
                                )
                            if (index >= 0) index to delimiter else null
                        }

                        else -> {
                            // A negative startIndex is raised to 0, and the range runs up to
                            // cur.length inclusive, so the very end is still tested. An empty
                            // delimiter list never matches, so the scan walks to the end and
                            // returns null.
                            var index = startIndex.coerceAtLeast(0)
                            val indices: IntProgressionBase = IntProgressionImpl(index, cur.length, 1)
                            val step = indices.step
                            val last = indices.last
                            // This guard returns null without scanning when startIndex lies beyond
                            // cur.length.
                            if (step > 0 && index <= last || step < 0 && last <= index) {
                                when (cur) {
                                    is String -> {
                                        // String receivers use the String overload of region matching.
                                        var result: Pair<Int, String>? = null

                                        while (true) {
                                            // At each position the delimiters are tried in list
                                            // order and the first match wins. At a position
                                            // starting "ab", the list ["ab", "a"] yields "ab",
                                            // while ["a", "ab"] yields "a".
                                            val matchingDelimiter =
                                                delimiters.firstOrNull {
                                                    StringMatching.regionMatches(
                                                        0, index, it.length, it, cur, false,
                                                    )
                                                }
                                            if (matchingDelimiter != null) {
                                                result = index to matchingDelimiter
                                                break
                                            }
                                            if (index == last) {
                                                break
                                            }
                                            index += step
                                        }
                                        result
                                    }

                                    else -> {
                                        // Non-String sequences use the same scan but match through
                                        // regionMatchesAt.
                                        var result: Pair<Int, String>? = null
                                        while (true) {
                                            val matchingDelimiter =
                                                delimiters.firstOrNull {
                                                    StringSplitter.regionMatchesAt(it, 0, cur, index, it.length, false)
                                                }
                                            if (matchingDelimiter != null) {
                                                result = index to matchingDelimiter
                                                break
                                            }
                                            if (index == last) {
                                                break
                                            }
                                            index += step
                                        }
                                        result
                                    }
                                }
                            } else {
                                null
                            }
                        }
                    }
                // For cur "x--y" with delimiters ["--", "+"] from 0, the scan stops at 1 on "--",
                // and the result is 1 to 2.
                result?.let { (index, delimiter) -> index to delimiter.length }
            }

            // Aligns a zero-width item within the width held in the high 32 bits of the packed
            // size and places the result as x, with y zero. If align returns 40, the packed offset
            // is 40 shl 32, that is 171798691840.
            6 -> {
                val self = captured as HorizontalAlign
                val sizeInOppositeAxisRaw = p1 as IntSizeValue
                val layoutDirection = p2 as LayoutDirection
                val sizeInOppositeAxis = sizeInOppositeAxisRaw.packedValue
                // x in the high 32 bits, y (zero) in the low 32 bits.
                IntOffsetValue(
                    (
                        self.align(
                            0,
                            (sizeInOppositeAxis shr 32).toInt(),
                            layoutDirection,
                        ).toLong() shl 32
                    ) or (0L and 0xFFFFFFFFL),
                )
            }

            // Takes the height from the low 32 bits and places the aligned value as y, with x
            // zero. The call needs a BiasVerticalAlign, so any other VerticalAlign fails the cast,
            // and the layout direction is not used.
            7 -> {
                val self = captured as VerticalAlign
                val sizeInOppositeAxisRaw = p1 as IntSizeValue
                val layoutDirection = p2 as LayoutDirection?
                val sizeInOppositeAxis = sizeInOppositeAxisRaw.packedValue
                // x (zero) in the high 32 bits, y in the low 32 bits.
                IntOffsetValue(
                    (
                        0L shl 32
                    ) or ((self as BiasVerticalAlign).align(0, (sizeInOppositeAxis and 0xFFFFFFFFL).toInt()).toLong() and 0xFFFFFFFFL),
                )
            }

            // Aligns a zero size within the whole packed size on both axes at once, so the offset
            // comes straight from align without unpacking.
            8 -> {
                val self = captured as Align2D
                val sizeInOppositeAxisRaw = p1 as IntSizeValue
                val layoutDirection = p2 as LayoutDirection
                IntOffsetValue(
                    self.align(0L, sizeInOppositeAxisRaw.packedValue, layoutDirection),
                )
            }

            9 -> {
                // Acts as one step of a fold over the emitting context's elements. p1 is the
                // running count, and each element is compared with the collector's context under
                // the same key.
                val self = captured as CheckedCollector
                var currentEmitter = p1 as Int
                val element = p2 as ContextElement
                val key = element.key
                val precise = self.collectContext.get(key)
                // For the job element, the walk climbs through scoped coroutines by their parent
                // handles. It stops at the collector's own job, at a job that is not a
                // ScopedCoroutine, or at null.
                if (key === EventType2.KEY) {
                    val flowPredecessor = precise as CoroutineJob?
                    var flowProduceOwner = element as CoroutineJob?
                    // Walks up through scoped coroutines to the job that actually emits.
                    while (flowProduceOwner != null) {
                        if (flowProduceOwner === flowPredecessor || flowProduceOwner !is ScopedCoroutine) {
                            break
                        }
                        val handle = JobBase.PARENT_HANDLE.get(flowProduceOwner) as ParentHandle?
                        flowProduceOwner = handle?.parent
                    }
                    // If the walk ends anywhere but the collector's job, the emission came from
                    // another coroutine and check throws IllegalStateException with this message.
                    check(flowProduceOwner === flowPredecessor) {
                        "Flow invariant is violated:" +
                            "\n\t\tEmission from another coroutine is detected." +
                            "\n\t\tChild of $flowProduceOwner, expected child of $flowPredecessor." +
                            "\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited." +
                            "\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    }
                    // A matching job adds to the count only when the collector has a job; when
                    // both are null the count is left as it was.
                    if (flowPredecessor != null) {
                        currentEmitter++
                    }
                } else if (element !== precise) {
                    // Any other element that is not the same instance stored under its key sets
                    // the count to Int.MIN_VALUE.
                    currentEmitter = Int.MIN_VALUE
                } else {
                    currentEmitter++
                }
                currentEmitter
            }

            10 -> {
                // Renders the slider content with changed flags from updateChangedFlags(1); the
                // incoming Int is cast only to check its type and is otherwise ignored.
                val self = captured as ContentParams
                val event = p1 as Composer
                p2 as Int
                SliderContent.render(self, event, RuntimeHelpers.updateChangedFlags(1))
                Unit
            }

            11 -> {
                // Only the drag offset matters here: its packed value goes to onDrag, and the item
                // result is cast but unused.
                val self = captured as SliderDragState
                val insertIndex = p1 as ItemResult?
                val offset = p2 as Offset
                self.onDrag(offset.packedValue)
                Unit
            }

            12 -> {
                // Follows the same pattern as the slider content branch: the incoming flags are
                // ignored, and the track's content is drawn with updateChangedFlags(1).
                val self = captured as SliderTrack
                val firstSplitterIndex = p1 as Composer
                p2 as Int
                self.content(firstSplitterIndex, RuntimeHelpers.updateChangedFlags(1))
                Unit
            }

            13 -> {
                val self = captured as ComposeViewDefinition
                val context = p1 as Context
                val props = p2 as AppContextHandle
                // Builds the props object through the props class's no-argument constructor. Any
                // Exception from lookup or construction, including a missing constructor, is
                // rethrown as IllegalStateException naming the component, with the original as
                // cause.
                val propsInstance =
                    try {
                        (self.propsType as PropsType).typeInfo.propsClass.getDeclaredConstructor().newInstance() as ComposeProps
                    } catch (error: Exception) {
                        throw IllegalStateException(
                            StringHelpers.concat(
                                "Could not instantiate props instance of ",
                                self.name as String,
                                " compose component.",
                            ),
                            error,
                        )
                    }
                // The holder is built from the context, the app context handle, the name, the
                // content lambda, the new props, and the ComposeHolderConfig unwrapped from the
                // BoxedValue in holder.
                ComposeFunctionHolder(
                    context,
                    props,
                    self.name as String,
                    self.content as ContentLambda,
                    propsInstance,
                    (self.holder as BoxedValue).value as ComposeHolderConfig,
                )
            }

            14 -> {
                @Suppress("UNCHECKED_CAST")
                ExpoComposeView.a(
                    captured as ExpoComposeView<*>,
                    p1 as String,
                    p2 as Map<String, Any?>,
                )
            }

            15 -> {
                // Creates a view of viewClass by reflection, preferring a public (Context,
                // AppContextHandle) constructor and falling back to a public (Context) one.
                val self = captured as ViewFactory
                val context = p1 as Context
                val kotlinView = p2 as AppContextHandle
                val appContextConstructor: Constructor<*>? =
                    try {
                        ClassMapping.toJavaClass(self.viewClass as ClassReference)
                            .getConstructor(Context::class.java, AppContextHandle::class.java)
                    } catch (ignored: NoSuchMethodException) {
                        null
                    }
                // A throw from either constructor call is turned into the factory's error view
                // rather than propagated. A class with neither constructor, however, raises
                // IllegalStateException, which nothing here catches.
                if (appContextConstructor != null) {
                    try {
                        appContextConstructor.newInstance(context, kotlinView) as View
                    } catch (throwable: Throwable) {
                        self.createErrorView(context, kotlinView, throwable)
                    }
                } else {
                    val constructor: Constructor<*>? =
                        try {
                            ClassMapping.toJavaClass(self.viewClass as ClassReference)
                                .getConstructor(Context::class.java)
                        } catch (ignored: NoSuchMethodException) {
                            null
                        }
                    if (constructor == null) {
                        throw IllegalStateException("Didn't find a correct constructor for ${self.viewClass}")
                    }
                    try {
                        constructor.newInstance(context) as View
                    } catch (throwable: Throwable) {
                        self.createErrorView(context, kotlinView, throwable)
                    }
                }
            }

            16 -> {
                // Reads the label between startGroup and endGroup with a fixed number and closes
                // the group before returning, so start and end stay balanced; the flags in p2 are
                // ignored.
                val self = captured as LabelItem
                val token = p1 as Composer
                p2 as Int
                val restartableInvalidationOwner = token as SlotComposer
                restartableInvalidationOwner.startGroup(666084174)
                val output = self.label
                restartableInvalidationOwner.endGroup(false)
                output
            }

            17 -> {
                // Uses the same bracketing as the label branch, but turns the classification label
                // into a String before endGroup.
                val self = captured as TextClassification
                val token = p1 as Composer
                p2 as Int
                val restartableInvalidationOwner = token as SlotComposer
                restartableInvalidationOwner.startGroup(950061013)
                val label: CharSequence? = self.label
                val text = label.toString()
                restartableInvalidationOwner.endGroup(false)
                text
            }

            18 -> {
                // Uses the same bracketing again and returns the action title as a String.
                val self = captured as RemoteAction
                val token = p1 as Composer
                p2 as Int
                val restartableInvalidationOwner = token as SlotComposer
                restartableInvalidationOwner.startGroup(-1376593684)
                val text = self.title.toString()
                restartableInvalidationOwner.endGroup(false)
                text
            }

            19 -> {
                NativeProxy.e(captured as NativeProxy, p1 as Int, p2 as JavaOnlyMap)
            }

            20 -> {
                // Pastes the clip in a fixed order: editing starts and history is flushed, every
                // item's text is gathered, editing is finished, and only then is the text
                // inserted. A clip with no text still starts and finishes an edit but inserts
                // nothing.
                val self = captured as TextFieldController
                val clipboardData = p1 as ClipboardItem
                p2 as ClipMetadata?
                self.startEdit()
                self.editHistory.flush()
                val clip = clipboardData.clipData
                val count = clip.itemCount
                // A first pass checks whether any item has text, so a clip whose items all lack
                // text yields null rather than an empty string.
                var hasText = false
                for (index in 0 until count) {
                    hasText = hasText || clip.getItemAt(index).text != null
                }
                val text =
                    if (hasText) {
                        // Texts are joined with newlines, and items without text are skipped
                        // without leaving blank lines, so items "a", null and "b" become "a\nb".
                        buildString {
                            var addedAnyText = false
                            for (index in 0 until clip.itemCount) {
                                val text = clip.getItemAt(index).text
                                if (text != null) {
                                    if (addedAnyText) append("\n")
                                    append(text)
                                    addedAnyText = true
                                }
                            }
                        }
                    } else {
                        null
                    }
                EditFinisher.finish(self)
                if (text != null) {
                    TextInsertion.insert(self.textState, text, false, 14)
                }
                // Returns true whether or not anything was inserted.
                true
            }

            21 -> {
                // Marks a live particle effect as finished exactly once. A missing key or an
                // already exhausted state is left alone, so a second call neither rescales the
                // data nor replaces the first callback.
                val self = captured as ParticleRenderer
                val uniform = p1 as EffectKey
                val callback = p2 as Action
                val ps = self.particleStates.get(uniform) as ParticleState?
                if (ps != null && !ps.exhausted) {
                    ps.exhausted = true
                    // lastUpdate is reset to -1 before the callback is stored.
                    ps.lastUpdate = -1L
                    ps.onFinished = callback
                    // Each particle occupies 9 floats; entries 2, 3 and 5 are scaled up.
                    for (i in 0 until ps.particleCount) {
                        // The stride gives particle i the base 9i, so particle 2 scales
                        // particleData indices 20, 21 and 23.
                        val base = i * 9
                        val data = ps.particleData
                        data[base + 2] *= 10f
                        data[base + 3] *= 10f
                        data[base + 5] *= 6f
                    }
                }
                Unit
            }

            22 -> {
                // Unlike the particle branch, an already exhausted background state is marked
                // again and gets its callback replaced on every call; only a missing key is
                // skipped.
                val self = captured as BackgroundRenderer
                val key = p1 as EffectKey
                val callback = p2 as Action
                val ps = self.states.get(key) as BackgroundState?
                if (ps != null) {
                    ps.exhausted = true
                    ps.onFinished = callback
                }
                Unit
            }

            23 -> {
                val self = captured as kotlin.jvm.internal.z_2
                val result = p1 as ItemResult
                val offset = p2 as Offset
                // The result is consumed before the packed offset is stored on the captured
                // object.
                result.consume()
                self.a = offset.packedValue
                Unit
            }

            24 -> {
                val self = captured as TriFunction
                val composer = p1 as Composer
                val changed = p2 as Int
                val slots = composer as SlotComposer
                // When the flags pass shouldExecute, the captured three-argument function runs
                // with flags 0; otherwise the group is skipped. For example, changed 2 passes (0,
                // false) and changed 3 passes (1, true).
                if (slots.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    self.invoke(HeadFieldHolder.INSTANCE, composer, 0)
                } else {
                    slots.skipToGroupEnd()
                }
                Unit
            }

            25 -> {
                val self = captured as ScopedDragHandler
                val layoutCoordinates =
                    p1 as ItemResult?
                val childOffset = p2 as Offset
                // Launches a DragBlock for the child offset in the handler's scope and returns
                // Unit at once; the item result is cast but unused.
                ExecutorExtensions.launch(
                    self.coroutineScope,
                    null,
                    null,
                    DragBlock(
                        self,
                        childOffset,
                        null,
                        0,
                    ),
                    3,
                )
                Unit
            }

            26 -> {
                // Returns the captured result itself; both size arguments are only cast and do not
                // change it.
                val self = captured as FixedResult
                val parentConstraints = p1 as IntSizeValue?
                val constraints = p2 as IntSizeValue?
                self
            }

            27 -> {
                val self = captured as DateRangeState
                val selectableDatesStartMillis = p1 as Long?
                val selectableDatesEndMillis = p2 as Long?
                try {
                    // Applies the selection; an IllegalArgumentException from setSelection is
                    // discarded, so this branch returns Unit either way.
                    self.setSelection(selectableDatesStartMillis, selectableDatesEndMillis)
                } catch (ignored: IllegalArgumentException) {
                }
                Unit
            }

            28 -> {
                val self = captured as com.google.firebase.messaging.v_2
                val selectableDatesEndMillis = p1 as Composer
                val node = p2 as Int
                val slots = selectableDatesEndMillis as SlotComposer
                // Uses the same flag test as the three-argument branch; when it fails, the whole
                // group is skipped.
                if (slots.shouldExecute(node and 1, (node and 3) != 2)) {
                    val text =
                        StringResources.string(
                            selectableDatesEndMillis,
                            2131951909,
                        )
                    val matchParent =
                        androidx.compose.foundation.layout.b_2
                            .r(self.c as UiModifier, HorizontalPaddings.start, 0f, HorizontalPaddings.end, 10)
                    // The StringLambda is rebuilt only when the text differs from the last
                    // composition or the slot holds nothing yet. Otherwise the remembered instance
                    // is reused, so an unchanged text keeps the same setter.
                    val textChanged = slots.changed(text)
                    var setter = slots.rememberedValue()
                    if (textChanged || setter === SlotValues.EMPTY) {
                        setter = StringLambda(text, 8)
                        slots.updateRememberedValue(setter)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val shell1 =
                        matchParent.then(
                            PropertyModifiers.withProperties(
                                EmptyUiModifier.INSTANCE,
                                false,
                                setter as Function1<Any?, Any?>,
                            ),
                        )
                    val policy =
                        BoxLayout.policyFor(Alignments.boxAlignment, true)
                    val mesh = slots.compoundKeyHash.hashCode()
                    val locals = slots.currentLocalMap()
                    val shell2 =
                        ModifierMaterializer
                            .materialize(shell1, selectableDatesEndMillis)
                    // The node is created while the composer is inserting and reused otherwise.
                    // Measure policy, local map, key hash, init callback and modifier are then set
                    // before the captured content runs, and endGroup(true) closes the node.
                    val factory = NodeOps.constructor
                    slots.startReusableNode()
                    if (slots.inserting) {
                        slots.createNode(factory)
                    } else {
                        slots.useNode()
                    }
                    RuntimeHelpers.setNodeValue(policy, NodeOps.setMeasurePolicy, selectableDatesEndMillis)
                    RuntimeHelpers.setNodeValue(locals, NodeOps.setLocalMap, selectableDatesEndMillis)
                    RuntimeHelpers.setNodeValue(mesh, NodeOps.setKeyHash, selectableDatesEndMillis)
                    RuntimeHelpers.initNode(NodeOps.initCallback, selectableDatesEndMillis)
                    RuntimeHelpers.setNodeValue(shell2, NodeOps.setModifier, selectableDatesEndMillis)
                    (self.e as ComposableFunction).invoke(
                        selectableDatesEndMillis,
                        0,
                    )
                    slots.endGroup(true)
                } else {
                    slots.skipToGroupEnd()
                }
                Unit
            }

            else -> {
                // Handles every kind not matched above by composing a padded row with a minimum
                // height, spaced items and the row alignment. It uses the same node steps as the
                // previous branch, and the captured content runs with flags 6.
                val self = captured as PaddedRow
                val textClassification = p1 as Composer
                val haptic = p2 as Int
                val slots = textClassification as SlotComposer
                if (slots.shouldExecute(haptic and 1, (haptic and 3) != 2)) {
                    val context =
                        PaddingModifiers
                            .padding(
                                androidx.compose.foundation.layout.b_2
                                    .e(
                                        EmptyUiModifier.INSTANCE,
                                        1f,
                                    ),
                                self.padding,
                            )
                    val viewState =
                        Decorations
                            .decorate(
                                androidx.compose.foundation.layout.b_2.b(
                                    context,
                                    0f,
                                    RowDefaults.minHeight,
                                    1,
                                ),
                            )
                    val inner = ArrangementKt.defaultArrangement
                    val layoutViewWrapper =
                        ArrangementKt.spacedBy(RowDefaults.itemSpacing)
                    val content2 =
                        Alignments
                            .rowAlignment
                    val callback =
                        self.content
                    val shell = RowLayout.policyFor(layoutViewWrapper, content2, textClassification, 54)
                    val mesh = slots.compoundKeyHash.hashCode()
                    val locals = slots.currentLocalMap()
                    val shell1 = ModifierMaterializer.materialize(viewState, textClassification)
                    val factory = NodeOps.constructor
                    slots.startReusableNode()
                    if (slots.inserting) {
                        slots.createNode(factory)
                    } else {
                        slots.useNode()
                    }
                    RuntimeHelpers.setNodeValue(shell, NodeOps.setMeasurePolicy, textClassification)
                    RuntimeHelpers.setNodeValue(locals, NodeOps.setLocalMap, textClassification)
                    RuntimeHelpers.setNodeValue(mesh, NodeOps.setKeyHash, textClassification)
                    RuntimeHelpers.initNode(NodeOps.initCallback, textClassification)
                    RuntimeHelpers.setNodeValue(shell1, NodeOps.setModifier, textClassification)
                    callback.invoke(
                        HeadFieldHolder.INSTANCE,
                        textClassification,
                        6,
                    )
                    slots.endGroup(true)
                } else {
                    slots.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}

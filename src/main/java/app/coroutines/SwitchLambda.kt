/*
 * Implements a single-argument function that dispatches on kind to one of 28 numbered branches or
 * a fallback. Each branch casts captured and p1 to the types it expects and returns Unit, a
 * computed value, a DisposeAction handle or null. The branches cover showing dialogs, draw-scope
 * callbacks that rotate or pass content through, shape and font resolution, recomposer shutdown
 * and snapshot read tracking. No state is kept beyond the two constructor values, so every effect
 * lands on the objects captured or p1 reference. Pairing a kind with a captured object or argument
 * of the wrong type throws ClassCastException at that branch's first cast.
 */
package app.coroutines

import android.app.Dialog
import android.content.Context
import android.view.View

import com.amplitude.reactnative.AmplitudeReactNativeConnectivityModule
import com.facebook.react.ReactHost
import com.facebook.react.devsupport.interfaces.DevSupportManager
import com.facebook.react.uimanager.ThemedReactContext
import com.swmansion.enriched.markdown.parser.MarkdownASTNode

import animation.FrameInfo
import drawcache.CacheScope
import drawcache.CachedDraw
import drawscope.ClipRectRecord
import drawscope.DrawScopeRecord
import drawtransform.DrawTransforms
import effects.DisposeAction
import expo.modules.audio.AudioRecorder
import expo.modules.ui.CornerRadii
import expo.modules.ui.RNHostView
import expo.modules.ui.ShapeProps
import expo.modules.ui.ShapeRecord
import expo.modules.ui.ShapeType
import fonts.FontRequest
import fonts.FontResolver
import foundation.OutlineDrawAction
import gesture.IntSink
import hostview.LazyKey
import indicator.DragToDismissLogic
import indicator.ElasticLogic
import indicator.ModalDialog
import launch.Setup
import links.FloatSliceRect
import links.IntSliceRect
import links.RoundedSquareShape
import links.TrackComponentArea
import markdownui.ActionButtonType
import markdownui.ExpandableData
import markdownui.ExpandableItem
import markdownui.MenuCallback
import markdownui.NodeRenderer
import mathutil.Rounding
import modifiers.SemanticsValue
import player.PlayerController
import player.PlayerEvent
import pullrefresh.RefreshIndicatorState
import allerel.EventDispatch
import reacthost.HostActivityDelegate
import runtime.IntValueState
import runtime.IntValueStateImpl
import runtime.PackedItemIdentifier
import runtime.ReadObserver
import runtime.RecomposerCore
import runtime.RecomposerState
import runtime.RuntimeChecks
import runtime.ShutdownCallback
import runtime.SubscriptionManager
import semantics.SemanticsReceiver
import semantics.SemanticsSetters
import sheet.SheetHost
import shapes.ShapeOutlines
import textevents.TextChangeEvent
import textinput.SimpleNotice
import typeref.KProjectedTypeRef
import typeref.VerticalScrollGestureNode
import units.LongPackedInt
import updates.UpdatesFactory
import updates.UpdatesModule
import updates.UpdatesSession

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.F_2

// Runs one of several captured lambdas, chosen by [kind].
class SwitchLambda(
  val captured: Any?,
  val kind: Int,
) : Function1<Any?, Any?> {
  /**
   * Several branches cast p1 without using it, so the argument's type is still checked before any
   * work is done.
   */
  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        // Shows the dialog at once and returns it wrapped in a DisposeAction with tag 12 as the
        // result.
        val contextMenu: Dialog = captured as ContextMenuDialog
        p1 as PackedItemIdentifier
        contextMenu.show()
        return DisposeAction(contextMenu, 12)
      }
      1 -> {
        // Only the upper half of the packed long reaches the state: for a value of (5 shl 32) + 3
        // the state becomes 5 and the 3 is dropped.
        val intState = captured as IntValueState
        // The high 32 bits of the packed value.
        val highBits = ((p1 as LongPackedInt).value shr 32).toInt()
        (intState as IntValueStateImpl).setIntValue(highBits)
        return Unit
      }
      2 -> {
        val multiSelection = captured as MultiSelection
        // Returns a Boolean that is true when the selection's key equals the captured
        // MultiSelection object.
        return (p1 as Selection).key == multiSelection
      }
      3 -> {
        val roundedSquareShape = captured as RoundedSquareShape
        var trackComponentArea = p1 as TrackComponentArea
        // The captured shape is filled in only on a slice rect that has none. A slice that already
        // carries a shape, or any other rect type, passes through unchanged. The IntSliceRect case
        // returns at once, while the FloatSliceRect case reassigns the local and reaches the
        // common return.
        val rect = trackComponentArea.rect
        if (rect is IntSliceRect) {
          if (rect.roundedSquareShape == null) {
            return trackComponentArea.copy(rect = IntSliceRect(rect.label, roundedSquareShape))
          }
        }
        if (rect is FloatSliceRect) {
          if (rect.roundedSquareShape == null) {
            trackComponentArea = trackComponentArea.copy(rect = FloatSliceRect(rect.label, roundedSquareShape))
          }
        }
        return trackComponentArea
      }
      4 -> {
        captured as F_2
        val projection = p1 as KProjectedTypeRef
        val variance = projection.variance
        val type = projection.type
        // A null variance renders as "*". Otherwise ordinal 0 gives the bare type text, 1 prefixes
        // "in " and 2 prefixes "out ", so ordinal 2 on a type printing as String yields "out
        // String".
        return if (variance == null) {
          "*"
        } else {
          // Types that are F_2 are rendered through c(true), and anything else falls back to
          // toString().
          val typeText = (type as? F_2)?.c(true) ?: type.toString()
          when (variance.ordinal) {
            0 -> typeText
            1 -> "in " + typeText
            2 -> "out " + typeText
            else -> throw NoWhenBranchMatchedException()
          }
        }
      }
      5 -> {
        val dragToDismissLogic = captured as DragToDismissLogic
        val frameInfo = p1 as FrameInfo
        // Only the fractional part of the frame value is kept. The float remainder maps 2.75 to
        // 0.75, while a negative value such as -0.25 stays -0.25.
        dragToDismissLogic.touchProgress.setFloatValue((frameInfo.currentValue() as Number).toFloat() % 1.0f)
        return Unit
      }
      6 -> {
        val elasticLogic = captured as ElasticLogic
        val frameInfo = p1 as FrameInfo
        // This is the same wrap as the drag branch, written to the elastic offset instead.
        elasticLogic.elasticOffset.setFloatValue((frameInfo.currentValue() as Number).toFloat() % 1.0f)
        return Unit
      }
      7 -> {
        // This follows the same pattern as branch 0 for a modal dialog, with tag 14.
        val dialog: Dialog = captured as ModalDialog
        p1 as PackedItemIdentifier
        dialog.show()
        return DisposeAction(dialog, 14)
      }
      8 -> {
        val dataset = captured as RangeEditCollector
        p1 as PackedItemIdentifier
        // Nothing is shown here; the collector is only wrapped in a DisposeAction with tag 15.
        return DisposeAction(dataset, 15)
      }
      9 -> {
        val delegate = captured as HostActivityDelegate
        val factory = p1 as UpdatesFactory
        val activity: Context = delegate.activity
        val reactHost: ReactHost = delegate.reactHost
        val applicationContext = activity.applicationContext
        val devSupportManager: DevSupportManager? = reactHost.devSupportManager
        // A missing dev support manager counts as disabled.
        val devSupportEnabled = devSupportManager?.devSupportEnabled ?: false
        // A session is built only when dev support is off, so the flag passed to it is always
        // false. With dev support on, the branch returns null.
        return if (!devSupportEnabled) UpdatesSession(factory, applicationContext, devSupportEnabled) else null
      }
      10 -> {
        val refreshState = captured as RefreshIndicatorState
        val drawScopeRecord = p1 as DrawScopeRecord
        val progress = refreshState.progress()
        // Progress at or below 1.0 draws the content untouched. At 1.5 the rotation is -(0.5) *
        // 180 = -90 degrees, and at 2.0 it is -180.
        if (progress > 1.0f) {
          // Rotate the content around its center once pulled past the threshold.
          val degrees = -(progress - 1) * 180
          val center = drawScopeRecord.center()
          val localDrawScopeContext = drawScopeRecord.drawContext()
          // The size is read before transforming so the restore in finally can put it back.
          val previousSize = localDrawScopeContext.size
          localDrawScopeContext.canvas().save()
          // The save is paired with a restore in finally, so a throw from drawContent still leaves
          // the canvas unrotated for later drawing.
          try {
            localDrawScopeContext.transform().rotate(degrees, center)
            drawScopeRecord.drawContent()
          } finally {
            DrawTransforms.restore(localDrawScopeContext, previousSize)
          }
        } else {
          drawScopeRecord.drawContent()
        }
        return Unit
      }
      11 -> {
        val expandableItem = captured as ExpandableItem
        val expandableData = p1 as ExpandableData
        // Two actions are registered in order, copy then document, each with a MenuCallback on the
        // same item told apart by index 0 and 1.
        expandableData.addAction(ActionButtonType.COPY, expandableItem.copyItem, MenuCallback(expandableItem, 0))
        expandableData.addAction(ActionButtonType.DOCUMENT, expandableItem.documentItem, MenuCallback(expandableItem, 1))
        return Unit
      }
      12 -> {
        val renderer = captured as NodeRenderer
        val aSTNode = p1 as MarkdownASTNode
        return renderer.render(aSTNode)
      }
      13 -> {
        val drawScopeRecord = captured as DrawScopeRecord
        p1 as ClipRectRecord
        // The content is drawn as is; the clip record is only type-checked.
        drawScopeRecord.drawContent()
        return Unit
      }
      14 -> {
        val semanticsValue = captured as SemanticsValue
        val receiver = p1 as SemanticsReceiver
        SemanticsSetters.assign(receiver, semanticsValue)
        return Unit
      }
      15 -> {
        return RNHostView.i(captured as LazyKey, p1 as Context)
      }
      16 -> {
        val shapeProps = captured as ShapeProps
        val cacheScope = p1 as CacheScope
        val cornerRounding = shapeProps.cornerRounding
        val smoothing = shapeProps.smoothing
        val innerRadius = shapeProps.innerRadius
        val radius = shapeProps.radius
        val cornerRadii: CornerRadii = shapeProps.cornerRadii
        val type: ShapeType = shapeProps.type
        val verticesCount = shapeProps.verticesCount
        // All shape props are copied into one ShapeRecord and turned into an outline sized from
        // the cache target's size at the time this branch runs.
        val outline = ShapeOutlines.create(
          ShapeRecord(cornerRounding, smoothing, verticesCount, innerRadius, radius, cornerRadii, type),
          cacheScope.target.size,
          cacheScope,
        )
        val drawAction = OutlineDrawAction(outline, 28, shapeProps)
        // The returned value is whatever cacheScope.finish gives back for a CachedDraw that wraps
        // the outline draw action.
        return cacheScope.finish(CachedDraw(0, drawAction))
      }
      17 -> {
        (captured as ReadObserver).onRead(p1)
        return Unit
      }
      18 -> {
        val recomposerCore = captured as RecomposerCore
        // The cause may be null, and it is attached to the cancellation either way.
        val cause = p1 as Throwable?
        val cancellation = CancellationException("Recomposer effect job completed")
        cancellation.initCause(cause)
        // The runner-job check and the state change run under stateLock, so other holders of the
        // lock see them as one step.
        synchronized(recomposerCore.stateLock) {
          val runnerJob = recomposerCore.runnerJob
          // With a runner job, the core moves to ShuttingDown, cancels the job, drops pending work
          // and leaves final shutdown to a completion callback. Without one, it records the
          // cancellation as the close cause and goes straight to ShutDown.
          if (runnerJob != null) {
            recomposerCore.state.update(null, RecomposerState.ShuttingDown)
            runnerJob.cancel(cancellation)
            recomposerCore.pendingWork = null
            runnerJob.onCompletion(ShutdownCallback(recomposerCore, 3, cause))
          } else {
            recomposerCore.closeCause = cancellation
            recomposerCore.state.update(null, RecomposerState.ShutDown)
          }
        }
        return Unit
      }
      19 -> {
        val manager = captured as SubscriptionManager
        // The !! throws if no subscription is set. The field is then read again and compared with
        // the first read, and any change is reported through RuntimeChecks.fail.
        val subscription = manager.subscription!!
        if (manager.subscription != subscription) {
          RuntimeChecks.fail("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions")
        }
        val workingWatchSet = manager.workingWatchSet
        val workingSoleWatchedObject = manager.workingSoleWatchedObject
        // A lone watched object is held in a single field until a second one arrives. The first
        // call stores p1 alone, the second moves both into a new ObjectSet and clears the field,
        // and later calls add to the set.
        if (workingWatchSet == null) {
          if (workingSoleWatchedObject == null) {
            manager.workingSoleWatchedObject = p1
          } else {
            val watchSet = ObjectSet()
            watchSet.add(workingSoleWatchedObject)
            watchSet.add(p1)
            manager.workingWatchSet = watchSet
            manager.workingSoleWatchedObject = null
          }
        } else {
          // While the set is in use the single field must stay null, and this branch reports it
          // otherwise.
          if (workingSoleWatchedObject != null) {
            RuntimeChecks.fail("workingSoleWatchedObject must be null when workingWatchSet is non-null")
          }
          workingWatchSet.add(p1)
        }
        return Unit
      }
      20 -> {
        return AmplitudeReactNativeConnectivityModule.a(
          captured as AmplitudeReactNativeConnectivityModule,
          p1 as Boolean?,
        )
      }
      21 -> {
        val recorder = captured as AudioRecorder
        val reference = p1 as WeakReference<*>
        // Returns true when the reference holds the captured recorder or its referent has already
        // been cleared.
        return reference.get() == recorder || reference.get() == null
      }
      22 -> {
        val callback = captured as VerticalScrollGestureNode
        val objects = p1 as Array<*>
        // The array must have at least two elements, which are passed in order to the callback. A
        // shorter array throws ArrayIndexOutOfBoundsException.
        val opaque = objects[0]
        val opaque2 = objects[1]
        @Suppress("UNCHECKED_CAST")
        (callback as Function2<Any?, Any?, Any?>).invoke(opaque, opaque2)
        return Unit
      }
      23 -> {
        PlayerController.handleEvent(captured as PlayerController, p1 as PlayerEvent)
        return Unit
      }
      24 -> {
        (captured as IntSink).accept(Rounding.round(p1 as Float))
        return Unit
      }
      25 -> {
        val sheetHost = captured as SheetHost
        p1 as Number
        // The number is ignored, and the result is the content view's current height as a Float.
        return sheetHost.contentView().height.toFloat()
      }
      26 -> {
        val fontResolver = captured as FontResolver
        val request = p1 as FontRequest
        val weight = request.weight
        val style = request.style
        val synthesis = request.synthesis
        val cacheKey = request.cacheKey
        // The resolver gets a new request with null in its first position and the same weight,
        // style, synthesis and cache key. The value of the result is returned.
        return fontResolver.resolve(FontRequest(null, weight, style, synthesis, cacheKey)).value
      }
      27 -> {
        val notice = captured as SimpleNotice
        val text = p1 as String
        // Flush runs before the event is built. The view's id serves both as the dispatch target
        // and inside the event.
        notice.flush()
        val reactContext: ThemedReactContext = notice.reactContext
        val view: View = notice.view
        EventDispatch.dispatch(reactContext, view.id, TextChangeEvent(notice.surfaceId, text, view.id, 8))
        return Unit
      }
      else -> {
        // This fallback runs for any kind outside 0 to 27, including negatives, and replaces the
        // module's current launcher with the given setup.
        val updatesModule = captured as UpdatesModule
        val currentLauncher = p1 as Setup
        val launcherHolder = updatesModule.launcherHolder
        launcherHolder.currentLauncher = currentLauncher
        return Unit
      }
    }
  }
}

/*
 * Adapts a one-argument callback to several input types, chosen by mode. Most modes cast the
 * argument, wrap it in an event payload where needed, call function and return Unit. Mode 0
 * returns the callback's Boolean, mode 4 returns what DefaultTurboModuleManagerDelegate.Builder.b
 * builds, and the last branch returns the callback's own result. Mode 1 defers the call to the
 * main thread, and mode 2 records the id of the returned snapshot in the shared
 * SnapshotGlobals.openIds.
 */
package app.bridge

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import app.focus.FocusStatusValue
import app.node.TreeNode
import app.snapshot.SnapshotGlobals
import app.snapshot.SnapshotParams
import app.snapshot.StateSnapshot
import app.tasks.TaskRunnable
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate
import expo.modules.ui.DatePickerResult
import expo.modules.ui.GenericEventPayload1
import expo.modules.ui.ToggleButtonValueChangeEvent

/**
 * MappedFunction
 * A class encapsulating generic function operations.
 */
class MappedFunction(private val mode: Int, private val function: Function1<Any?, Any?>) : Function1<Any?, Any?> {

    override fun invoke(map: Any?): Any? {
        when (mode) {
            0 -> {
                val it = map as TreeNode
                // Any node that is not a GestureHandlerNode throws here instead of calling the
                // callback, so callers must pass gesture nodes only.
                if (it !is GestureHandlerNode) {
                    throw IllegalStateException("Node is not a GestureNode instance")
                }
                val result = function(it.gesture) as Boolean
                return result
            }
            1 -> {
                val drawable = map as Drawable
                // The callback does not run during invoke; it is posted to the main looper inside
                // a TaskRunnable with mode 3, and Unit is returned right away.
                Handler(Looper.getMainLooper())
                    .post(TaskRunnable(function, 3, drawable))
                return Unit
            }
            2 -> {
                val style = function(map as SnapshotParams) as StateSnapshot

                // The id is added while holding SnapshotGlobals.lock, so concurrent callers do not
                // lose each other's updates to openIds; the snapshot is returned afterwards.
                synchronized(SnapshotGlobals.lock) {
                    SnapshotGlobals.openIds = SnapshotGlobals.openIds.plusId(style.snapshotId())
                }
                return style
            }
            3 -> {
                function((map as Double).toDouble())
                return Unit
            }
            4 -> {
                return DefaultTurboModuleManagerDelegate.Builder.b(
                    function,
                    map as ReactApplicationContext
                )

            }
            5 -> {
                function(map as DatePickerResult)
                return Unit

            }
            6 -> {
                function(map as DatePickerResult)
                return Unit
            }
            7 -> {
                function(GenericEventPayload1(map as String))
                return Unit
            }
            8 -> {
                function(GenericEventPayload1(map as Boolean))
                return Unit
            }
            9 -> {
                function(map as Boolean)
                return Unit
            }
            10 -> {
                function(ToggleButtonValueChangeEvent(map as Boolean))
                return Unit
            }
            11 -> {
                function(ToggleButtonValueChangeEvent(map as Boolean))
                return Unit
            }
            12 -> {
                function(ToggleButtonValueChangeEvent(map as Boolean))
                return Unit
            }
            13 -> {
                function(ToggleButtonValueChangeEvent(map as Boolean))
                return Unit
            }
            14 -> {
                function(GenericEventPayload1((map as FocusStatusValue).hasFocus()))
                return Unit
            }
            else -> {
                // This is the only branch that returns the callback's result as-is, after passing
                // it the argument as a Long.
                val instant = map as Long
                return function(instant.toLong())
            }
        }


    }
}

/*
 * Maps a single argument to a result, with the behaviour chosen once by the kind given at
 * construction. Most kinds expect an Array and read their inputs by position. Kinds 4 and 5 expect
 * the View itself. A mismatched argument shape throws ClassCastException.
 */
package app.ui.bindings

import android.view.View
import expo.modules.kotlin.jni.worklets.Worklet
import expo.modules.ui.HostView
import expo.modules.ui.RNHostView
import expo.modules.ui.state.ObservableState
import expo.modules.ui.state.WorkletCallback

class ObservableStateCallbackMapper(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Wraps the map's "value" entry; a missing key yields a state holding null.
        0 -> {
            val args = p1 as Array<*>
            val map = args[0] as Map<*, *>
            ObservableState(map["value"])
        }
        1 -> {
            val args = p1 as Array<*>
            (args[0] as ObservableState).c.value
        }
        2 -> {
            val args = p1 as Array<*>
            val state = args[0]
            val callback = args[1] as WorkletCallback?
            (state as ObservableState).d = callback
            Unit
        }
        3 -> {
            val args = p1 as Array<*>
            val state = args[0] as ObservableState?
            true
        }
        4 -> {
            val view = p1 as View
            (view as HostView).onViewDidUpdateProps()
            Unit
        }
        5 -> {
            val view = p1 as View
            (view as RNHostView).clearPublishedContentOrigin()
            Unit
        }
        6 -> {
            val args = p1 as Array<*>
            val worklet = args[0] as Worklet?
            val callback = WorkletCallback()
            callback.c = worklet
            callback
        }
        else -> {
            val args = p1 as Array<*>
            val callback = args[0] as WorkletCallback?
            true
        }
    }
}

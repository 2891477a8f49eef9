/*
 * Reacts to children being added to or removed from a view group, with the behavior picked by
 * kind. Kind 0 waits for a platform splash view to appear, records on its provider whether the
 * window should fit system windows, and then detaches itself from the activity's decor view. Any
 * other kind passes the current child count of a content scope's view to the target on each add
 * and remove. Target and context are cast per kind, so a mismatched pair fails with a
 * ClassCastException.
 */
package app.splash

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.window.SplashScreenView
import app.content.ContentScope
import app.insets.InstallationIdProvider
import app.runtime.ChildCountHolder
import app.runtime.ChildCountListener
import com.capitalx.blissfully.MainActivity

class HierarchyChangeListener(
    val target: Any?,
    val kind: Int,
    val context: Any?,
) : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View, child: View) {
        when (kind) {
            0 -> {
                if (child is SplashScreenView) {
                    val provider = target as SplashScreenProvider
                    val splashScreenView = child
                    val rootWindowInsetsBuilder = InstallationIdProvider.newInsetsBuilder().build()
                    val outRect = Rect(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
                    // outRect starts as the widest possible rectangle and is filled by the call.
                    // Fitting is assumed when the returned insets differ from the ones passed in,
                    // or when the rectangle comes back non-empty.
                    val hasNotComputed = rootWindowInsetsBuilder != splashScreenView.rootView!!.computeSystemWindowInsets(rootWindowInsetsBuilder, outRect)
                    provider.decorFitsSystemWindows = hasNotComputed || !outRect.isEmpty
                    val activity = context as MainActivity
                    (activity.window.decorView as ViewGroup).setOnHierarchyChangeListener(null)
                }
            }

            else -> {
                val instance = target as ChildCountHolder
                val scope = context as ContentScope
                val view = scope.view
                val childCount = view.childCount
                (instance as ChildCountListener).onChildCountChanged(childCount)
            }
        }
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
        when (kind) {
            0 -> {}

            else -> {
                val instance = target as ChildCountHolder
                val scope = context as ContentScope
                val view = scope.view
                val childCount = view.childCount
                (instance as ChildCountListener).onChildCountChanged(childCount)
            }
        }
    }
}

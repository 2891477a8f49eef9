/*
 * Before each draw, walks the whole view tree under the root and records the hash codes of views
 * whose isDirty flag is set, replacing the previous frame's set.
 */
package app.replay2

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.children
import java.lang.ref.WeakReference

class DirtyViewTracker(rootView: View) : ViewTreeObserver.OnPreDrawListener {
    /**
     * Held weakly so the tracker does not keep the root alive; once it is collected, onPreDraw
     * leaves the set empty.
     */
    private val rootView = WeakReference(rootView)
    val dirtyViewHashes = mutableSetOf<Int>()

    fun collectDirtyViews(view: View) {
        if (view.isDirty) {
            dirtyViewHashes.add(view.hashCode())
        }
        if (view is ViewGroup) {
            for (child in view.children) {
                collectDirtyViews(child)
            }
        }
    }

    override fun onPreDraw(): Boolean {
        dirtyViewHashes.clear()
        rootView.get()?.let { collectDirtyViews(it) }
        // Returning true lets the draw go ahead.
        return true
    }
}

/*
 * Adapts host-first calls to the receiver forms of showModule and hideKeyboard, forwarding only
 * when the view or container is non-null.
 */
package ly.blissful.bliss.common

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import ly.blissful.bliss.ui.commons.BaseActivity
import ly.blissful.bliss.ui.commons.BaseFragment

// The call forms of the older Fragment/Activity screens: the host is passed as the first argument,
// and the container may still be missing (a nullable view lookup), in which case nothing is shown.

fun showModule(fragment: BaseFragment, frameLayout: FrameLayout?, module: BaseFragment, show: Boolean) {
    frameLayout?.let { fragment.showModule(it, module, show) }
}

fun showModule(activity: BaseActivity, frameLayout: FrameLayout?, module: BaseFragment, show: Boolean) {
    frameLayout?.let { activity.showModule(it, module, show) }
}

/** Hides the soft keyboard shown for [view]'s window. */
fun Context.hideKeyboard(view: View?) {
    // The receiver plays no part; only the view's own hideKeyboard runs, and a null view does
    // nothing.
    view?.hideKeyboard()
}

/**
 * Same as the Context form: the fragment is not used, only the view.
 */
fun Fragment.hideKeyboard(view: View?) {
    view?.hideKeyboard()
}


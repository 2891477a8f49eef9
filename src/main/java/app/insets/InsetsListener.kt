/*
 * Routes a window-insets callback to a target picked by the integer kind, casting the stored info
 * to the type that kind expects. Kind 0 sets a root view's margins from navigation and status bar
 * insets. Kind 1 fills a holder, and kind 4 sizes a view to the status bar top. Kinds 2 and 3
 * delegate to helper methods, and the remaining kinds pass the insets to a handler or a consumer.
 */
package app.insets

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.view.lambdas.InsetsHolder
import com.facebook.react.views.safeareaview.ReactSafeAreaView
import com.swmansion.reanimated.keyboard.WindowsInsetsManager
import consumers.InsetsConsumer
import expo.modules.imagepicker.ExpoCropImageActivity
import handlers.InsetsHandler
import kotlin.math.max
import viewutils.ContextUtils

/**
 * info must match the type its kind casts to; a mismatch throws ClassCastException when insets
 * arrive, not at construction.
 */
class CarrierInfo(val info : Any, val kind : Int) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when(kind) {
            0 -> {
                val state = info as RootViewInsetsState
                val context = state.context
                val rootView = ContextUtils.getRootView(context)
                val rootViewLayout =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                val isFullScreen =
                    state.isFullScreen
                // Extra bottom padding applies only outside full screen, with orientation value 16
                // and the navigation bar not ignored; otherwise it stays 0.
                val shouldAddExtraBottomPadding =
                    !isFullScreen && ContextUtils.getOrientation(context) == 16 &&
                            !state.ignoreNavigationBar
                val navigationBar = insets.getInsets(2)
                val statusBar = insets.getInsets(519)
                val extraBottomPadding = if (shouldAddExtraBottomPadding) insets.getInsets(8).bottom else 0
                // Example: navigationBar.bottom 48 and extra padding 30 give a bottom margin of
                // 48; with ignoreBottomInset the margin is 30, or 0 when no extra padding applies.
                rootViewLayout.setMargins(
                    navigationBar.left,
                    if (state.ignoreTopInset) 0 else statusBar.top,
                    navigationBar.right,
                    if (state.ignoreBottomInset)
                        extraBottomPadding
                    else
                        max(navigationBar.bottom, extraBottomPadding),
                )
                // A null root view skips the layout change, but the insets are still dispatched
                // below.
                rootView?.setLayoutParams(rootViewLayout)
                return ViewCompat.onApplyWindowInsets(v, insets)
            }

            1 -> {
                val holder = info as InsetsHolder
                holder.top = insets.getInsets(647).top
                holder.bottom = insets.getInsets(647).bottom
                // update runs only after both fields are set, so the holder sees the new top and
                // bottom together.
                holder.update()
                return insets
            }

            2 ->
                return ReactSafeAreaView.a(info as ReactSafeAreaView, v, insets)

            3 ->
                return WindowsInsetsManager.b(info as WindowsInsetsManager, v, insets)

            4 -> {
                val view = info as View
                ExpoCropImageActivity.k

                val statusBarInsets = insets.getInsets(129)
                // A view without layout params makes this cast throw.
                val params = view.layoutParams as ViewGroup.LayoutParams
                params.height = statusBarInsets.top
                view.layoutParams = params
                return insets
            }

            5 -> {
                val handler = info as InsetsHandler
                handler.handleInsets(insets)
                return insets
            }

            else -> {
                // Any kind other than 0 to 5, negatives included, lands here.
                val consumer = info as InsetsConsumer
                consumer.consumeInsets(insets)
                return insets
            }
        }
    }

}

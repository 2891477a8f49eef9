/*
 * Runs a splash callback once, after the view's first layout while it is attached. The listener
 * removes itself first, and the provider's callback is cleared so it cannot fire twice; the work
 * is posted to the next animation frame.
 */
package app.splash

import android.view.View
import app.coroutine.MediaHolder
import app.splashbase.SplashProviderBase
import io.sentry.android.replay.b_2
import io.sentry.android.replay.util.d_2

class ViewLayoutListener(
    val provider: SplashProviderBase,
    val recorder: b_2,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        if (!v.isAttachedToWindow) return
        v.removeOnLayoutChangeListener(this)
        val callback = provider.callback ?: return
        provider.callback = null
        (recorder.b as MediaHolder).splashView.postOnAnimation(d_2(recorder, 9, callback))
    }
}

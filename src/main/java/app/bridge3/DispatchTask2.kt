/*
 * Packs three untyped arguments and an opcode into one Runnable, so a single class can be posted
 * to a thread for several unrelated jobs. run() casts p1, p2 and p3 to the types its opcode
 * expects and does that one job. Callers must pass arguments in exactly those types and that
 * order, or run() throws ClassCastException. Opcode 2 works with a CountDownLatch so that a
 * waiting thread can read the captured bytes from a shared array once they are written.
 */
package app.bridge3

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import capture.ScreenCapture
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.swmansion.reanimated.nativeProxy.PseudoSelectorCallback
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager
import com.zxcpoiu.incallmanager.InCallManagerModule
import devices.DeviceMonitor
import events.LinkPressEvent
import gestures.LinkPressTracker
import incall.AudioRouter
import java.util.concurrent.CountDownLatch
import app.image2.LinkSpan
import org.webrtc.EglRenderer
import org.webrtc.VideoFileRenderer
import org.webrtc.VideoFrame
import enriched.markdown.async.LinkTextView

class DispatchTask2(
	@JvmField val p1: Any?,
	@JvmField val p2: Any?,
	@JvmField val p3: Any?,
	@JvmField val opcode: Int
) : Runnable {
	override fun run() { when (opcode) {
		0 -> {
			val control = p1 as SessionController
			val event = p3 as StateUpdate
			// An update that arrives after the controller is closed is dropped instead of being
			// applied to its state.
			if (!control.isClosed()) StateUpdates.apply(control.state, event)
		}
		1 -> {
			val cpuMonitor = p1 as AudioRouter
			val manager = p2 as Context
			val ledManager = p3 as InCallManagerModule
			cpuMonitor.deviceListener = DeviceMonitor(manager, TaggedCallback(cpuMonitor, 9, ledManager))
		}
		2 -> {
			@Suppress("UNCHECKED_CAST")
			val resultHolder = p1 as Array<ByteArray?>
			val activity = p2 as Activity
			val latch = p3 as CountDownLatch
			val reactState = io.sentry.react.h_2.r
			val coreState = io.sentry.react.h_2.s
			resultHolder[0] = ScreenCapture.encode(
				ScreenCapture.capture(activity, io.sentry.android.core.internal.util.d_2.a, reactState, coreState),
				reactState
			)
			// countDown runs after the write to slot 0, so a thread returning from await sees the
			// result; an exception from capture or encode skips it.
			latch.countDown()
		}
		3 -> {
			val decoration = p1 as LinkSpan
			val textView = p2 as TextView
			val linkScheduler = p3 as LinkPressTracker
			// The span is flagged pressed first; a LinkPressEvent reaches React only for a
			// LinkTextView whose context is a ReactContext, and onPress runs in every case.
			decoration.pressed = true
			val url = decoration.url
			(textView as? LinkTextView)?.let {
				// return@let skips only the React event, not the press handling that follows.
				val context = it.context as? ReactContext ?: return@let
				val surfaceId = UIManagerHelper.getSurfaceId(context)
				UIManagerHelper.getEventDispatcherForReactTag(context, it.id)?.dispatchEvent(
					LinkPressEvent(surfaceId, url, it.id, 1)
				)
			}
			decoration.onPress?.invoke(decoration.url)
			// Cancelling the pending long press keeps this tap from also being handled as a long
			// press.
			textView.cancelLongPress()
			linkScheduler.activeSpan = null
		}
		// Opcodes 4 to 6 and every other value forward the three nullable-cast arguments to static
		// helpers.
		4 -> EglRenderer.f(p1 as EglRenderer?, p2 as CountDownLatch?, p3 as EglRenderer.FrameListener?)
		5 -> EglRenderer.b(p1 as EglRenderer?, p2 as CountDownLatch?, p3 as EglRenderer.RenderListener?)
		6 -> VideoFileRenderer.d(p1 as VideoFileRenderer?, p2 as VideoFrame.I420Buffer?, p3 as VideoFrame?)
		else -> PseudoSelectorManager.a(p1 as PseudoSelectorManager?, p2 as View?, p3 as PseudoSelectorCallback?)
	} }
}

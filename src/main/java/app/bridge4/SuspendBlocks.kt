/*
 * Standalone suspend helpers that each carry out one coroutine step on the objects passed in. They
 * forward configuration changes once a job finishes, hide an offset state, observe snapshot state
 * as a flow and expand a sheet. Others emit audio update ticks, load and cache images, and drain a
 * keyboard event channel. The class holds no state, and every method works only on its arguments,
 * so callers control ordering and lifetime.
 */
package app.bridge4

import android.content.res.Configuration
import android.net.Uri
import android.util.Log
import app.callbacks.ReactInstanceListener
import app.common.FontLoader
import app.flow.CallbackCollector
import app.foundation.ObservedState
import app.gestures.OffsetState
import app.keyboard.KeyboardStateCache
import app.lifecycle.Closer
import app.material.SheetController
import app.material.StateReader
import app.modules.ModuleHolder
import app.snapshot.SnapshotFlows
import app.splash.ReplayMessage
import app.splash.ReplayScope
import app.splash.ReplayState
import app.splash.SessionReplayLogger
import app.text.FontRequest
import app.text.FontResolver
import app.ui.bindings.DrawableEntry
import app.ui.bindings.ImageSourceLoader
import expo.modules.audio.BaseAudioPlayer
import expo.modules.ui.ModalBottomSheetViewProps
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

class SuspendBlocks {

    suspend fun configurationChanged(spanUtils: SpanUtils, configuration: Configuration) {
        // Wait for the pending job before forwarding the change
        spanUtils.readyJob.join()
        spanUtils.delegate.onConfigurationChanged(configuration)
    }

    suspend fun runAndHide(state: OffsetState, runnable: Runnable) {
        // Move the offset back to 0 before hiding
        state.offset.scrollBy((0.0f - state.offset.current))
        // Visibility is cleared only after the scroll has finished suspending, and the runnable
        // runs last.
        state.visibility.flag.setValue(false)
        runnable.run()
    }

    suspend fun invokeWithContext(function: suspend Any?.() -> Unit, holder: ModuleHolder) {
        val context = holder.module.getAppContext().moduleScope

        function(context)
    }

    suspend fun collectFlow(state: ObservedState, function: (Any?) -> Unit) {
        val flow = SnapshotFlows.observe(StateReader(state, 1))
        flow.collect(CallbackCollector(0, function))
    }

    suspend fun showModalSheet(viewProps: ModalBottomSheetViewProps, state: SheetController) {
        // The sheet expands only when full expansion is requested and partial expansion is not
        // skipped; for example, true with false expands, while true with true leaves the sheet
        // untouched here.
        if (viewProps.initialFullyExpanded && !viewProps.skipPartiallyExpanded) {
            try {
                state.expand()
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    suspend fun emitDelayed(collector: FlowCollector<Unit>, player: BaseAudioPlayer): Nothing {
        collector.emit(Unit)
        // Emits once at once, then once every updateInterval milliseconds until the collector is
        // cancelled; delay throws on cancellation, which ends the loop.
        while (true) {
            delay(player.updateInterval.toLong())
            collector.emit(Unit)
        }
    }

    suspend fun loadImage(uriString: String, loader: ImageSourceLoader) : DrawableEntry {
        val cache = loader.cache
        // An empty string returns an error entry before any parsing or cache lookup is tried.
        if (uriString.isEmpty()) {
            return DrawableEntry(null, null, "Image URI is empty", 3)
        }

        val uri = try {
            Uri.parse(uriString)
        } catch (e: Exception) {
            Log.e("ImageLoader", "Failed to parse URI: $uriString", e)
            return DrawableEntry(null, null, "Failed to parse image URI: $uriString", 3)
        }

        // The cache is keyed by the raw string, so two spellings of the same URI are stored
        // separately.
        cache.get(uriString)?.let {
            return it
        }

        val result = loader.load(uri)

        // Only results that carry a drawable or a bitmap are cached, so failed loads are tried
        // again on the next call.
        if (result.drawable != null || result.bitmap != null) {
            cache.put(uriString,result)
        }

        return result
    }

    suspend fun collectList(list: List<Any?>, scope: ReplayScope) {
        Closer.runWith(list, scope)
    }

    suspend fun invokeValue(function: suspend (Any?) -> Any?, message: ReplayMessage): Any? {
        return function(message.value)
    }

    suspend fun checkAndSend(state: ReplayState, sessionLogger: SessionReplayLogger){
        SessionReplayLogger.process(sessionLogger, state)
    }

    suspend fun keyboardLoop(state: KeyboardStateCache) {
        val counter = state.counter
        // The counter must be positive on entry. Each received item decrements it, and the loop
        // stops at zero; for example, 3 handles three items, and cancellation is checked before
        // each receive.
        check(counter.value.get() > 0)

        do {
            state.scope.coroutineContext.ensureActive()
            state.action(state.channel.receive())
        } while (counter.value.decrementAndGet() != 0)
    }

    suspend fun fontLoad(loader: FontResolver, request: FontRequest): Any? {
        val fonts : FontLoader = loader.fontLoader
        return fonts.load(request)
    }
}

/*
 * Runs one coroutine job picked by kind, casting target and argument to the types that kind
 * expects, so a mismatched pair fails with ClassCastException. Kind 0 fans a mask level out to
 * tracked web views as kind 3 tasks. Kind 1 decodes one embedded event line for a ReplayWorker.
 * Kind 2 passes a line to storage.a. Any other kind sends a config message carrying the mask
 * level.
 */
package app.replay2

import app.messaging.MessageBuilder
import com.amplitude.android.sessionreplay.a_2
import com.amplitude.android.sessionreplay.config.MaskLevel
import com.amplitude.android.sessionreplay.internal.embedded.EmbeddedEvent
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal fun sendMaskLevelChangeEvent(scope: ReplayScope, maskLevel: MaskLevel) {
  for (entry in (scope.d as LinkedHashMap<*, *>).values) {
    val channel = (entry as TrackedWebView).flutterChannel
    // Channels without a port are skipped. Each remaining channel gets its own coroutine on its
    // own scope and context, so the loop does not wait for any send.
    if (channel.port != null) {
      channel.scope.launch(channel.context) {
        SessionTask(3, channel, maskLevel).run()
      }
    }
  }
}

class SessionTask(
  val kind: Int,
  val target: Any,
  val argument: Any?,
) {
  suspend fun run() {
    when (kind) {
      0 -> {
        sendMaskLevelChangeEvent(target as ReplayScope, argument as MaskLevel)
      }

      1 -> {
        // Checked here and again before the callback, so a cancelled job neither decodes nor
        // delivers a record.
        coroutineContext.ensureActive()
        val that = target as ReplayWorker
        val state = that.state
        val line = argument as String

        val result = try {
          val event = state.jsonFormat.decode(EmbeddedEvent::class.java, line)!!
          Result.success(state.mapEvent(event))
        } catch (e: Exception) {
          Result.failure(e)
        }
        result.onSuccess { record ->
          coroutineContext.ensureActive()
          that.callback?.invoke(record)
        }.onFailure { throwable ->
          when (throwable) {
            is ViewportResizeException,
            is ReplayStateException -> {
              that.logger?.logInfo(ErrorMessage2(that, throwable, 0))
            }

            is IncrementalBeforeFullException -> {
              // Only this failure stops the worker, and it stops before the warning is logged. The
              // two info-level failures leave the worker running.
              that.stop()
              that.logger?.logWarn(ErrorMessage2(that, throwable, 1))
            }

            else -> that.logger?.logException(throwable, ErrorMessage2(that, throwable, 2))
          }
        }
      }

      2 -> {
        val replay = target as a_2
        val line = argument as String

        replay.storage.a(line)
      }

      else -> {
        val that = target as SessionReplayChannel
        val maskLevel = argument as MaskLevel

        that.sendMessage(MessageBuilder.build("config", maskLevel))
      }
    }
  }
}

/*
 * Sends string messages to Flutter over the com.amplitude.sessionreplay channel, but only after a
 * BinaryMessenger has been assigned to messenger.
 */
package app.replay2

import android.view.View
import com.amplitude.android.sessionreplay.config.MaskLevel
import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineDispatcher

class SessionReplayChannel(
    @JvmField val options: FlutterReplayWorker?,
    @JvmField val dispatcher: CoroutineDispatcher
) {
    @JvmField
    var messenger: BinaryMessenger? = null

    fun sendMessage(value: String) {
        if (messenger == null) {
            return
        }
        val bytes = value.toByteArray(Charsets.UTF_8)

        // Flutter's BinaryMessenger expects a direct buffer, so the UTF-8 bytes are copied into
        // one sized exactly to the encoded length.
        val direct = ByteBuffer.allocateDirect(bytes.size)

        direct.put(bytes)
        messenger?.send("com.amplitude.sessionreplay", direct)
    }

    fun maskView(view: View, level: MaskLevel?) {

    }
}

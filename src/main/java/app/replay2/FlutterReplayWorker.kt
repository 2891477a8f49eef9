/*
 * Replay worker for one channel-backed view. The public constructor takes its view id from
 * ViewIdGenerator, and the worker owns a SessionReplayChannel bound to the main dispatcher.
 */
package app.replay2

import app.channel.ChannelMessage
import app.bridge.CallbackDispatcher
import kotlinx.coroutines.Dispatchers

class FlutterReplayWorker private constructor(
    val viewId: Int,
    callback: CallbackDispatcher,
    logger: GuardedLogger,
) : ReplayWorker(
    viewId,
    callback,
    logger,
    Dispatchers.Main,
    Dispatchers.Default,
) {
    val flutterChannel: SessionReplayChannel = SessionReplayChannel(this, Dispatchers.Main)

    constructor(callback: CallbackDispatcher, logger: GuardedLogger) : this(
        ViewIdGenerator.nextId(),
        callback,
        logger,
    )

    override fun viewName(): String = "FlutterView"

    /**
     * Stopping resets the recording clock to now with no offset and no snapshot, then sends "stop"
     * over the channel. After that it unregisters the handler and drops the messenger, so a second
     * stop skips the unregistration.
     */
    override fun stop() {
        Kf.B_2.j(coroutineContext)
        val currentTime: Long = System.currentTimeMillis()
        state.startTime = currentTime
        state.timeOffset = 0L
        state.hasSnapshot = false
        logger?.logDebug(LogMessageSupplier(this, 7))
        flutterChannel.sendMessage(ChannelMessage.create("stop", null))
        flutterChannel.messenger?.setMessageHandler("com.amplitude.sessionreplay", null)
        flutterChannel.messenger = null
    }
}

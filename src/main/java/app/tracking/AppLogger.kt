package app.tracking

import android.util.Log
import com.evdarex.attribution.LogLevel

object AppLogger {

    var minLevel: LogLevel = LogLevel.INFO

    /** The logger itself, for callers that reach it as AppLogger.instance. */
    val instance: AppLogger get() = this

    // Gate for verbose diagnostics that may contain sensitive runtime values.
    private val internalDebugCheck: () -> Boolean =
        { Log.isLoggable("AppstackSdk.Internal", Log.DEBUG) }

    fun debug(tag: String, msg: String) {
        if (isEnabled(LogLevel.DEBUG)) Log.d("AppstackSdk", formatMessage(tag, msg))
    }

    fun info(msg: String) {
        if (isEnabled(LogLevel.INFO)) Log.i("AppstackSdk", formatMessage("AppstackSdk", msg))
    }

    fun warn(tag: String, msg: String) {
        if (isEnabled(LogLevel.WARN)) Log.w("AppstackSdk", formatMessage(tag, msg))
    }

    fun error(tag: String, msg: String, throwable: Throwable) {
        if (isEnabled(LogLevel.ERROR)) Log.e("AppstackSdk", formatMessage(tag, msg), throwable)
    }

    /**
     * Logging gate for verbose diagnostics that may contain
     * sensitive values. Enabled when the internal log tag is loggable.
     */
    internal fun debugInternal(tag: String, msg: String) {
        // Ignores minLevel; only the loggability of "AppstackSdk.Internal" decides.
        if (internalDebugCheck()) {
            Log.d("AppstackSdk.Internal", formatMessage(tag, msg))
        }
    }

    /**
     * Returns a safe representation of an identifier for external logging.
     * Shows only the first 4 characters followed by an ellipsis and total length.
     */
    fun maskValue(v: String?): String = v?.let { "${it.take(4)}…(${it.length})" } ?: "null"

    /**
     * All output shares one Android tag, with the caller's tag in brackets, e.g. "[EventTracker]
     * Skipping event…".
     */
    private fun formatMessage(tag: String, msg: String) = "[$tag] $msg"
    /**
     * Depends on LogLevel ordinals rising with severity. With minLevel INFO, DEBUG is dropped and
     * WARN is kept.
     */
    private fun isEnabled(level: LogLevel): Boolean = level.ordinal >= minLevel.ordinal
}

/*
 * Wraps an optional Logger: plain calls become no-ops without one, and lambda helpers build a
 * message only when a delegate exists and its mode allows that level. Constructing an instance
 * also publishes it as ViewNodeStats.logger.
 */
package app.replay2

import app.logging.LogMode
import app.logging.Logger

/**
 * Guards the Logger interface by checking if a message should be logged based on the log mode.
 */
internal class GuardedLogger(
    private val delegate: Logger?,
) : Logger {
    init {
        // Each construction overwrites this, so the newest instance is the one used there.
        ViewNodeStats.logger = this
    }

    override val logMode: LogMode
        get() = delegate?.logMode ?: LogMode.INFO

    override fun info(message: String) {
        delegate?.info(message)
    }

    override fun warn(message: String) {
        delegate?.warn(message)
    }

    override fun error(message: String) {
        delegate?.error(message)
    }

    override fun debug(message: String) {
        delegate?.debug(message)
    }

    fun logInfo(message: () -> String) {
        if (isLoggable(LogMode.INFO)) {
            info(message())
        }
    }

    fun logWarn(message: () -> String) {
        if (isLoggable(LogMode.WARN)) {
            warn(message())
        }
    }

    fun logError(message: () -> String) {
        if (isLoggable(LogMode.ERROR)) {
            error(message())
        }
    }

    fun logException(e: Throwable, message: () -> String) {
        if (isLoggable(LogMode.ERROR)) {
            error(message())
            error(e.stackTraceToString())
        }
    }

    fun logDebug(message: () -> String) {
        if (isLoggable(LogMode.DEBUG)) {
            debug(message())
        }
    }

    /**
     * Uses LogMode's ordering: a level passes when the current mode sorts at or before it; with no
     * delegate nothing passes and lambdas never run.
     */
    private fun isLoggable(requiredMode: LogMode): Boolean {
        val currentMode = logMode
        return delegate != null && currentMode <= requiredMode
    }
}

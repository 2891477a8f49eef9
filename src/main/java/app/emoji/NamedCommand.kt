/*
 * Gives a single name several jobs. It is a Filter that rejects text ranges equal to the name, an
 * info logger that prefixes Play Core messages with the name, and a callback that logs failures of
 * a named custom command. Mode affects only construction, where mode 5 prefixes the process UID
 * and PID, and toString, where mode 1 wraps the name in angle brackets.
 */
package app.emoji

import android.os.Process
import android.text.TextUtils
import android.util.Log
import app.bridge3.Result
import app.common.FragmentUtils
import callbacks.Callback
import logging.ErrorLogger
import query.Registrar
import query.ResultCallback
import text.Strings
import java.util.IllegalFormatException
import java.util.Locale

class NamedCommand(@JvmField var name: String?, @JvmField val mode: Int, flag: Boolean) : Filter, Callback, ResultCallback {
    /**
     * The default instance has a null name and mode 3, so toString falls back to the inherited
     * form.
     */
    constructor(): this(null, 3, false)

    constructor(name: kotlin.String, mode: kotlin.Int) : this(name, mode, false) {
        when (mode) {
            5 -> {
                val myUid = Process.myUid()
                val myPid = Process.myPid()
                // Only mode 5 changes the stored name; the other modes keep the name as given.
                this.name = FragmentUtils.concatMixedValues("UID: [", myUid, "]  PID: [", myPid, "] ") + name
            }
            6 -> {
                this.name = name
            }
            else -> {
                this.name = name
            }
        }
    }

    fun logInfo(format: String, vararg args: Any?) {
        // Level 4 is Log.INFO, so the message is formatted only when the PlayCore tag is loggable
        // at info level.
        if (Log.isLoggable("PlayCore", 4)) {
            Log.i("PlayCore", formatMessage(name, format, *args))
        }
    }

    // Marks a match of exactly this name as excluded.
    override fun matchesRange(
        text: CharSequence,
        start: Int,
        end: Int,
        matchState: MatchState
    ): Boolean {
        val subSequence: CharSequence = text.subSequence(start, end)
        // Any range whose text differs from the name passes unchanged.
        if (!TextUtils.equals(subSequence, name)) {
            return true
        }
        // This keeps the two low flag bits and sets bit 4, so flags 0b1011 become 0b0111.
        matchState.flags = (matchState.flags and 3) or 4
        return false
    }

    override fun toString(): String {
        if (mode == 1) {
            return FragmentUtils.appendStringChar(StringBuilder("<"), name, '>')
        }
        return super.toString()
    }

    override fun getName(): String? {
        return this.name
    }

    override fun getResult(): Any? {
        // The command object itself is returned as the result.
        return this
    }

    override fun onFailure(exception: Throwable) {
        val sb = StringBuilder("custom command ")
        sb.append(name)
        sb.append(" produced an error: ")
        sb.append(exception.message)
        ErrorLogger.logError("MediaNtfMng", sb.toString(), exception)
    }

    override fun onRegister(
        registrar: Registrar?,
    ) {
    }

    override fun onSuccess(result: Any?) {
        var result = result as Result?
    }

    companion object {
        @JvmStatic
        fun formatMessage(tag: String?, format: String, vararg args: Any?): String {
            var message = format
            if (args.isNotEmpty()) {
                // Formatting runs only when args are present, so a format containing % with no
                // args is returned as written, and Locale.US keeps number output fixed.
                message = try {
                    String.format(Locale.US, format, *args)
                } catch (e: IllegalFormatException) {
                    // A bad format keeps the raw text and appends the comma-joined args, so "%d
                    // items" with args a and b gives "%d items [a, b]".
                    Log.e("PlayCore", "Unable to format $format", e)
                    "$format [${TextUtils.join(", ", args)}]"
                }
            }
            return Strings.concat(tag, " : ", message)
        }
    }
}

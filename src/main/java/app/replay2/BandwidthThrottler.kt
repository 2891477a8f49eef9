/*
 * Tracks bytes uploaded per day against a limit: init restores the day and count saved under
 * "upload-history", the uploader adds to sentBytes and rewrites that entry, and isLimitReached
 * compares count and limit only while the saved day is today.
 */
package app.replay2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class BandwidthThrottler(
    val limitBytes: Int,
    val storage: PersistentStorage,
    private val dispatcher: GuardedLogger
) {
    var enabled = true

    var lastDate: String = ""
    var sentBytes: Int = 0

    init {
        val now = Date()
        val currentDate = DATE_FORMAT.format(now)
        val prefString = storage.preferences.getString("upload-history", null)
        if (prefString != null) {
            // Splitting at most once yields the day and the count; a count that fails to parse
            // becomes 0, and a count from an earlier day is dropped.
            val parts = Regex("\\|").split(prefString, 2)
            lastDate = parts.getOrElse(0) { lastDate }
            if (currentDate == lastDate && parts.size > 1) {
                sentBytes = parts[1].toIntOrNull() ?: 0
            }
        }
    }

    fun isLimitReached(): Boolean {
        // Int.MAX_VALUE means no limit. Example: limit 1000 with 1000 sent today gives true; the
        // same count saved on an earlier day gives false.
        if (enabled && limitBytes != Int.MAX_VALUE) {
            val now = Date()
            val currentDate = DATE_FORMAT.format(now)
            if ((currentDate == lastDate) && (sentBytes >= limitBytes)) {
                dispatcher.log {
                    "Bandwidth limit of $limitBytes bytes reached, already sent $sentBytes today"
                }
                return true
            }
        }
        return false
    }

    companion object {
        val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}

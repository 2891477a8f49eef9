/*
 * Each record is packed to a string by session.packFn and appended to the file whose name is kept
 * in shared preferences. A new sequence-numbered file is started when the append would pass the
 * cap. The sequence counter and the current file name both live in preferences, so numbering
 * continues after a restart. readData splits a file back into records, and storageSize walks the
 * storage directory. Failures are logged and tracked rather than thrown.
 */
package app.replay2

import android.content.Context
import com.amplitude.android.sessionreplay.Diagnostics
import com.amplitude.android.sessionreplay.a_2
import java.io.File
import java.util.ArrayList

/**
 * Stores serialized replay records in NUL-delimited files, starting a new file once the current one
 * would grow past 9 MB.
 */
class PersistentStorage(
    private val session: a_2,
    context: Context,
    private val logger: SessionReplayLogger
) : ReplayStorage {
    /**
     * Holds the sequence counter and the current file name across process restarts.
     */
    private val prefs = context.getSharedPreferences("amplitude-session-replay-replay-sequence", Context.MODE_PRIVATE)
    private val storageDir = context.getDir("amplitude-session-replay", Context.MODE_PRIVATE)
    private val sequenceIdKey = "replay-storage-current-sequence-id"
    /**
     * Stored as a string and read once at construction; it falls back to 0 when absent.
     */
    private var sequenceId: Int = prefs.getString(sequenceIdKey, null)?.toInt() ?: 0

    /**
     * On first use the key is written immediately, so it exists before any file is created.
     */
    init {
        if (prefs.getString(sequenceIdKey, null) == null) {
            putPref(sequenceIdKey, sequenceId.toString())
        }
    }

    override fun writeData(data: ReplayRecord) {
        val dir = storageDir
        val log = logger.delegate
        val records = listOf(data)
        // With no current file yet, createNextFileUri makes one and records it as current.
        val currentUri = prefs.getString("persistent-storage-current-file-uri", null)
            ?: createNextFileUri()

        logger.logDebug { "Writing data to file: $currentUri" }

        try {
            var totalSize = 0L
            val serialized = records.map { record ->
                val json = session.packFn.invoke(record)
                if (json != null) {
                    /**
                     * NUL is the record separator, so a record containing it would split wrongly
                     * on read; it becomes null here and is dropped by filterNotNull.
                     */
                    if (json.contains("\u0000")) {
                        log?.error("Data contains delimiter, rejecting data")
                        Diagnostics.trackError("DelimiterInData", "PersistentStorage")
                        null
                    } else {
                        // Counts UTF-8 bytes rather than characters, for example "é" counts as 2.
                        val size = try {
                            json.toByteArray(Charsets.UTF_8).size.toLong()
                        } catch (e: Throwable) {
                            -1L
                        }
                        totalSize += size
                        logger.logInfo { "Size of data to write: $size" }
                        json
                    }
                } else {
                    log?.error("Failed to serialize data")
                    null
                }
            }

            val content = (serialized.filterNotNull()).joinToString("\u0000", postfix = "\u0000")

            var targetFile = File(dir, currentUri)
            // 9437184 is 9 × 1024 × 1024. A 9,000,000-byte file plus 500,000 new bytes gives
            // 9,500,000, which is over the cap, so the data goes to a fresh file.
            if (targetFile.length() + totalSize > 9437184L) {
                // This also stores the new name as current, so later writes go to it.
                val nextUri = createNextFileUri()
                targetFile = File(dir, nextUri)
                logger.logInfo { "Max storage limit reached. Writing data to new file: $nextUri" }
            }

            if (!targetFile.exists()) {
                targetFile.parentFile?.mkdirs()
                targetFile.createNewFile()
            }

            // Write failures are caught here so they are reported as write errors; the outer catch
            // reports anything earlier as a serialization failure.
            try {
                targetFile.appendText(content)
                logger.logDebug { "Data written to file: ${targetFile.name}" }
            } catch (e: Throwable) {
                Diagnostics.trackError(e, "PersistentStorage")
                logger.logError { "Failed to write data to file: $e" }
            }
        } catch (e: Throwable) {
            logger.logError { "Failed to serialize record: $e" }
        }
    }

    /**
     * Returns null when the file does not exist, after logging the read-data message.
     */
    override fun readData(uri: String): ArrayList<String>? {
        val file = File(storageDir, uri)
        val content = if (!file.exists()) {
            logger.logError(DebugLogMessage(uri, 5))
            null
        } else {
            file.readText(Charsets.UTF_8)
        }

        return content?.split("\u0000")?.filterTo(ArrayList()) { it.isNotEmpty() }
    }

    override fun deleteFile(uri: String) {
        val file = File(storageDir, uri)
        if (!file.exists()) {
            logger.logError(DebugLogMessage(uri, 3))
        } else {
            file.delete()
        }
    }

    override fun listStoredFileNames(): List<String> {
        // listFiles returns null when the directory is missing or cannot be read, which gives an
        // empty list.
        return (storageDir.listFiles() ?: return emptyList()).map { it.name }
    }

    override fun storageSize(): Long {
        val dir = storageDir
        if (!dir.exists()) return 0L
        if (!dir.isDirectory) return dir.length()

        var size = 0L
        val queue = java.util.LinkedList<File>()
        queue.add(dir)
        // The walk is breadth-first: directories are queued and taken from the front, and only
        // file lengths are summed.
        while (queue.isNotEmpty()) {
            val current = queue.removeAt(0)
            if (!current.exists()) continue
            val files = current.listFiles()
            if (files.isNullOrEmpty()) continue
            for (file in files) {
                if (file.isDirectory) queue.add(file) else size += file.length()
            }
        }
        return size
    }

    /**
     * apply() saves asynchronously and does not report errors.
     */
    fun putPref(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    /**
     * The name combines the session id with the counter, which is incremented and saved before
     * returning. With session 42 and counter 3 this gives "replay-sequence-42-3" and leaves the
     * counter at 4.
     */
    fun createNextFileUri(): String {
        val previousUri = prefs.getString("persistent-storage-current-file-uri", null)
        val nextUri = "replay-sequence-${session.sessionId}-$sequenceId"
        sequenceId++
        putPref(sequenceIdKey, sequenceId.toString())
        prefs.edit().putString(
            "persistent-storage-current-file-uri", nextUri
        ).apply()

        // The previous file is deleted only if it is missing or holds no records; a file with data
        // stays for later reading.
        if (previousUri != null) {
            val previousData = readData(previousUri)
            if (previousData == null || previousData.isEmpty()) {
                deleteFile(previousUri)
            }
        }

        return nextUri
    }
}

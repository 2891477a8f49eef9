/*
 * Runs one storage task chosen by variant. Variant 0 starts a new file, and variant 1 also clears
 * the attached flag under the replay-state lock. Any other variant trims stored sessions once the
 * total size passes the limit.
 */
package app.replay2

import android.util.Log
import com.amplitude.android.sessionreplay.a_2
import java.io.File

class StorageCleanup(
    val replayRef: a_2,
    val variant: Int,
) {
    suspend fun run(): Unit {
        when {
            variant == 0 -> { replayRef.storage.createNextFileUri() }
            variant == 1 -> {
                replayRef.storage.createNextFileUri()
                val lockObject: Any = replayRef.replayState
                // Locking on replayState orders this write with other code that synchronizes on
                // the same object.
                synchronized(lockObject) { replayRef.replayState.attached = false }
            }
            else -> {
                var size: Long = replayRef.storage.storageSize()
                val limitBytes: Long = replayRef.storageLimitBytes
                if (size > limitBytes) {
                    // Group stored files by session, oldest first; the newest session is never removed.
                    val sessionIds: ArrayDeque<String> = ArrayDeque()
                    val sessionFiles: MutableMap<String, MutableList<String>> = mutableMapOf()
                    replayRef.storage.listStoredFileNames().forEach { fileName: String ->
                        val endIndex: Int = fileName.indexOf('-')
                        val sessionFileName: String = fileName.substring(0, endIndex)
                        var sessionFileList: MutableList<String>?
                        if (sessionFiles.contains(sessionFileName)) {
                            sessionFileList = sessionFiles[sessionFileName]
                        } else {
                            sessionIds.addLast(sessionFileName)
                            sessionFileList = mutableListOf()
                            sessionFiles[sessionFileName] = sessionFileList
                        }
                        sessionFileList?.add(fileName)
                    }
                    // Example: with a limit of 100, a size of 150 and sessions A (60 bytes), B and
                    // C, removing A drops the size to 90 and the loop stops. The limit is read
                    // again on each pass.
                    while (sessionIds.size > 1 && size > replayRef.storageLimitBytes) {
                        val sessionId: String = sessionIds.removeFirst()
                        replayRef.sessionReplayLogger.warn("Storage limit reached, removing storage of $sessionId")
                        val files: List<String>? = (sessionFiles[sessionId] as? List<String>)
                        files?.forEach { fileName: String ->
                            try {
                                val storage = replayRef.storage
                                val file = File(storage.directory, fileName)
                                val fileSize: Long
                                // A missing file is logged and not subtracted from size, but
                                // deleteFile is still called for it.
                                if (!file.exists()) {
                                    storage.logger.logError { "File $fileName does not exist" }
                                    fileSize = -1L
                                } else {
                                    fileSize = file.length()
                                }
                                // Only positive lengths reduce size, so empty files leave the
                                // count unchanged.
                                if (fileSize > 0L) {
                                    size -= fileSize
                                }
                                replayRef.storage.deleteFile(fileName)
                            } catch (e: Throwable) {
                                replayRef.sessionReplayLogger.logError(
                                    { Log.getStackTraceString(e) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

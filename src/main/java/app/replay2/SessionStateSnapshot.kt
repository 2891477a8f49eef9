/*
 * Gson-serialized diagnostics snapshot of a replay session, covering version, platform, storage,
 * heap, upload and throttling figures. It is accepted by CustomData's public constructor.
 */
package app.replay2

import com.google.gson.annotations.SerializedName

data class SessionStateSnapshot(
    @field:SerializedName("sessionId") val sessionId: Long?,
    @field:SerializedName("version") val version: String,
    @field:SerializedName("androidVersion") val androidVersion: Int,
    @field:SerializedName("isComposeAvailable") val isComposeAvailable: Boolean,
    @field:SerializedName("config") val config: DiagnosticsConfig,
    @field:SerializedName("totalStorageSize") val totalStorageSize: Long,
    @field:SerializedName("percentOfQuota") val percentOfQuota: Double,
    @field:SerializedName("maxHeapSize") val maxHeapSize: Long,
    @field:SerializedName("availableHeapSize") val availableHeapSize: Long,
    @field:SerializedName("pendingEvents") val pendingEvents: Long,
    @field:SerializedName("lastUploadTimestamp") val lastUploadTimestamp: Long?,
    @field:SerializedName("failedUploadCount") val failedUploadCount: Int,
    @field:SerializedName("lastError") val lastError: String?,
    @field:SerializedName("throttled") val throttled: Boolean,
    @field:SerializedName("bytesSentToday") val bytesSentToday: Int,
) {
    /**
     * Overrides the data-class default so the text starts with "StateSnapshot" instead of the
     * class name and lists every field in declaration order.
     */
    override fun toString(): String =
        "StateSnapshot(sessionId=$sessionId, version=$version, androidVersion=$androidVersion, isComposeAvailable=$isComposeAvailable, config=$config, totalStorageSize=$totalStorageSize, percentOfQuota=$percentOfQuota, maxHeapSize=$maxHeapSize, availableHeapSize=$availableHeapSize, pendingEvents=$pendingEvents, lastUploadTimestamp=$lastUploadTimestamp, failedUploadCount=$failedUploadCount, lastError=$lastError, throttled=$throttled, bytesSentToday=$bytesSentToday)"
}

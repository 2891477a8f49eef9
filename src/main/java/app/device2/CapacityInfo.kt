/*
 * Holds a pair of optional byte counts, total and available.
 */
package app.device2

internal data class CapacityInfo(
    val totalBytes: Long?,
    val availableBytes: Long?,
)

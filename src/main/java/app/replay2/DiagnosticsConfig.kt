/*
 * Holds diagnostics settings, each property annotated with Z8.b_2 carrying a key equal to its own
 * name.
 */
package app.replay2

import Z8.b_2

data class DiagnosticsConfig(

    @b_2(value = "sampleRate")
    val sampleRate: Double,
    @b_2(value = "maskLevel")
    val maskLevel: String?,
    @b_2(value = "lowMemoryMode")
    val lowMemoryMode: Boolean,
    @b_2(value = "maxStorageBytes")
    val maxStorageBytes: Long,
    @b_2(value = "maxBandwidthBytes")
    val maxBandwidthBytes: Int
)

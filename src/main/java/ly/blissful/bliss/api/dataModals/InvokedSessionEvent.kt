/*
 * One playback event with defaulted fields, so a no-argument instance exists.
 */
package ly.blissful.bliss.api.dataModals

import java.util.Date

data class InvokedSessionEvent(
    val apparentPlayedTill: Long = 0,
    val duration: Long = 0,
    val progress: Double = 0.0,
    val stateTime: Date = Date()
)

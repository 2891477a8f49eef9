/*
 * Holds a step count over a period, with optional id, start and end instants and zone offsets.
 */
package ly.blissful.bliss.ui.health.model

import java.time.ZoneOffset
import java.util.Date

data class StepsData(
    val uid: String? = null,
    var count: Long = 0,
    var startTime: Date? = null,
    val startZoneOffset: ZoneOffset? = null,
    val endTime: Date? = null,
    val endZoneOffset: ZoneOffset? = null
)

/*
 * Holds one sleep session: optional id, title and notes, start and end instants with zone offsets,
 * a mutable duration, and the session's Health Connect stage records.
 */
package ly.blissful.bliss.ui.health.model

import androidx.health.connect.client.records.SleepSessionRecord.Stage as SleepStageRecord
import java.time.ZoneOffset
import java.util.Date

data class SleepSessionData(
    val uid: String? = null,
    val title: String? = null,
    val notes: String? = null,
    var startTime: Date? = null,
    val startZoneOffset: ZoneOffset? = null,
    var endTime: Date? = null,
    val endZoneOffset: ZoneOffset? = null,
    var duration: Long? = null,
    val stages: List<SleepStageRecord> = emptyList()
)

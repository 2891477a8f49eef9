/*
 * Wraps HealthConnectRecords. Availability starts from whether it is installed when the object is
 * built, and permission checks and grants go through the same object. Both readers compute a
 * window of whole days back from an end date and pass it with start and end accessors to the
 * shared read. Steps come back as raw records. Sleep sessions are copied into SleepSessionData
 * with Date times and a duration in minutes.
 */
package ly.blissful.bliss.ui.health

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.mutableStateOf
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit
import ly.blissful.bliss.ui.health.HealthConnectHelper.toDate
import ly.blissful.bliss.ui.health.model.SleepSessionData

/**
 * Reads the user's steps and sleep from Health Connect, through [HealthConnectRecords] (the
 * provider's stand-in), and asks for the read permissions.
 */
class HealthConnectManager(private val context: Context) {

    /** Whether the Health Connect provider is installed. */
    val availability = mutableStateOf(
        if (HealthConnectRecords.installed) HealthConnectAvailability.INSTALLED
        else HealthConnectAvailability.NOT_INSTALLED
    )

    /**
     * True only when every requested permission is among those granted. An empty request is always
     * satisfied, and extra granted permissions do not matter.
     */
    suspend fun hasAllPermissions(permissions: Set<String>): Boolean =
        HealthConnectRecords.grantedPermissions().containsAll(permissions)

    /** The permission request: answered at once by the provider with the permissions granted. */
    fun requestPermissionsActivityContract(): ActivityResultContract<Set<String>, Set<String>> =
        object : ActivityResultContract<Set<String>, Set<String>>() {
            // The requested permissions travel as a String array under EXTRA_PERMISSIONS, the same
            // key parseResult reads back.
            override fun createIntent(context: Context, input: Set<String>) =
                Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, input.toTypedArray())

            // A non-null SynchronousResult makes the result launcher deliver the granted set
            // directly. While this returns a value, createIntent's intent is never launched.
            override fun getSynchronousResult(context: Context, input: Set<String>) =
                SynchronousResult(HealthConnectRecords.grant(input))

            // A missing result intent or a missing extra counts as nothing granted, giving an
            // empty set rather than null.
            override fun parseResult(resultCode: Int, intent: Intent?): Set<String> =
                intent?.getStringArrayExtra(EXTRA_PERMISSIONS)?.toSet() ?: emptySet()
        }

    /** The steps records of the [days] days that end at [endDate], oldest first. */
    suspend fun readStepsByTimeRange(endDate: Date, days: Int): List<StepsRecord> {
        // The window runs days × 24 hours back from endDate. For example, days = 7 with an end of
        // 10:00 on the 8th starts at 10:00 on the 1st, because Duration.ofDays ignores
        // daylight-saving shifts.
        val end = endDate.toInstant()
        // Start and end accessors are passed along with the window. Steps records are returned
        // exactly as read.
        return HealthConnectRecords.read(
            StepsRecord::class.java, end.minus(Duration.ofDays(days.toLong())), end, { it.startTime }, { it.endTime }
        )
    }

    /** The sleep sessions of the [days] days that end at [endDate], oldest first; durations in minutes. */
    suspend fun readSleepSessions(endDate: Date, days: Int): List<SleepSessionData> {
        val end = endDate.toInstant()
        // Same window as the steps read; each sleep record is then mapped one to one.
        return HealthConnectRecords.read(
            SleepSessionRecord::class.java, end.minus(Duration.ofDays(days.toLong())), end, { it.startTime }, { it.endTime }
        ).map {
            // Duration takes whole seconds between start and end and then truncates to minutes, so
            // 7 h 59 min 59 s gives 479. The zone offsets are kept beside the converted Dates
            // because a Date carries no zone.
            SleepSessionData(
                uid = it.metadata.id,
                title = it.title,
                notes = it.notes,
                startTime = it.startTime.toDate(),
                startZoneOffset = it.startZoneOffset,
                endTime = it.endTime.toDate(),
                endZoneOffset = it.endZoneOffset,
                duration = TimeUnit.SECONDS.toMinutes(Duration.between(it.startTime, it.endTime).seconds),
                stages = it.stages
            )
        }
    }

    /**
     * Private names for the request intent. createIntent and parseResult must use the same extra
     * key for the round trip to work.
     */
    private companion object {
        const val ACTION_REQUEST_PERMISSIONS = "androidx.health.ACTION_REQUEST_PERMISSIONS"
        const val EXTRA_PERMISSIONS = "androidx.health.EXTRA_PERMISSIONS"
    }
}

/*
 * Keeps the provider's state in memory, seeded once from a JSON file when the object loads. read
 * ignores whether the provider is installed and which permissions were granted, where Health
 * Connect refuses a read that lacks its permission with a SecurityException.
 */
package ly.blissful.bliss.ui.health

import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import java.io.File
import java.time.Instant
import org.json.JSONObject

/**
 * Stand-in for the Health Connect provider app (the data source of [HealthConnectManager]): the
 * provider doesn't run here, so this plain store stands in for it, holding whether the provider is installed, the permissions
 * the user granted to this app and the steps and sleep records other apps wrote.
 *
 * It starts from the JSON file named by the setting `healthconnect.seed` (system property, else
 * the environment variable HEALTHCONNECT_SEED), e.g.
 * `{"installed": true, "granted": true,
 *   "steps": [{"start": "2024-05-01T08:00:00Z", "end": "2024-05-01T09:00:00Z", "count": 1200}],
 *   "sleep": [{"start": "2024-04-30T22:30:00Z", "end": "2024-05-01T06:45:00Z"}]}`;
 * without one the provider is not installed. Tests seed it through [reset], [install] and
 * [insertRecords].
 */
object HealthConnectRecords {
    /** Whether the provider app is installed. */
    var installed = false
        private set
    private val granted = mutableSetOf<String>()
    private val records = mutableListOf<Record>()

    init {
        (System.getProperty("healthconnect.seed") ?: System.getenv("HEALTHCONNECT_SEED"))
            ?.let { File(it) }?.takeIf { it.exists() }?.let { seed(JSONObject(it.readText())) }
    }

    /** Forgets everything: no provider, no permissions, no records. */
    @Synchronized
    fun reset() {
        installed = false
        granted.clear()
        records.clear()
    }

    /** Installs the provider; with [grantAll] the user has also allowed every permission the app reads. */
    @Synchronized
    fun install(grantAll: Boolean = false) {
        installed = true
        if (grantAll) granted.addAll(HealthConnectHelper.permissions)
    }

    /** The permissions the user granted (none while the provider is missing). */
    @Synchronized
    fun grantedPermissions(): Set<String> = if (installed) granted.toSet() else emptySet()

    /** The permission screen: the user allows what the app asks for; nothing without the provider. */
    @Synchronized
    fun grant(permissions: Set<String>): Set<String> {
        // Every requested permission is granted here, while the real permission screen lets the
        // user deny some of them.
        if (!installed) return emptySet()
        granted.addAll(permissions)
        return permissions
    }

    /** Writes records, as a fitness app syncing into Health Connect would. */
    @Synchronized
    fun insertRecords(newRecords: List<Record>) {
        records.addAll(newRecords)
    }

    /** The records of one type that lie inside [start, end], oldest first. */
    @Synchronized
    fun <T : Record> read(type: Class<T>, start: Instant, end: Instant, startOf: (T) -> Instant, endOf: (T) -> Instant): List<T> =
        records.filterIsInstance(type)
            .filter { !startOf(it).isBefore(start) && !endOf(it).isAfter(end) }
            .sortedBy(startOf)

    private fun seed(json: JSONObject) {
        if (!json.optBoolean("installed", true)) return
        install(grantAll = json.optBoolean("granted", true))
        val steps = json.optJSONArray("steps")
        for (i in 0 until (steps?.length() ?: 0)) {
            val it = steps!!.getJSONObject(i)
            records.add(
                StepsRecord(
                    Instant.parse(it.getString("start")), null, Instant.parse(it.getString("end")), null,
                    it.getLong("count"), Metadata.unknownRecordingMethod()
                )
            )
        }
        val sleep = json.optJSONArray("sleep")
        for (i in 0 until (sleep?.length() ?: 0)) {
            val it = sleep!!.getJSONObject(i)
            records.add(
                SleepSessionRecord(
                    Instant.parse(it.getString("start")), null, Instant.parse(it.getString("end")), null,
                    Metadata.unknownRecordingMethod(), it.optString("title").ifEmpty { null }, null, emptyList()
                )
            )
        }
    }
}

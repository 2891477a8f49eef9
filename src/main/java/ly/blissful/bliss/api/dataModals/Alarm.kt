/*
 * Holds one reminder alarm and works out when it next fires. The three alias properties read and
 * write the same stored fields as type and isEnabled. repeatDays turns the seven weekday flags
 * into Calendar day numbers, which isRepeating and nextTimestamp both use. nextTimestamp reads the
 * clock on every access, so two reads can differ.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize
import java.util.Calendar

/**
 * A reminder alarm, stored in the local "alarms" table and passed to the alarm receiver in a
 * bundle. requestCode is both the table key and the PendingIntent request code; when none is
 * given it is the creation time in seconds, so a newer alarm has a higher code.
 * type is one of "type_meditation", "type_sleep", "type_onboarding", "type_daily_quote".
 * The days are the weekdays it repeats on; with none set (and no dailyReminder) it fires once.
 */
@Parcelize
@Entity(tableName = "alarms")
data class Alarm(
    @PrimaryKey(autoGenerate = false)
    var requestCode: Int = (System.currentTimeMillis() / 1000).toInt(),
    var sunday: Boolean = false,
    var monday: Boolean = false,
    var tuesday: Boolean = false,
    var wednesday: Boolean = false,
    var thursday: Boolean = false,
    var friday: Boolean = false,
    var saturday: Boolean = false,
    var hour: Int = 0,
    var minute: Int = 0,
    var dailyReminder: Boolean = false,
    var type: String = "",
    var isEnabled: Boolean = true,
    var snoozed: Boolean = false,
    var snoozeTimestamp: Long = 0L,
    var triggeredAt: Long = 0L,
) : Parcelable {

    /** Same as [type]. */
    var alarmType: String
        get() = type
        set(value) {
            type = value
        }

    /** Same as [isEnabled]. */
    var active: Boolean
        get() = isEnabled
        set(value) {
            isEnabled = value
        }

    /** Same as [isEnabled]. */
    @set:JvmName("setIsActive")
    var isActive: Boolean
        get() = isEnabled
        set(value) {
            // Without the JvmName, this setter and the setter of active would both compile to
            // setActive(boolean) and clash on the JVM.
            isEnabled = value
        }

    /** Days in Calendar.DAY_OF_WEEK numbering that the alarm repeats on. */
    private val repeatDays: List<Int>
        get() = listOfNotNull(
            Calendar.SUNDAY.takeIf { sunday },
            Calendar.MONDAY.takeIf { monday },
            Calendar.TUESDAY.takeIf { tuesday },
            Calendar.WEDNESDAY.takeIf { wednesday },
            Calendar.THURSDAY.takeIf { thursday },
            Calendar.FRIDAY.takeIf { friday },
            Calendar.SATURDAY.takeIf { saturday },
        )

    val isRepeating: Boolean
        get() = dailyReminder || repeatDays.isNotEmpty()

    /**
     * The next time, after now, at hour:minute on one of the repeat days (any day when it repeats
     * daily or fires once), in epoch millis.
     */
    val nextTimestamp: Long
        get() {
            val now = Calendar.getInstance()
            // Today at hour:minute with seconds and millis cleared; for example hour 7 and minute
            // 30 give 07:30:00.000 today.
            val next = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // A time at or before now moves to tomorrow, so an alarm set for exactly now first
            // fires a day later and never in the past.
            if (!next.after(now)) next.add(Calendar.DAY_OF_YEAR, 1)
            val days = repeatDays
            // A daily reminder ignores the weekday flags, and with no flags set the first slot
            // after now is kept.
            if (!dailyReminder && days.isNotEmpty()) {
                // Steps one day at a time until the weekday is a repeat day, at most six steps
                // since days is not empty. For example, at Monday 08:00 an alarm for 07:00 on
                // Wednesday only first moves to Tuesday, then one step lands on Wednesday 07:00.
                while (next.get(Calendar.DAY_OF_WEEK) !in days) next.add(Calendar.DAY_OF_YEAR, 1)
            }
            return next.timeInMillis
        }
}

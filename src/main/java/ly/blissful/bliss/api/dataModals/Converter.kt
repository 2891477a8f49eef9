/*
 * Room type converters that store a Date as epoch milliseconds and read it back, passing null
 * through unchanged in both directions.
 */
package ly.blissful.bliss.api.dataModals

import androidx.room.TypeConverter
import java.util.Date

class Converter {
    @TypeConverter
    fun millisToDate(millis: Long?): Date? {
        return millis?.let { Date(it) }
    }

    @TypeConverter
    fun dateToMillis(date: Date?): Long? {
        return date?.time
    }
}

/*
 * Defines the app's Room database over three tables, with Converter mapping column types Room
 * can't store directly. Because of fallbackToDestructiveMigration, a version change with no
 * migration drops and recreates the tables, so raising the version erases every stored row.
 */
package ly.blissful.bliss.api.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.api.dataModals.CompletedSession
import ly.blissful.bliss.api.dataModals.Converter
import ly.blissful.bliss.api.dataModals.UserProperty
import ly.blissful.bliss.api.room.alarm.AlarmDAO
import ly.blissful.bliss.api.room.completedSession.CompletedSessionDAO
import ly.blissful.bliss.api.room.userProperty.UserPropertyDAO
import ly.blissful.bliss.common.appContext

@Database(
  entities = [CompletedSession::class, UserProperty::class, Alarm::class],
  version = 18,
  exportSchema = false
)
@TypeConverters(Converter::class)
abstract class LocalRoomDB : RoomDatabase() {
  abstract fun completedSessionDao(): CompletedSessionDAO
  abstract fun userPropertyDao(): UserPropertyDAO
  abstract fun alarmDao(): AlarmDAO

  companion object {
    private const val DATABASE_NAME = "track_database.db"

    /**
     * Each call builds a new database object, so callers should share the one in localRoomDb.
     */
    fun getInstance(): LocalRoomDB = Room.databaseBuilder(appContext, LocalRoomDB::class.java, DATABASE_NAME)
      .fallbackToDestructiveMigration()
      .build()
  }
}

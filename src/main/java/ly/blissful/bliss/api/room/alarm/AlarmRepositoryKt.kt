/*
 * Alarm storage on the shared database. The save and delete extensions don't suspend; they run the
 * DAO call inside launchSuspendFunction.
 */
@file:JvmName("AlarmRepositoryKt")

package ly.blissful.bliss.api.room.alarm

import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.api.room.localRoomDb

fun getAllAlarmsFromDb() = localRoomDb.alarmDao().getAll()
suspend fun getAllAlarmsOnce() = localRoomDb.alarmDao().getAllOnce()

fun Alarm.saveLocally() {
  launchSuspendFunction {
    localRoomDb.alarmDao().add(this)
  }
}

fun Alarm.deleteLocally() {
  launchSuspendFunction {
    localRoomDb.alarmDao().remove(this)
  }
}

// Call forms other files use: saveLocally(alarm), deleteLocally(alarm)
@JvmName("saveAlarmLocally")
fun saveLocally(alarm: Alarm) = alarm.saveLocally()

/**
 * JvmName stops these clashing with the extensions, which compile to the same static signature.
 */
@JvmName("deleteAlarmLocally")
fun deleteLocally(alarm: Alarm) = alarm.deleteLocally()

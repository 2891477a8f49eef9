/*
 * Wraps the userProperties DAO of the shared local Room database. Reads are returned as a live
 * Flow, and saves hand the insert to launchSuspendFunction, so callers of saveLocally do not have
 * to be suspend functions.
 */
package ly.blissful.bliss.api.room.userProperty

import kotlinx.coroutines.flow.Flow
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.api.dataModals.UserProperty
import ly.blissful.bliss.api.room.localRoomDb

fun getAllUserPropertiesFromDb(): Flow<List<UserProperty>> {
    return localRoomDb.userPropertyDao().getAll()
}

fun UserProperty.saveLocally() {
    launchSuspendFunction {
        localRoomDb.userPropertyDao().add(this)
    }
}

/**
 * Both functions would compile to saveLocally(UserProperty) on the JVM, so this one needs a
 * different JVM name to avoid a clash.
 */
@JvmName("saveUserPropertyLocally")
fun saveLocally(userProperty: UserProperty) = userProperty.saveLocally()

package ly.blissful.bliss.api.room.userProperty

import kotlinx.coroutines.flow.Flow
import ly.blissful.bliss.api.dataModals.UserProperty
import ly.blissful.bliss.api.room.localRoomDb

/**
 * Nothing is read until the returned Flow is collected.
 */
fun getAllUserPropertiesFromDb(): Flow<List<UserProperty>> {
    return localRoomDb.userPropertyDao().getAll()
}

fun UserProperty.saveLocally() {
}

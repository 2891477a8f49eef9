/*
 * Room table userProperties of string key-value pairs, one row per key.
 */
package ly.blissful.bliss.api.dataModals

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "userProperties")
data class UserProperty(
    @PrimaryKey
    var key: String = "",
    var value: String = ""
)
